/*
 * Shows a quick-settings panel as a transparent dialog that can appear over the lock screen:
 * toggles for Bluetooth, Wi-Fi, flashlight, sound and rotation, a brightness bar with an
 * auto-brightness box, and media buttons. onCreate inflates the panel, attaches a listener to each
 * control and shows it in a Dialog whose dismissal is handled by DismissFinishListener. onStart
 * then syncs each toggle icon and the brightness bar with the current system state. Toggles change
 * a setting through the settings action from ActionFactory, with the icon flipped before the
 * action runs rather than read back.
 */
package com.quavodor.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.quavodor.app.actions.ActionFactory;
import com.quavodor.app.actions.ActionSettings;
import com.quavodor.app.services.CameraServices;
import com.quavodor.app.services.FontManager;

public class SettingsDashboardActivity extends Activity
{
	/**
	 * Panel root, set in onCreate; all control lookups go through it, so refreshToggleStates needs
	 * onCreate to have run.
	 */
	View contentView;
	/**
	 * Kept so onDestroy can detach its dismiss listener and close it.
	 */
	private Dialog dialog;
	
	/**
	 * Uses onRes when on is true, otherwise offRes, for the image button with this id inside
	 * contentView.
	 */
	final void setToggleImage(int id, boolean on, int onRes, int offRes)
	{
		ImageButton button = (ImageButton) contentView.findViewById(id);
		if(true == on)
		{
			button.setImageResource(onRes);
		}
		else
		{
			button.setImageResource(offRes);
		}
	}
	
	/**
	 * currentValue is the state before the click, so the icon shows its opposite; e.g.
	 * currentValue true sets disableIcon.
	 */
	final void toggleSetting(ActionSettings.SettingToExecute settingId, int toggleButtonId, 
			boolean currentValue, int enableIcon, int disableIcon)
	{
		// toggle the displayed picture
		setToggleImage(toggleButtonId, !currentValue, enableIcon, disableIcon);
		
		// run the settings action for the chosen setting
		ActionSettings action = (ActionSettings) ActionFactory.createAction(12);
		action.setSettingToExecute(settingId);
		action.execute(this);
	}
	
	/**
	 * Reads each setting from the system and sets its icon; the flashlight counts as on only while
	 * the camera is in flashlight mode.
	 */
	protected void refreshToggleStates()
	{
		setToggleImage(R.id.btnToggleBluetooth, ActionSettings.isBluetoothEnabled(this), R.drawable.ic_action_settings_bluetooth_active, R.drawable.ic_action_settings_bluetooth_inactive);
		setToggleImage(R.id.btnToggleWifi, ActionSettings.isWifiEnabled(this), R.drawable.ic_action_settings_wifi_active, R.drawable.ic_action_settings_wifi_inactive);
		setToggleImage(R.id.btnToggleLight, CameraServices.getCameraMode() == CameraServices.CameraMode.Flashlight, R.drawable.ic_action_settings_light_active, R.drawable.ic_action_settings_light_inactive);
		setToggleImage(R.id.btnToggleSound, ActionSettings.isSoundOn(this), R.drawable.ic_action_settings_sound_active, R.drawable.ic_action_settings_sound_inactive);
		setToggleImage(R.id.btnToggleScreenRotation, ActionSettings.isScreenRotationEnabled(this), R.drawable.ic_action_settings_screen_rotation_active, R.drawable.ic_action_settings_screen_rotation_inactive);
		
		
		// Reading brightness can throw Settings.SettingNotFoundException; any exception is logged
		// and the bar keeps its position.
		try 
		{
			SeekBar seekbarBrightness = (SeekBar) contentView.findViewById(R.id.seekbarBrightness);
			seekbarBrightness.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		} 
		catch (Exception e) 
		{
			Log.e("PressyApp", "Error getting current brightness", e);
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Lets the panel show over the lock screen, turn the screen on and dismiss a non-secure
		// keyguard.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|
			    			 WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|
			    			 WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		// Inflated without a parent because the view goes into the dialog, not this activity's
		// window.
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_settings_dashboard, null);
		
		contentView.findViewById(R.id.btnToggleBluetooth).setOnClickListener(new BluetoothToggleListener(this));
		contentView.findViewById(R.id.btnToggleWifi).setOnClickListener(new WifiToggleListener(this));
		contentView.findViewById(R.id.btnToggleLight).setOnClickListener(new FlashlightClickListener(this));
		contentView.findViewById(R.id.btnToggleSound).setOnClickListener(new SoundToggleListener(this));
		contentView.findViewById(R.id.btnToggleScreenRotation).setOnClickListener(new ScreenRotationToggleListener(this));
		contentView.findViewById(R.id.btnStartPressy).setOnClickListener(new OpenMainActivityListener(this));

		((SeekBar)contentView.findViewById(R.id.seekbarBrightness)).setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
		
		contentView.findViewById(R.id.btnMediaRewind).setOnClickListener(new PreviousTrackClickListener(this));
		contentView.findViewById(R.id.btnMediaPlayPause).setOnClickListener(new PlayPauseClickListener(this));
		contentView.findViewById(R.id.btnMediaForward).setOnClickListener(new NextTrackClickListener(this));
		
		CheckBox chkAutoBrightness = (CheckBox) contentView.findViewById(R.id.chkAutoBrightness);
		try
		{
			// Checked only when the brightness mode is automatic; if the setting is missing the
			// box stays unchecked.
			int mode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
			chkAutoBrightness.setChecked(mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		}
		catch(Settings.SettingNotFoundException e)
		{
			e.printStackTrace();
		}
		// Attached after the initial state is set, so that setChecked doesn't reach
		// AutoBrightnessListener.
		chkAutoBrightness.setOnCheckedChangeListener(new AutoBrightnessListener(this));
		
        FontManager.applyFontToViewGroup((ViewGroup)contentView);
        
		dialog = new Dialog(this, R.style.PressyTransparentDialogActivityTheme);
		dialog.setContentView(contentView);
		dialog.setOnDismissListener(new DismissFinishListener(this));
		dialog.show();
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		// Runs on each start, so the icons follow changes made while the panel was away; onCreate
		// has set contentView by then.
		refreshToggleStates();
	}
	
	/**
	 * A rotation destroys this activity while its dialog shows, and the new one shows a dialog of
	 * its own. The dialog goes without its dismiss listener, which would finish the activity.
	 */
	@Override
	protected void onDestroy()
	{
		dialog.setOnDismissListener(null);
		dialog.dismiss();
		super.onDestroy();
	}
}
