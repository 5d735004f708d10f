/*
 * Handler for a maps package that builds a plain VIEW intent aimed at that package and offers
 * navigation properties in the UI.
 */
package com.quavodor.app.connectedapps;

import android.content.Context;
import android.content.Intent;

import com.quavodor.app.R;
import com.quavodor.app.connectedapps.IntentWrapper.IntentType;
import com.quavodor.app.ui.connectedappviews.ConnectedAppProperties;
import com.quavodor.app.ui.connectedappviews.NavigationAppProperties;

public class GoogleMapsConnectedApp extends ConnectedApp
{
	protected GoogleMapsConnectedApp()
	{
		super("com.google.android.apps.maps");
	}

	@Override
	protected int getIconResource()
	{
		return R.drawable.ic_connected_app_icon_google_maps;
	}

	@Override
	public IntentWrapper createIntent(Context context, ConnectedAppProperties uiAction)
	{
		// No data is set and uiAction is not read, so every call yields the same intent, which
		// just opens the app; the wrapper marks it to be started as an activity.
		Intent launchMaps = new Intent(Intent.ACTION_VIEW);
		
		launchMaps.addCategory(Intent.CATEGORY_DEFAULT);
		launchMaps.setPackage("com.google.android.apps.maps");
	
        return new IntentWrapper(getPackageName(), IntentType.Activity, launchMaps);
	}

	@Override
	public ConnectedAppProperties createUiAction(Context context)
	{
		return new NavigationAppProperties(context);
	}
	
	@Override
	protected String getFallbackLabel(Context context)
	{
	    return context.getString(R.string.connected_app_name_google_maps);
	}	
}
