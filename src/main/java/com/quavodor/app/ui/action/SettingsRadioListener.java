package com.quavodor.app.ui.action;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavodor.app.R;
import com.quavodor.app.actions.ActionSettings;

/**
 * when a setting is selected, it should notify action name changed callback
 */
class SettingsRadioListener implements RadioGroup.OnCheckedChangeListener
{
	final SettingsActionView owner;
	
	SettingsRadioListener(SettingsActionView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if(null != this.owner.nameCallback)
		{
			// The curtain radio's name comes from the chosen variant instead, through
			// SettingsCurtainListener or CurtainToggleListener.
			if(R.id.radioSettingsCurtain != checkedId)
			{
				RadioButton selectedRadio = (RadioButton) this.owner.findViewById(checkedId);
				owner.nameCallback.onActionNameChanged(selectedRadio.getText().toString());
			}	
			
			// based on the selected setting, set the related icon
			ActionSettings tempAction = new ActionSettings();
			// The icon is derived by round-tripping the current selection through ActionSettings,
			// so it matches what getActionData would save.
			tempAction.deserialize(owner.getActionData());
			owner.nameCallback.onActionIconChanged(tempAction.getIconResId());
		}
	}
}
