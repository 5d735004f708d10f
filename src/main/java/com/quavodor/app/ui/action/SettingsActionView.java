/*
 * Edits a settings action: the constructor inflates the settings layout and attaches three
 * listeners that share the package-visible name callback: SettingsRadioListener for the main
 * group, SettingsCurtainListener for the curtain sub-group and CurtainToggleListener for the
 * curtain radio itself. setAction maps a stored SettingToExecute onto the radios, and
 * getActionData maps the checked radios back to a SettingToExecute name, which
 * SettingsRadioListener also parses to pick the icon.
 */
package com.quavodor.app.ui.action;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavodor.app.R;
import com.quavodor.app.actions.Action;
import com.quavodor.app.actions.ActionSettings;
import com.quavodor.app.actions.ActionSettings.SettingToExecute;

/**
 * handles setting selections 
 */
public class SettingsActionView extends ActionView implements ActionNameCallbackHolder
{
	/**
	 * Null until the host sets it; each listener checks for null before using it.
	 */
	ActionNameCallback nameCallback;
	
	public SettingsActionView(Context context)
	{
		super(context);
		inflate(context, R.layout.view_action_settings, this);
		
		// wire handlers
		RadioGroup settingToExecuteRadios = (RadioGroup) this.findViewById(R.id.radioGroupSettings);
		settingToExecuteRadios.setOnCheckedChangeListener(new SettingsRadioListener(this));
		
		RadioGroup curtainSelectionRadios = (RadioGroup) this.findViewById(R.id.radioGroupSettingsCurtain);
		curtainSelectionRadios.setOnCheckedChangeListener(new SettingsCurtainListener(this));
		
		// shows or hides the curtain options
		RadioButton curtainRadio = (RadioButton) this.findViewById(R.id.radioSettingsCurtain);
		curtainRadio.setOnCheckedChangeListener(new CurtainToggleListener(this));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getActionData() 
	{
		// Dashboard is returned when nothing in the main group is checked, or when curtain is
		// checked but no curtain option is chosen.
		String data = SettingToExecute.Dashboard.name(); // default to dashboard
		RadioGroup group = (RadioGroup) this.findViewById(R.id.radioGroupSettings);
		
		if(R.id.radioSettingsWifi == group.getCheckedRadioButtonId())
		{
			data = SettingToExecute.Wifi.name();
		}
		else if(R.id.radioSettingsBluetooth == group.getCheckedRadioButtonId())
		{
			data = SettingToExecute.Bluetooth.name();
		}
		else if(R.id.radioSettingsSound == group.getCheckedRadioButtonId())
		{
			data = SettingToExecute.Sound.name();
		}
		else if(R.id.radioSettingsVibrate == group.getCheckedRadioButtonId())
		{
			data = SettingToExecute.Vibrate.name();
		}
		else if(R.id.radioSettingsScreenRotation == group.getCheckedRadioButtonId())
		{
			data = SettingToExecute.ScreenRotation.name();
		}
		else if(R.id.radioSettingsDashboard == group.getCheckedRadioButtonId())
		{
			data = SettingToExecute.Dashboard.name();
		}
		else if(R.id.radioSettingsHomeScreen == group.getCheckedRadioButtonId())
		{
			data = SettingToExecute.Home.name();
		}
		else if(R.id.radioSettingsCurtain == group.getCheckedRadioButtonId())
		{
			// using curtain/notifications
			RadioGroup curtainGroup = (RadioGroup) this.findViewById(R.id.radioGroupSettingsCurtain);
			
			// The curtain sub-group decides the result: show/hide gives NotificationsCurtain, and
			// show-only gives NotificationsCurtainShow.
			if(R.id.radioSettingsCurtainShowHide == curtainGroup.getCheckedRadioButtonId())
			{
				return SettingToExecute.NotificationsCurtain.name();
			}
			else if(R.id.radioSettingsCurtainShow == curtainGroup.getCheckedRadioButtonId())
			{
				return SettingToExecute.NotificationsCurtainShow.name();
			}
		}
		
		return data;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setAction(Action action) 
	{
		// Dashboard is preselected when the stored setting matches no branch.
		int initialSettingId = R.id.radioSettingsDashboard;
		ActionSettings originalAction = (ActionSettings) action;
		
		if(SettingToExecute.Wifi == originalAction.getSettingToExecute())
		{
			initialSettingId = R.id.radioSettingsWifi;
		}
		else if(SettingToExecute.Bluetooth == originalAction.getSettingToExecute())
		{
			initialSettingId = R.id.radioSettingsBluetooth;
		}
		else if(SettingToExecute.Sound == originalAction.getSettingToExecute())
		{
			initialSettingId = R.id.radioSettingsSound;
		}
		else if(SettingToExecute.Vibrate == originalAction.getSettingToExecute())
		{
			initialSettingId = R.id.radioSettingsVibrate;
		}
		else if(SettingToExecute.ScreenRotation == originalAction.getSettingToExecute())
		{
			initialSettingId = R.id.radioSettingsScreenRotation;
		}
		else if(SettingToExecute.Dashboard == originalAction.getSettingToExecute())
		{
			initialSettingId = R.id.radioSettingsDashboard;
		}
		else if(SettingToExecute.Home == originalAction.getSettingToExecute())
		{
			initialSettingId = R.id.radioSettingsHomeScreen;
		}
		else if(SettingToExecute.NotificationsCurtain == originalAction.getSettingToExecute())
		{
			// For the two curtain settings the target id lies in the curtain sub-group, and the
			// curtain radio in the main group is checked first, which shows the sub-group through
			// CurtainToggleListener before the option is checked.
			initialSettingId = R.id.radioSettingsCurtainShowHide;
			RadioButton curtainRadio = (RadioButton) this.findViewById(R.id.radioSettingsCurtain);
			curtainRadio.setChecked(true);
		}
		else if(SettingToExecute.NotificationsCurtainShow == originalAction.getSettingToExecute())
		{
			initialSettingId = R.id.radioSettingsCurtainShow;
			RadioButton curtainRadio = (RadioButton) this.findViewById(R.id.radioSettingsCurtain);
			curtainRadio.setChecked(true);
		}
		
		// select the initial radio based on the find earlier
		RadioButton settingsRadio = (RadioButton) this.findViewById(initialSettingId);
		settingsRadio.setChecked(true);
	}

	@Override
	public void setActionNameChangedCallback(ActionNameCallback callback) 
	{
		this.nameCallback = callback;
	}
}
