/*
 * Yes button of the slow-mode dialog. It sets the press speed to 0 and selects the pattern stored
 * at construction, which also dismisses the triggers popup. It then closes the dialog.
 */
package com.quavodor.app.ui;

import android.content.DialogInterface;

import com.quavodor.app.services.PressySettings;
import com.quavodor.sdk.PressyPattern;

class SlowModeConfirmListener implements DialogInterface.OnClickListener {
	SlowModeConfirmListener(PatternItemClickListener parent, PressyPattern pattern) {
		this.parentListener = parent;
		this.pattern = pattern;
	}
	final PatternItemClickListener parentListener;
	final PressyPattern pattern; 
	@Override
	public void onClick(DialogInterface dialog, int which) {
		PressySettings.setPressesSpeed(parentListener.context, 0);
		parentListener.popup.setSelectedPattern(pattern);
		dialog.dismiss();
	}
}
