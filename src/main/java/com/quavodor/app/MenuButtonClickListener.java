/*
 * Lets an ordinary view act as a menu item: a click runs the stored menu item id through the
 * activity's menu with no flags.
 */
package com.quavodor.app;

import android.view.View;

class MenuButtonClickListener implements View.OnClickListener
{
	final MainActivity activity;
	final int menuItemId;
	
	MenuButtonClickListener(MainActivity activity, int menuItemId)
	{
		this.activity = activity;
		this.menuItemId = menuItemId;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.menu.performIdentifierAction(menuItemId, 0);
	}
}
