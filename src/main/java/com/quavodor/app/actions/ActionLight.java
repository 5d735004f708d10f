/*
 * Flashlight action whose value is a LightAction name, optionally followed by ';' and a blink
 * level. execute drives the light through CameraServices and checks isLightOn first, so On and Off
 * do nothing when the light is already in that state. Toggle flips the light. Blink turns it on,
 * sleeps for a time derived from the level, then turns it off. getLightAction and getBlinkDuration
 * return null when a part is missing or does not parse.
 */
package com.quavodor.app.actions;

import android.content.Context;

import com.quavodor.app.R;
import com.quavodor.app.services.CameraServices;
import com.quavodor.app.ui.action.ActionView;
import com.quavodor.app.ui.action.LightActionView;

public class ActionLight extends Action {

	private String value;

	@Override
	public String serialize() {
		return value;
	}

	@Override
	public void execute(Context context) {
		String[] tokens = value.split(";");
		// valueOf throws IllegalArgumentException for an unknown name, and nothing in execute
		// catches it.
		LightAction action = LightAction.valueOf(tokens[0]);
		if (LightAction.On == action) {
			if (!CameraServices.isLightOn())
				CameraServices.turnOnLight(context);
		}
		else if (LightAction.Off == action) {
			if (true == CameraServices.isLightOn())
				CameraServices.turnOffLight(context);
		}
		else if (LightAction.Toggle == action) {
			if (!CameraServices.isLightOn()) {
				CameraServices.turnOnLight(context);
			} else {
				if (true == CameraServices.isLightOn())
					CameraServices.turnOffLight(context);
			}
		} else if (LightAction.Blink == action) {
			// Needs a second token; "Blink" alone throws here.
			int blinkLevel = Integer.valueOf(tokens[1]);
			// The level maps linearly to milliseconds: level 0 gives (0+1)*200 = 200 ms and level
			// 4 gives 1000 ms.
			long blinkInterval = (blinkLevel + 1) * 200;
			
			CameraServices.turnOnLight(context);
			
			try {				
				// The sleep blocks the calling thread while holding the application context's
				// monitor, so other code that synchronizes on that object waits until the blink
				// ends.
				synchronized (context.getApplicationContext()) {
					Thread.sleep(blinkInterval);
				}
			} catch (InterruptedException e) {
			}

			// Also reached after an interrupt, which only shortens the on time.
			CameraServices.turnOffLight(context);
					
		}

	}

	/**
	 * Stores only the name, so Blink set here has no level and getBlinkDuration returns null for
	 * it.
	 */
	public void setAction(LightAction action) {
		this.value = action.name();
	}

	@Override
	public void deserialize(String serializedValue) {
		this.value = serializedValue;
	}

	@Override
	public int getCategoryId() {
		return 4;
	}

	@Override
	public ActionStatus validate(Context context) {
		return ActionStatus.getEmpty();
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_action_light_small;
	}

	@Override
	public ActionView createEditor(Context context) {
		return new LightActionView(context);
	}

	@Override
	public int getTitleResId() {
		return R.string.action_type_light;
	}

	@Override
	public String getTypeName() {
		return "ActionLight";
	}
	
	@Override
	public int getHelpResId() {
		return R.string.action_help_word_light;
	}

	@Override
	public int getToastIconResId() {
		return R.drawable.ic_action_light_toast;
	}

	public LightAction getLightAction() {
		if (value != null) {
			try {
				return LightAction.valueOf(value.split(";")[0]);
			} catch (Exception ex) {
				// Stored value is not a light action
			}
		}
		return null;
	}

	/**
	 * Returns the raw level, not milliseconds; for example, "Blink;2" gives 2, which execute turns
	 * into 600 ms.
	 */
	public Integer getBlinkDuration() {
		if(LightAction.Blink == getLightAction())
		{
			try {
				return Integer.valueOf(value.split(";")[1]);
			} catch (Exception ex) {
				// No valid blink value stored
			}
			
		}
		return null;
	}

	public enum LightAction {
		Toggle,
		On,
		Off,
		Blink
	}
}
