/*
 * Ties an action type choice to an animation: the type is selected as the animation starts, and
 * the OK and cancel actions appear when it ends.
 */
package com.quavodor.app;

import android.view.animation.Animation;

import com.quavodor.app.tutorial.TutorialManager;

class ActionTypeAnimationListener implements Animation.AnimationListener
{
	final MainActivity activity;
	final int actionType;
	
	ActionTypeAnimationListener(MainActivity activity, int actionType)
	{
		this.activity = activity;
		this.actionType = actionType;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		activity.showOkCancelActions();
		
		// Only action type 4 also completes tutorial phase 1, after OK and cancel are shown.
		if(4 == actionType)
		{
			TutorialManager.onPhaseCompleted(1);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		activity.selectActionType(actionType);
	}
	
}
