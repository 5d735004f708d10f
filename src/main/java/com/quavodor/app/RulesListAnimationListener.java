/*
 * Wraps an optional animation listener: each callback is forwarded when it isn't null, and at the
 * end the add-rule item is shown and the back item hidden first.
 */
package com.quavodor.app;

import android.view.animation.Animation;

class RulesListAnimationListener implements Animation.AnimationListener
{
	final MainActivity activity;
	final Animation.AnimationListener listener;
	
	RulesListAnimationListener(MainActivity activity, Animation.AnimationListener listener)
	{
		this.activity = activity;
		this.listener = listener;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Set before forwarding, so the wrapped listener can change these items again and its
		// choice stands.
		activity.menu.findItem(R.id.action_add_rule).setVisible(true);
		activity.menu.findItem(R.id.action_back_to_rules_list).setVisible(false);
		
		if (listener != null)
		{
			listener.onAnimationEnd(animation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
		if (listener != null)
		{
			listener.onAnimationRepeat(animation);
		}
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		
		if (listener != null)
		{
			listener.onAnimationStart(animation);
		}
	}

}
