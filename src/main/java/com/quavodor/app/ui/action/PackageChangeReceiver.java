/*
 * When a package broadcast arrives, finds the owner's connected-app button for that package, swaps
 * it for a freshly built one at the same index and restores its selection. Buttons are looked up
 * in layoutConnectedAppsButtons, and the loop casts every child there to ConnectedAppButton.
 */
package com.quavodor.app.ui.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.quavodor.app.R;
import com.quavodor.app.ui.connectedappviews.ConnectedAppButton;

/**
 * replaces the connected app button of the package named in the broadcast
 */
class PackageChangeReceiver extends BroadcastReceiver
{
	final RunAppView owner;
	
	PackageChangeReceiver(RunAppView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The intent data reads like "package:com.example.app", so stripping the scheme leaves the
		// bare package name compared below.
		String packageName = intent.getData().toString().replace("package:", "");
		// If no button matches the package, the loop ends without changing anything.
		ViewGroup container = (ViewGroup) this.owner.findViewById(R.id.layoutConnectedAppsButtons);
		boolean found = false;
		
		// Stops after the first matching button, so only one button per package is replaced.
		for(int i = 0; true != found && i < container.getChildCount(); ++i)
		{
			// see if the current app button is matching this package
			ConnectedAppButton currentApp = (ConnectedAppButton) container.getChildAt(i);
			String currentPackageName = currentApp.getConnectedAppInfo().getPackageName();
			
			if(true == currentPackageName.equals(packageName))
			{
				found = true;
				// The selection is read before removal because the re-created button is a new
				// view.
				boolean isSelected = currentApp.isSelected();
				
				// delete this app
				container.removeViewAt(i);
				
				// insert back a view at this index
				this.owner.addAppButtonAt(this.owner.getContext(), currentPackageName, i);
				
				// select the app again if it was selected
				if(true == isSelected)
				{
					// The selection uses the removed button's app info, which was read before
					// removal and is still held by currentApp.
					this.owner.selectConnectedApp(currentApp.getConnectedAppInfo(), null);
				}
			}
		}
		
	}

}
