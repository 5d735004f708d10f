/*
 * Full-screen tutorial overlay that shows one phase at a time. The phase index comes from the
 * launch intent and from each new intent delivered to the running instance. An intent with the end
 * flag instead shows the end message and fades the view out over three seconds. Back finishes at
 * once while ending, and otherwise asks for confirmation.
 */
package com.quavodor.app.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;

import com.quavodor.app.R;
import com.quavodor.sdk.PressyDialog;

public class TutorialOverlayActivity extends Activity {

	private boolean tutorialEnding = false; 
	
	private void showPhase(Intent data) {
		
		if(null != data) {
			// A missing index gives -1, which is ignored, so the current phase stays on screen.
			int phaseIndex = data.getIntExtra("extra_phase", -1);
			if(-1 < phaseIndex) {
				TutorialPhaseView phaseView = (TutorialPhaseView)findViewById(R.id.viewTutorialPhase);
				phaseView.reset();

				TutorialPhase phase = TutorialManager.getPhase(phaseIndex);
				// The view has already been reset, so an index with no phase leaves an empty
				// overlay.
				if(null != phase) {
					phaseView.addHighlight(phase.target);
					phaseView.setImage(phase.imageRes);
					phaseView.showText(phase.message, phase.target);
				}
			}
		}
	}

	/**
	 * Calls the superclass back handling directly, skipping the confirmation in this class's
	 * onBackPressed.
	 */
	protected void finishTutorial() {
		TutorialManager.end();
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		if(true == tutorialEnding)
			finishTutorial();
		else {
			PressyDialog dialog = new PressyDialog(this);
			dialog.addButton(android.R.string.yes, new OverlayQuitClickListener(this));
			dialog.addButton(android.R.string.no, new OverlayIgnoreClickListener(this));
			
			// Not cancelable, so the user must answer yes or no.
			dialog.setCancelable(false);
			dialog.setTitle(R.string.tutorial_quit_are_you_sure_title);
			dialog.setMessageRes(R.string.tutorial_quit_are_you_sure_message);
			dialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_tutorial_overlay);
		
		showPhase(getIntent());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if(true == intent.getBooleanExtra("extra_end_tutorial", false)) {
			// Set before the fade starts, so a back press during the fade finishes without asking.
			tutorialEnding = true;

			TutorialPhaseView phaseView = (TutorialPhaseView)findViewById(R.id.viewTutorialPhase);
			phaseView.reset();
			phaseView.showText(getString(R.string.tutorial_end_message), null);
			
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(3000);
			animation.setAnimationListener(new OverlayAnimationListener(this));
			phaseView.startAnimation(animation);

		} else
			showPhase(intent);
	}
}
