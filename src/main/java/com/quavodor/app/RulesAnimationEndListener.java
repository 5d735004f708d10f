/*
 * Waits for the rules list animation to finish, then asks the main activity to show the tutorial;
 * start and repeat events are ignored.
 */
package com.quavodor.app;

import android.view.animation.Animation;

class RulesAnimationEndListener implements Animation.AnimationListener {
	final MainActivity activity;
	
	RulesAnimationEndListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animation animation) { }

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.showTutorial();
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) { }
}
