/*
 * Forwards a click on the activate button to the owning view's attemptActivation, which checks the
 * inputs before any network work.
 */
package com.quavodor.app.ui.activation;

import android.view.View;

class ActivateClickListener implements View.OnClickListener {
	
	final LicenseActivationView view;
	
	ActivateClickListener(LicenseActivationView p_view) {
		this.view = p_view;
	}

	@Override
	public void onClick(View p_clickedView) {
		view.attemptActivation();
	}
}
