/*
 * Connected app opened through the inherited launcher intent for a fixed package, with its own
 * icon and label resources.
 */
package com.quavodor.app.connectedapps;

import android.content.Context;

import com.quavodor.app.R;

public class TinyFlashlightConnectedApp extends LaunchableConnectedApp {

	protected TinyFlashlightConnectedApp() {
		super("com.devuni.flashlight");
	}

	@Override
	protected int getIconResource() {
		return R.drawable.ic_connected_app_icon_tiny_flashlight;
	}

	@Override
	protected String getFallbackLabel(Context context) {
		return context.getString(R.string.connected_app_name_tiny_flashlight);
	}

	/**
	 * Returns the fixed string resource, the same text getFallbackLabel gives.
	 */
	@Override
	public String getLabel(Context context) {
		return context.getString(R.string.connected_app_name_tiny_flashlight);
	}

}
