/*
 * Shows or hides the add-rule menu item when an animation ends, as chosen at construction; start
 * and repeat do nothing.
 */
package com.quavodor.app;

import android.view.animation.Animation;

class PressyStateAnimationListener implements Animation.AnimationListener
{
	final MainActivity activity;
	final boolean visible;
	
	PressyStateAnimationListener(MainActivity activity, boolean visible)
	{
		this.activity = activity;
		this.visible = visible;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		activity.menu.findItem(R.id.action_add_rule).setVisible(visible);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}
	
}
