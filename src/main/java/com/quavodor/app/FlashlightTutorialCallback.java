/*
 * Runs once the tutorial has typed the sample action name, completing phase 2.
 */
package com.quavodor.app;

import com.quavodor.app.tutorial.TutorialManager;
import com.quavodor.app.tutorial.TypingCompleteListener;

class FlashlightTutorialCallback implements TypingCompleteListener
{
	final FlashlightTutorialRunnable runnable;
	
	FlashlightTutorialCallback(FlashlightTutorialRunnable runnable)
	{
		this.runnable = runnable;
	}
	
	@Override
	public void onComplete()
	{
		// Removes the touch blocker that TutorialFinishedCallback set when phase 2 began.
		runnable.callback.activity.findViewById(R.id.txtActionName).setOnTouchListener(null);
        TutorialManager.onPhaseCompleted(2);
	}
}
