/*
 * Dialog click handler for the tutorial overlay that keeps a reference to the activity but does
 * nothing on a click.
 */
package com.quavodor.app.tutorial;

import android.content.DialogInterface;

class OverlayIgnoreClickListener implements DialogInterface.OnClickListener {
	final TutorialOverlayActivity activity;
	
	OverlayIgnoreClickListener(TutorialOverlayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) { }
}
