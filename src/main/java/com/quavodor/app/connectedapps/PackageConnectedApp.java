/*
 * Generic connected app built from any package name: it shows the default system icon, uses the
 * raw package name as its label, and returns null from both createIntent and createUiAction.
 */
package com.quavodor.app.connectedapps;

import android.content.Context;

import com.quavodor.app.ui.connectedappviews.ConnectedAppProperties;

public class PackageConnectedApp extends ConnectedApp {
	protected PackageConnectedApp(String packageName) {
		super(packageName);
	}

	@Override
	protected int getIconResource() {
		return android.R.drawable.sym_def_app_icon;
	}

	@Override
	protected String getFallbackLabel(Context context) {
		return getPackageName();
	}

	@Override
	public IntentWrapper createIntent(Context context, ConnectedAppProperties connectedAppProperties) {
		return null;
	}

	@Override
	public ConnectedAppProperties createUiAction(Context context) {
		return null;
	}

}
