/*
 * Restores the rules list header when the animation back to the list ends and then completes
 * tutorial phase 5. Unlike CancelAddEditListener, it shows the add-rule item rather than the back
 * item.
 */
package com.quavodor.app;

import android.view.animation.Animation;
import android.widget.TextView;

import com.quavodor.app.tutorial.TutorialManager;

class ListReturnAnimationListener implements Animation.AnimationListener
{
	final MainActivity activity;
	
	ListReturnAnimationListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// replace header
		activity.menu.findItem(R.id.action_add_rule).setVisible(true);
		activity.setMenuItemsVisible(true);
		activity.menu.findItem(R.id.action_ok).setVisible(false);
		activity.menu.findItem(R.id.action_cancel).setVisible(false);
		((TextView)activity.findViewById(R.id.txtHeader)).setText(R.string.app_name_uppercase);
		
		// Phase 5 highlights the OK item (see OkButtonSizeListener), and it is completed only
		// after this return animation has finished.
		TutorialManager.onPhaseCompleted(5);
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
