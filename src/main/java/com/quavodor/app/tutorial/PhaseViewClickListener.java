/*
 * Click handler for a tutorial phase view that only writes a debug log entry each time the view is
 * clicked.
 */
package com.quavodor.app.tutorial;

import android.util.Log;
import android.view.View;

class PhaseViewClickListener implements View.OnClickListener {
	final TutorialPhaseView phaseView;
	
	PhaseViewClickListener(TutorialPhaseView phaseView) {
		this.phaseView = phaseView;
	}
	
	@Override
	public void onClick(View v) {
		Log.d("PressyApp", "TutorialPhaseView.onClick");
	}
}
