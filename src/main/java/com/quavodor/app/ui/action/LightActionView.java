/*
 * Edits a light action: it inflates the light layout and wires the blink radio to
 * BlinkToggleListener, which shows the duration seek bar only while blink is checked. setAction
 * checks the radio that matches a stored ActionLight and, for blink, restores the duration;
 * getActionData turns the checked radio back into a LightAction name.
 */
package com.quavodor.app.ui.action;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.quavodor.app.R;
import com.quavodor.app.actions.Action;
import com.quavodor.app.actions.ActionLight;
import com.quavodor.app.actions.ActionLight.LightAction;

/**
 * handles light actions
 */
public class LightActionView extends ActionView
{
	public LightActionView(Context context) 
	{
		super(context);
		inflate(context, R.layout.view_action_light, this);
		
		// wire handlers
		RadioButton blinkRadio = (RadioButton) this.findViewById(R.id.radioLightBlink);
		blinkRadio.setOnCheckedChangeListener(new BlinkToggleListener(this));
	}
	
	/**
	 * Checking through the button lets the group uncheck its siblings, and for blink it fires the
	 * toggle listener that reveals the seek bar.
	 */
	private void checkRadio(int id)
	{
		RadioButton selectedRadio = (RadioButton) this.findViewById(id);
		selectedRadio.setChecked(true);		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getActionData() 
	{
		RadioGroup actionGroup = (RadioGroup) this.findViewById(R.id.radioGroupLightOptions);
		
		// check if any of the (simpler) options are checked
		String data = null;
		
		if(R.id.radioToggleLight == actionGroup.getCheckedRadioButtonId())
		{
			data = LightAction.Toggle.name();
		}
		else if(R.id.radioLightOn == actionGroup.getCheckedRadioButtonId())
		{
			data = LightAction.On.name();
		}
		else if(R.id.radioLightOff == actionGroup.getCheckedRadioButtonId())
		{
			data = LightAction.Off.name();
		}
		else if(R.id.radioLightBlink == actionGroup.getCheckedRadioButtonId())
		{
			// blink - need to also take number into account
			SeekBar blinkBar = (SeekBar) this.findViewById(R.id.seekBarBlinkDuration);
			// Blink data carries the seek bar progress after a semicolon, e.g. progress 5 gives
			// "Blink;5".
			data = LightAction.Blink.name() + ";" + blinkBar.getProgress();
		}
		
		// Null when no light option is checked.
		return data;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setAction(Action action) 
	{
		// Throws ClassCastException unless the action is an ActionLight.
		ActionLight originalAction = (ActionLight) action;
		
		if(originalAction.getLightAction() == LightAction.Toggle)
		{
			this.checkRadio(R.id.radioToggleLight);
		}
		else if(originalAction.getLightAction() == LightAction.On)
		{
			this.checkRadio(R.id.radioLightOn);
		}
		else if(originalAction.getLightAction() == LightAction.Off)
		{
			this.checkRadio(R.id.radioLightOff);
		}
		else if(originalAction.getLightAction() == LightAction.Blink)
		{
			this.checkRadio(R.id.radioLightBlink);
			
			// set blink duration if one exists
			Integer duration = originalAction.getBlinkDuration();
			
			// A null duration leaves the seek bar at its layout default instead of failing when
			// null is unboxed.
			if(null != duration)
			{
				SeekBar durationBar = (SeekBar) this.findViewById(R.id.seekBarBlinkDuration);
				durationBar.setProgress(duration);				
			}
		}
	}
}
