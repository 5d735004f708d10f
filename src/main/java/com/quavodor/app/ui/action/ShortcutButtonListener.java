/*
 * Opens a chooser of apps that can create shortcuts and starts it for result with request code
 * 1001, which RunAppView.handleActivityResult handles; the owner's context must be an Activity for
 * the cast.
 */
package com.quavodor.app.ui.action;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quavodor.app.R;

class ShortcutButtonListener implements View.OnClickListener {
	final RunAppView owner;
	
	ShortcutButtonListener(RunAppView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// Disabled until handleActivityResult handles request 1001, which prevents a second chooser
		// from being opened.
		v.setEnabled(false);
		// The chooser title reuses the shortcut radio button's label string.
		Intent shortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
		((Activity)owner.getContext()).startActivityForResult(Intent.createChooser(shortcutIntent, owner.getContext().getString(R.string.radio_run_shortcut)), 1001);
	}
}
