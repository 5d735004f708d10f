/*
 * Finishes the tutorial overlay activity once an animation this listener is attached to ends;
 * start and repeat events are ignored.
 */
package com.quavodor.app.tutorial;

import android.view.animation.Animation;

class OverlayAnimationListener implements Animation.AnimationListener {
	final TutorialOverlayActivity activity;
	
	OverlayAnimationListener(TutorialOverlayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.finish();
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) { }
	
	@Override
	public void onAnimationStart(Animation animation) { }
}
