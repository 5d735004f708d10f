/*
 * Handles the help dialog's get-one choice: it opens the address in the url_get_more_pressy string
 * with an ACTION_VIEW intent started from the view's context, then dismisses the dialog.
 */
package com.quavodor.app.ui.activation;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavodor.app.R;

// get-pressy option during help
class GetPressyClickListener implements View.OnClickListener {
	
	final LicenseActivationView view;
	final Dialog dialog;
	
	GetPressyClickListener(LicenseActivationView p_view, Dialog p_dialog) {
		view = p_view;
		dialog = p_dialog;
	}

	@Override
	public void onClick(View p_clickedView) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(view.getContext().getString(R.string.url_get_more_pressy)));
		view.getContext().startActivity(i);
		dialog.dismiss();
	}
}
