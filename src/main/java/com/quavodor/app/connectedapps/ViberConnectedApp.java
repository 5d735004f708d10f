/*
 * Connected app opened through the inherited launcher intent for a fixed package; it supplies only
 * its icon and fallback-label resources.
 */
package com.quavodor.app.connectedapps;

import android.content.Context;

import com.quavodor.app.R;

public class ViberConnectedApp extends LaunchableConnectedApp {

	protected ViberConnectedApp() {
		super("com.viber.voip");
	}

	@Override
	protected int getIconResource() {
		return R.drawable.ic_connected_app_icon_viber;
	}

	@Override
	protected String getFallbackLabel(Context context) {
		return context.getString(R.string.connected_app_name_viber);
	}

}
