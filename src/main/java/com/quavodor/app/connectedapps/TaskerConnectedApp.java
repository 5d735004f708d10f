/*
 * Connected app that either launches the target app or sends a configured broadcast. The
 * constructor picks between two package names by which one the package manager can find.
 * createUiAction supplies a TaskerProperties; when that holds a launch-task intent, createIntent
 * sends it as a broadcast, and otherwise it uses the inherited launcher-intent path.
 */
package com.quavodor.app.connectedapps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.quavodor.app.R;
import com.quavodor.app.connectedapps.IntentWrapper.IntentType;
import com.quavodor.app.ui.connectedappviews.ConnectedAppProperties;
import com.quavodor.app.ui.connectedappviews.TaskerProperties;

public class TaskerConnectedApp extends LaunchableConnectedApp {

	protected TaskerConnectedApp(Context context) {
		super("net.dinglisch.android.taskerm");
		
		// Switch to the other Tasker package when it is installed
		if (true == isOtherPackageInstalled(context)) {
			setPackageName("net.dinglisch.android.tasker");
		}
	}

	/**
	 * Same probe as in the constructor: false when getPackageInfo throws because the package is
	 * not installed.
	 */
	private boolean isOtherPackageInstalled(Context context) {
		
		boolean result = false;
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo("net.dinglisch.android.tasker", 0);
			if (null != pkgInfo) {
				result =  true;
			}
		} catch (Exception exp) {

		}

		return result;
	}

	@Override
	protected int getIconResource() {
		return R.drawable.ic_connected_app_icon_tasker;
	}
	
	@Override
	protected String getFallbackLabel(Context context) {
		return context.getString(R.string.connected_app_name_tasker);
	}

	@Override
	public IntentWrapper createIntent(Context context, ConnectedAppProperties connectedAppProperties) {
		IntentWrapper res = null;
			// With null properties no wrapper is built and null is returned; a non-null value must
			// be a TaskerProperties or the cast throws.
			if (connectedAppProperties != null) {
				Intent launchTaskIntent = ((TaskerProperties) connectedAppProperties).getLaunchTaskIntent();
				if (launchTaskIntent != null) {
					res = new IntentWrapper(getPackageName(), IntentType.Broadcast, launchTaskIntent);
				}
				else {
					res = super.createIntent(context, connectedAppProperties);
				}
			}
		
		return res;
	}

	@Override
	public ConnectedAppProperties createUiAction(Context context) {
		return new TaskerProperties(context);
	}
}
