/*
 * Describes one connected app whose package is picked at construction: the base package, swapped
 * for a second one when the package manager finds it installed. createIntent builds an explicit
 * activity intent from whichever package won, and createUiAction returns null because no extra
 * settings are collected.
 */
package com.quavodor.app.connectedapps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.quavodor.app.R;
import com.quavodor.app.connectedapps.IntentWrapper.IntentType;
import com.quavodor.app.ui.connectedappviews.ConnectedAppProperties;

public class DriverCareConnectedApp extends ConnectedApp {

	protected DriverCareConnectedApp(Context context) {
		super("ok.driver_care_auto");
		
		// Prefer the pro edition when it is installed
		if (true == isProInstalled(context)) {
			setPackageName("ok.driver_care_auto_pro");
		}
	}

	/**
	 * Returns true only when getPackageInfo finds the package; a package that is not installed
	 * makes the lookup throw, which falls through to false.
	 */
	private static boolean isProInstalled(Context context) {
		
		boolean result = false;
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo("ok.driver_care_auto_pro", 0);
			if (null != pkgInfo) {
				result =  true;
			}
		} catch (Exception exp) {

		}

		return result;
	}

	@Override
	protected int getIconResource() {
		return android.R.drawable.sym_def_app_icon;
	}

	@Override
	protected String getFallbackLabel(Context context) {
		return context.getString(R.string.connected_app_name_pro_text_me);
	}

	@Override
	public IntentWrapper createIntent(Context context, ConnectedAppProperties connectedAppProperties) {
		// Action, component package and activity class all come from getPackageName(), so after
		// the constructor's swap every part of the intent targets the same package.
		Intent driverCareIntent = new Intent (getPackageName() + ".action.START_STOP");
		driverCareIntent.setComponent(new ComponentName(getPackageName(), getPackageName() + ".ui.DriverCareMainActivity"));
		driverCareIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		return new IntentWrapper(getPackageName(), IntentType.Activity, driverCareIntent);
	}

	@Override
	public ConnectedAppProperties createUiAction(Context context) {
		// no need for further input from the user
		return null;
	}
}
