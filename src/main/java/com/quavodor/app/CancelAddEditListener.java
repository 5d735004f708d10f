/*
 * Restores the rules screen header once the animation leaving the add or edit screen ends: the
 * back item and the other menu items return, OK and cancel are hidden, and the header text goes
 * back to the app name.
 */
package com.quavodor.app;

import android.view.animation.Animation;
import android.widget.TextView;

class CancelAddEditListener implements Animation.AnimationListener
{
	final MainActivity activity;
	
	CancelAddEditListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// replace header
		activity.menu.findItem(R.id.action_back_to_rules_list).setVisible(true);
		activity.setMenuItemsVisible(true);
		activity.menu.findItem(R.id.action_ok).setVisible(false);
		activity.menu.findItem(R.id.action_cancel).setVisible(false);
		((TextView)activity.findViewById(R.id.txtHeader)).setText(R.string.app_name_uppercase);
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
