/*
 * Handler for the Yes button of the enable-long-presses dialog. It turns long presses on and
 * rebuilds the triggers list so that long-press patterns appear.
 */
package com.quavodor.app.ui;

import android.content.DialogInterface;

class EnableLongPressYesListener implements DialogInterface.OnClickListener {

	EnableLongPressYesListener(MoreButtonClickListener parent) {
		this.parentButton = parent;
	}

	final MoreButtonClickListener parentButton;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parentButton.setLongPressEnabled(true);
		parentButton.popup.populateList(parentButton.context, parentButton.view);
	}
}
