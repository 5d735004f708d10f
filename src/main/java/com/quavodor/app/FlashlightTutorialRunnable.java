/*
 * Posted half a second after phase 2 starts, it has the tutorial type a sample action name and
 * completes the phase through FlashlightTutorialCallback.
 */
package com.quavodor.app;

import com.quavodor.app.tutorial.TutorialManager;

class FlashlightTutorialRunnable implements Runnable
{
	final TutorialFinishedCallback callback;
	
	FlashlightTutorialRunnable(TutorialFinishedCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void run()
	{
		TutorialManager.typeText("Flashlight", new FlashlightTutorialCallback(this));
	}
}
