/*
 * No button of the slow-mode dialog: it closes the dialog without selecting the pattern or
 * changing the speed setting.
 */
package com.quavodor.app.ui;

import android.content.DialogInterface;

class SlowModeCancelListener implements DialogInterface.OnClickListener {
	SlowModeCancelListener(PatternItemClickListener parent) {
		this.parentListener = parent;
	}
	final PatternItemClickListener parentListener;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
