/*
 * Handles the help dialog's no-code choice: it sends a help request with a fixed subject and body
 * through HelpRequest, then dismisses the dialog it was created with.
 */
package com.quavodor.app.ui.activation;

import android.app.Dialog;
import android.view.View;

import com.quavodor.app.services.HelpRequest;

// no-activation-code option during help
class NoActivationCodeClickListener implements View.OnClickListener {
	
	final LicenseActivationView view;
	final Dialog dialog;
	
	NoActivationCodeClickListener(LicenseActivationView p_view, Dialog p_dialog) {
		view = p_view;
		dialog = p_dialog;
	}

	@Override
	public void onClick(View p_clickedView) {
		HelpRequest.sendHelpRequest(view.getContext(), "I don't have an activation code", "I don't have an activation code");
		dialog.dismiss();
	}
}
