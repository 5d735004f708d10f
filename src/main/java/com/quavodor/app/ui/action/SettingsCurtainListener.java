package com.quavodor.app.ui.action;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * handles cases where either "hide/show" or "show" is selected for notification curtain
 */
class SettingsCurtainListener implements RadioGroup.OnCheckedChangeListener
{
	final SettingsActionView owner;
	
	SettingsCurtainListener(SettingsActionView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// set the radio text as the action name
		if(null != owner.nameCallback)
		{
			// Names the action after the variant, because SettingsRadioListener skips the curtain
			// radio itself.
			RadioButton selectedRadio = (RadioButton) owner.findViewById(checkedId);
			owner.nameCallback.onActionNameChanged(selectedRadio.getText().toString());
		}
	}
}
