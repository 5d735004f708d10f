/*
 * Ends the tutorial overlay when its dialog button is clicked; `which` is ignored, so any button
 * given this listener quits.
 */
package com.quavodor.app.tutorial;

import android.content.DialogInterface;

/**
 * Dialog button handler that passes the click to the overlay's finishTutorial().
 */
class OverlayQuitClickListener implements DialogInterface.OnClickListener {
	final TutorialOverlayActivity activity;
	
	OverlayQuitClickListener(TutorialOverlayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finishTutorial();
	}
}
