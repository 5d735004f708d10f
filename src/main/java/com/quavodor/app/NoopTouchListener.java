/*
 * Consumes every touch on its view by returning true; it blocks the action name field while the
 * tutorial types.
 */
package com.quavodor.app;

import android.view.MotionEvent;
import android.view.View;

class NoopTouchListener implements View.OnTouchListener
{
	final TutorialFinishedCallback callback;
	
	NoopTouchListener(TutorialFinishedCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}
}
