/*
 * Connected app that fires a fixed view intent with a custom-scheme URI instead of a launcher
 * intent, and needs no user input.
 */
package com.quavodor.app.connectedapps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quavodor.app.R;
import com.quavodor.app.connectedapps.IntentWrapper.IntentType;
import com.quavodor.app.ui.connectedappviews.ConnectedAppProperties;

public class NowForceConnectedApp extends ConnectedApp {

	protected NowForceConnectedApp() {
		super("com.snap.android.apis");
	}

	@Override
	protected int getIconResource() {
		return R.drawable.ic_connected_app_icon_now_force;
	}

	@Override
	protected String getFallbackLabel(Context context) {
		return context.getString(R.string.connected_app_name_now_force);
	}

	@Override
	public IntentWrapper createIntent(Context context, ConnectedAppProperties connectedAppProperties) {
		// No package or component is set, so the installed activity that handles the URI scheme
		// receives it; the wrapper's package literal matches the one given to the constructor.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("nowforce://sos.nowforce.com/?panic=later")); 
		return new IntentWrapper("com.snap.android.apis", IntentType.Activity, i);
	}

	@Override
	public ConnectedAppProperties createUiAction(Context context) {
		// no need for further input from the user
		return null;
	}
}
