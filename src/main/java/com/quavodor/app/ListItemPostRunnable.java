/*
 * Shows off a rule item's toolbar in tutorial phase 6 by opening it with animation and closing it
 * 1000 ms later.
 */
package com.quavodor.app;

import com.quavodor.app.ui.RuleListItemView;

class ListItemPostRunnable implements Runnable
{
	final TutorialFinishedCallback callback;
	final RuleListItemView item;
	
	ListItemPostRunnable(TutorialFinishedCallback callback, RuleListItemView item)
	{
		this.callback = callback;
		this.item = item;
	}
	
	@Override
	public void run()
	{
		item.openToolbar(true);
		item.postDelayed(new ListItemDelayedRunnable(this), 1000L);
	}
}
