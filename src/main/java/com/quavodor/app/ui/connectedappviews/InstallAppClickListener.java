/*
 * Opens the Play Store page for a connected app that is not installed, with a referrer naming this
 * app as the source, and logs the referral. If the launch fails, an error toast is shown instead.
 */
package com.quavodor.app.ui.connectedappviews;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.quavodor.app.R;
import com.quavodor.app.services.Analytics;
import com.quavodor.app.services.ToastHelper;

class InstallAppClickListener implements OnClickListener {

	final UninstalledProperties owner;
	final String packageName;

	InstallAppClickListener(UninstalledProperties owner, String packageName) {
		this.owner = owner;
		this.packageName = packageName;
	}

	@Override
	public void onClick(View view) {
		try {
			Intent marketIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id="
							+ this.packageName
							+ "&referrer=utm_source%3DPressy%26utm_medium%3DConnectedApp"));
			// NEW_TASK is needed because the owner's context is not necessarily an activity, and
			// starting an activity from a non-activity context requires this flag.
			marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.getContext().startActivity(marketIntent);

			Analytics.trackEvent(owner.getContext(),
					"Connected Apps", "Connected App Refferal", this.packageName);

		} catch (Exception ex) {
			ToastHelper
					.showToastResId(owner.getContext(),
							R.string.error_launching_play_store_to_install_app);
		}
	}
}
