/*
 * Turns Pressy back on from the disabled notice: the setting is stored, the notice hidden, the
 * add-rule item shown and a toast confirms it.
 */
package com.quavodor.app;

import android.view.View;

import com.quavodor.app.services.PressySettings;
import com.quavodor.app.services.ToastHelper;

class EnablePressyClickListener implements View.OnClickListener
{
	final MainActivity activity;
	
	EnablePressyClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		PressySettings.setPressyEnabled(activity, true);
		
		activity.findViewById(R.id.layoutPressyDisabled).setVisibility(View.GONE);
		// The menu may not exist yet; then only the add-rule item step is skipped.
		if (null != activity.menu)
		{
			activity.menu.findItem(R.id.action_add_rule).setVisible(true);
		}
		ToastHelper.showToastResId(activity, R.string.pressy_enabled_toast);
	}
}
