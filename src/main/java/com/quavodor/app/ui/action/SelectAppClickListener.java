/*
 * Opens the system activity picker listing launcher activities when the select-app button is
 * clicked. The result goes back to the owner's activity under request code 1000.
 */
package com.quavodor.app.ui.action;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SelectAppClickListener implements View.OnClickListener {
	final RunAppView owner;
	
	SelectAppClickListener(RunAppView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// Disabled until onActivityResult handles request 1000, which prevents a second picker
		// from being opened.
		v.setEnabled(false);
		// The picker lists the launcher activities; its result carries the chosen component.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
		pickIntent.putExtra(Intent.EXTRA_INTENT, mainIntent);
		((Activity)owner.getContext()).startActivityForResult(pickIntent, 1000);
	}
}
