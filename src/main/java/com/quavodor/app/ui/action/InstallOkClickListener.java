/*
 * Handles the dialog's install button by opening the app's store listing through an ACTION_VIEW
 * intent and recording an analytics event, reaching the camera view's context through the prompt
 * listener.
 */
package com.quavodor.app.ui.action;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.quavodor.app.R;
import com.quavodor.app.services.Analytics;
import com.quavodor.app.services.ToastHelper;

/**
 * handle click on install camera51 app from pressy config dialog 
 */
class InstallOkClickListener implements DialogInterface.OnClickListener
{
	final CameraInstallPromptListener owner;
	
	InstallOkClickListener(CameraInstallPromptListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse("market://details?id=com.camera51.android&referrer=utm_source%3DPressy"));
	        // FLAG_ACTIVITY_NEW_TASK lets the view's context start the activity even when that
	        // context is not an Activity.
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	        owner.owner.getContext().startActivity(intent);
	        
	        Analytics.trackEvent(owner.owner.getContext(), "Connected Apps", "Connected App Refferal", "com.camera51.android");
		}
		catch(Exception e)
		{
			ToastHelper.showToastResId(this.owner.owner.getContext(), R.string.error_launching_play_store_to_install_app);
		}
	}
}
