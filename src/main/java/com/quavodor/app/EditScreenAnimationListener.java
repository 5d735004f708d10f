/*
 * Drives the switch into the rule editor: at the animation's start the add-rule item is disabled
 * and the selected rule loaded, and at its end OK and cancel appear.
 */
package com.quavodor.app;

import android.view.animation.Animation;

class EditScreenAnimationListener implements Animation.AnimationListener
{
	final MainActivity activity;
	
	EditScreenAnimationListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// show OK and cancel
		activity.showOkCancelActions();
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		activity.menu.findItem(R.id.action_add_rule).setEnabled(false);
		activity.editSelectedRule();
	}
	
}
