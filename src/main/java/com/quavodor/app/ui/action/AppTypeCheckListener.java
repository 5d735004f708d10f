/*
 * Switches the run-app editor between its three panels: when the radio group's checked id changes
 * to one of the three app-type radios, the matching layout (custom app, connected apps or
 * shortcut) is made visible and the other two are set to GONE. Any other checked id, including -1
 * after clearCheck, leaves all three panels as they were.
 */
package com.quavodor.app.ui.action;

import android.view.View;
import android.widget.RadioGroup;

import com.quavodor.app.R;

/**
 * performs necessary logic over RunApp type controls toggling
 */
class AppTypeCheckListener implements RadioGroup.OnCheckedChangeListener
{
	final RunAppView owner;
	
	AppTypeCheckListener(RunAppView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		View custom = this.owner.findViewById(R.id.layoutCustomApp);
		View conn = this.owner.findViewById(R.id.layoutConnectedApps);
		View shortcut = this.owner.findViewById(R.id.layoutRunShortcut);
		
		if(R.id.radioCustomApp == checkedId)
		{
			custom.setVisibility(View.VISIBLE);
			conn.setVisibility(View.GONE);
			shortcut.setVisibility(View.GONE);
		}
		else if(R.id.radioConnectedApp == checkedId)
		{
			custom.setVisibility(View.GONE);
			conn.setVisibility(View.VISIBLE);
			shortcut.setVisibility(View.GONE);
		}
		else if(R.id.radioRunShortcut == checkedId)
		{
			custom.setVisibility(View.GONE);
			conn.setVisibility(View.GONE);
			shortcut.setVisibility(View.VISIBLE);
		}

	}
}
