/*
 * Click handler that opens the help screen, passing the license activation activity as the
 * launching context.
 */
package com.quavodor.app;

import android.view.View;

import com.quavodor.app.services.HelpRequest;

class ActivateLicenseHelpClickListener implements View.OnClickListener {
	final ActivateLicenseActivity activity;
	
	ActivateLicenseHelpClickListener(ActivateLicenseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
        HelpRequest.startHelpActivity(activity);
	}
}
