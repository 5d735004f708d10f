/*
 * Handles the help dialog's something-else choice by opening the help activity through
 * HelpRequest, then dismissing the dialog it was created with.
 */
package com.quavodor.app.ui.activation;

import android.app.Dialog;
import android.view.View;

import com.quavodor.app.services.HelpRequest;

// something-else option during help
class OtherHelpClickListener implements View.OnClickListener {
	
	final LicenseActivationView view;
	final Dialog dialog;
	
	OtherHelpClickListener(LicenseActivationView p_view, Dialog p_dialog) {
		view = p_view;
		dialog = p_dialog;
	}

	@Override
	public void onClick(View p_clickedView) {
		HelpRequest.startHelpActivity(view.getContext());
		dialog.dismiss();
	}
}
