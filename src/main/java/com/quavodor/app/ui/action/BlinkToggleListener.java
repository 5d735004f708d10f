package com.quavodor.app.ui.action;

import android.view.View;
import android.widget.CompoundButton;

import com.quavodor.app.R;

/**
 * when blink is radio selection changes, the blink duration seekbar needs to be shown or hidden accordingly
 */
class BlinkToggleListener implements CompoundButton.OnCheckedChangeListener		
{
	final LightActionView owner;
	
	BlinkToggleListener(LightActionView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Fires on both check and uncheck of the blink radio, so the bar is hidden whenever
		// another option is chosen.
		View blinkBar = this.owner.findViewById(R.id.seekBarBlinkDuration);
		
		if(true == isChecked)
		{
			blinkBar.setVisibility(View.VISIBLE);
		}
		else
		{
			blinkBar.setVisibility(View.GONE);
		}
	}
}
