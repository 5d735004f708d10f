/*
 * Handler for the No button of the enable-long-presses dialog; declining leaves every setting
 * unchanged.
 */
package com.quavodor.app.ui;

import android.content.DialogInterface;

class EnableLongPressNoListener implements DialogInterface.OnClickListener {

	EnableLongPressNoListener(MoreButtonClickListener parent) {
		this.parentButton = parent;
	}

	final MoreButtonClickListener parentButton;

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
