/*
 * Wraps any package that can open web links, as decided by ConnectedApp.forPackage.
 */
package com.quavodor.app.connectedapps;

import android.content.Context;
import android.content.Intent;

import com.quavodor.app.connectedapps.IntentWrapper.IntentType;
import com.quavodor.app.ui.connectedappviews.BrowserProperties;
import com.quavodor.app.ui.connectedappviews.ConnectedAppProperties;

public class BrowserConnectedApp extends ConnectedApp
{
	public BrowserConnectedApp(String packageName)
	{
		super(packageName);
	}

	@Override
	protected int getIconResource()
	{
		return android.R.drawable.sym_def_app_icon;
	}

	@Override
	public IntentWrapper createIntent(Context context, ConnectedAppProperties uiAction)
	{
		// The properties are ignored, and the intent opens the browser package through VIEW with
		// no data, so every uiAction gives the same result.
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
		
		launchBrowser.addCategory(Intent.CATEGORY_DEFAULT);
		launchBrowser.setPackage(getPackageName());
	
        return new IntentWrapper(getPackageName(), IntentType.Activity, launchBrowser);
	}

	@Override
	public ConnectedAppProperties createUiAction(Context context)
	{
		return new BrowserProperties(context);
	}
	
	@Override
	protected String getFallbackLabel(Context context)
	{
	    // A fixed text rather than a string resource, so it is not localized.
	    return "Browser";
	}	
}
