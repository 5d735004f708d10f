/*
 * Shows the curtain sub-options while the curtain setting radio is checked and hides them when it
 * is unchecked.
 */
package com.quavodor.app.ui.action;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavodor.app.R;

class CurtainToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsActionView owner;
	
	CurtainToggleListener(SettingsActionView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		RadioGroup curtainGroup = (RadioGroup) this.owner.findViewById(R.id.radioGroupSettingsCurtain);
		
		if(true == isChecked)
		{
			curtainGroup.setVisibility(View.VISIBLE);
			
			// SettingsRadioListener skips naming for the curtain radio, so the name comes from the
			// curtain option already chosen; with none chosen, id -1 finds no view and no name is
			// sent.
			if(null != this.owner.nameCallback)
			{
				RadioButton selectedRadio = (RadioButton) this.owner.findViewById(curtainGroup.getCheckedRadioButtonId());
				
				if(null != selectedRadio)
				{
					owner.nameCallback.onActionNameChanged(selectedRadio.getText().toString());					
				}
			}
		}
		else
		{
			curtainGroup.setVisibility(View.GONE);
		}
	}
}
