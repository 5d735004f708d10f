/*
 * Closes the rule item's toolbar with animation, one second after ListItemPostRunnable opened it.
 */
package com.quavodor.app;

class ListItemDelayedRunnable implements Runnable
{
	final ListItemPostRunnable postRunnable;
	
	ListItemDelayedRunnable(ListItemPostRunnable postRunnable)
	{
		this.postRunnable = postRunnable;
	}
	
	@Override
	public void run()
	{
		postRunnable.item.closeToolbar(true);
	}
}
