package com.quavodor.app.connectedapps;

import android.content.Context;
import android.content.Intent;

import com.quavodor.app.connectedapps.IntentWrapper.IntentType;
import com.quavodor.app.ui.connectedappviews.ConnectedAppProperties;

/**
 * Represents an app that is launched by Pressy just by using the Android system's
 * default intent for launching apps.
 */
public abstract class LaunchableConnectedApp extends ConnectedApp {

	protected LaunchableConnectedApp(String packageName) {
		super(packageName);
	}

	@Override
	public IntentWrapper createIntent(Context context, ConnectedAppProperties connectedAppProperties) {
		// Stays null only when the lookup throws, so callers must handle a null result.
		IntentWrapper res = null;
		try {
			// This is null when the package is not installed or has no launcher activity, and a
			// null intent is still wrapped.
			Intent launchIntent = context.getPackageManager().
					getLaunchIntentForPackage(getPackageName());
			res = new IntentWrapper(getPackageName(), IntentType.Activity, launchIntent);
		}
		catch(Exception exp) {
		}
		return res;
	}

	@Override
	public ConnectedAppProperties createUiAction(Context context) {
		// no need for further input from the user
		return null;
	}

}
