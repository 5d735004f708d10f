/*
 * Shows the rule list only while the "launch rule" option is checked in the options group, and
 * hides it with GONE otherwise so that it takes no space in the layout.
 */
package com.quavodor.app.ui.connectedappviews;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.quavodor.app.R;

class AutomateItCheckListener implements OnCheckedChangeListener {
	
	final AutomateItProperties owner;
	
	AutomateItCheckListener(AutomateItProperties owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		View rulesGroup = owner.findViewById(R.id.radioGroupAutomateItRules);
		if (R.id.radioAutomateItLaunchRule == checkedId) {
			rulesGroup.setVisibility(View.VISIBLE);
		} else {
			rulesGroup.setVisibility(View.GONE);
		}
	}
}
