/*
 * Handles the help dialog's code-not-working choice: it sends a help request with a fixed subject
 * and body through HelpRequest, then dismisses the dialog it was created with.
 */
package com.quavodor.app.ui.activation;

import android.app.Dialog;
import android.view.View;

import com.quavodor.app.services.HelpRequest;

// activation-code-not-working option during help
class ActivationCodeNotWorkingClickListener implements View.OnClickListener {
	
	final LicenseActivationView view;
	final Dialog dialog;
	
	ActivationCodeNotWorkingClickListener(LicenseActivationView p_view, Dialog p_dialog) {
		view = p_view;
		dialog = p_dialog;
	}

	@Override
	public void onClick(View p_clickedView) {
		HelpRequest.sendHelpRequest(view.getContext(), "Activation code not working", "Activation code not working");
		dialog.dismiss();
	}
}
