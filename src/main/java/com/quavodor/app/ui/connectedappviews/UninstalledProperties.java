/*
 * Panel shown for a connected app whose package is not installed. Its button starts the Play Store
 * install flow for appPackage, and validate always fails, so nothing can be saved for the app.
 */
package com.quavodor.app.ui.connectedappviews;

import android.content.Context;
import android.net.Uri;

import com.quavodor.app.R;
import com.quavodor.app.actions.ActionStatus;

public class UninstalledProperties extends ConnectedAppProperties {

	public UninstalledProperties(Context context, String appPackage) {
		super(context);
		inflate(context, R.layout.view_connected_app_properties_uninstalled,
				this);
		findViewById(R.id.btnInstallApp)
				.setOnClickListener(new InstallAppClickListener(this,
						appPackage));

	}

	@Override
	public ActionStatus validate() {
		return new ActionStatus(false, getContext().getString(
				R.string.validation_error_app_not_installed));
	}

	@Override
	public Uri getIntentData() {
		return null;
	}

	/**
	 * There is nothing to restore, since this panel has no inputs.
	 */
	@Override
	public void setData(String intentUri) {

	}
}
