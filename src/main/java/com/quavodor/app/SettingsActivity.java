/*
 * Builds the settings screen from stored preferences and wires each control to a listener that
 * handles changes. onCreate reads each value through PressySettings and sets the matching control;
 * for most controls this happens before the listener is attached, so the restored state doesn't
 * reach it. The long-press box is checked only when Pressy is the default handler and the setting
 * is on, and onResume reads it again. When logLongPressOnResume is set, the next resume logs an
 * allow-long-press event if long presses are then enabled.
 */
package com.quavodor.app;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavodor.app.services.FontManager;
import com.quavodor.app.services.PressySettings;
import com.quavodor.app.services.StatisticsLoggerServices;
import com.quavodor.sdk.PressyManager;

import java.util.Locale;

public class SettingsActivity extends ActionBarActivity
{
	/**
	 * When true, the next onResume logs the allow-long-press event if the setting is on and then
	 * resets it to false.
	 */
	protected boolean logLongPressOnResume;

	/**
	 * Maps a language spinner position to a locale: 1 is English, 2 German, and 0 or any other
	 * index the device default. The order must match the entries onCreate adds to the adapter.
	 */
	Locale getLocaleForIndex(int index)
	{
		Locale locale = Locale.getDefault();
		switch(index)
		{
		case 1:
			locale = Locale.ENGLISH;
			break;
		case 2:
			locale = Locale.GERMAN;
			break;
		}
		
		return locale;
	}
	
	/**
	 * Binds a preference checkbox with no extra callback.
	 */
	private void bindCheckBox(int id, String settingName, boolean defaultValue)
	{
		bindCheckBox(id, settingName, defaultValue, null);
	}
	
	/**
	 * Shows the value read with defaultValue before attaching PreferenceCheckListener, so this
	 * first setChecked doesn't reach it; the parent row toggles the box through
	 * CheckBoxClickListener.
	 */
	private void bindCheckBox(int id, String settingName, boolean defaultValue, BooleanCallback callback)
	{
		final CheckBox chkBox = (CheckBox) findViewById(id);
		chkBox.setChecked(PressySettings.getBoolean(this, settingName, defaultValue));
		chkBox.setOnCheckedChangeListener(new PreferenceCheckListener(this, settingName, callback));
		
		((View)chkBox.getParent()).setOnClickListener(new CheckBoxClickListener(this, chkBox));
	}
	
	/**
	 * Sets up the master switch: the box, its row and its checked state each get a listener, and
	 * the tutorial button is enabled only while Pressy is enabled, which defaults to true.
	 */
	private void initPressyEnabledRow()
	{
		CheckBox chkPressyEnabled = (CheckBox) findViewById(R.id.chkEnablePressy);
		chkPressyEnabled.setOnClickListener(new PressyEnableClickListener(this));
		chkPressyEnabled.setOnCheckedChangeListener(new EnablePressyCheckedListener(this));
		((View)chkPressyEnabled.getParent()).setOnClickListener(new EnablePressyRowClickListener(this));
		
		boolean enabled = PressySettings.getBoolean(this, "PressyEnabled", true);
		// The checked listener is already attached, so this reaches EnablePressyCheckedListener
		// whenever the stored value differs from the box's current state.
		chkPressyEnabled.setChecked(enabled);
		
		findViewById(R.id.btnStartTutorial).setEnabled(enabled);
	}
	
	/**
	 * Wires the box and its row to click listeners; refreshLongPressCheckBox then shows the state
	 * and attaches the checked listener.
	 */
	private void initLongPressRow()
	{
		CheckBox chkLongPress = (CheckBox) findViewById(R.id.chkEnableLongPresses);
		chkLongPress.setOnClickListener(new LongPressCheckClickListener(this));
		((View)chkLongPress.getParent()).setOnClickListener(new LongPressRowClickListener(this));
		
		refreshLongPressCheckBox();
	}
	
	/**
	 * Checked only if Pressy is the default handler and the stored setting, defaulting to true, is
	 * on; e.g. setting on but Pressy not default shows unchecked.
	 */
	private void refreshLongPressCheckBox()
	{
		boolean isDefaultSet = PressyManager.isPressyDefaultSet(this);
		boolean isChecked = PressySettings.getBoolean(this, "LongPressEnabled", true);
		CheckBox chkEnableLongPresses = (CheckBox) findViewById(R.id.chkEnableLongPresses);
		// The listener is attached after the refresh, so refreshing neither stores nor broadcasts.
		chkEnableLongPresses.setOnCheckedChangeListener(null);
		chkEnableLongPresses.setChecked(isDefaultSet && isChecked);
		chkEnableLongPresses.setOnCheckedChangeListener(new LongPressEnabledListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// set layout
		setContentView(R.layout.activity_settings);

		Toolbar mToolbar = (Toolbar) findViewById(R.id.actionBar);
		// getSupportActionBar below returns the bar of this toolbar.
		setSupportActionBar(mToolbar);
		// The header text view shows the title.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		
		((TextView)findViewById(R.id.txtHeader)).setText(R.string.title_activity_settings);
		
        FontManager.applyFontToActivity(this);
		
		initPressyEnabledRow();
		
		// Each row falls back to true when read; only vibration feedback gets an extra callback.
		bindCheckBox(R.id.chkShowToastForLaunchedActions, "ShowToastForLaunchedActions", true);
		bindCheckBox(R.id.chkShowToastForUnhandledPatterns, "ShowToastForUnhandledActions", true);
		bindCheckBox(R.id.chkVibrationFeedback, "VibrationFeedback", true, new VibrationFeedbackListener(this));
		
		initLongPressRow();
		
		Button btnAboutUs = (Button) findViewById(R.id.btnAboutUs);
		btnAboutUs.setOnClickListener(new AboutClickListener(this));
		
        findViewById(R.id.btnStartTutorial).setOnClickListener(new SettingsStartTutorialListener(this));
        
        Button restoreSettings = (Button) findViewById(R.id.btnRestoreSettings);
        restoreSettings.setOnClickListener(new RestoreSettingsClickListener(this));
        
        Button eventLog = (Button) findViewById(R.id.btnEventLog);
        eventLog.setOnClickListener(new OpenEventLogListener(this));
        
        Button sendFeedback = (Button) findViewById(R.id.btnSendFeedback);
        sendFeedback.setOnClickListener(new SendFeedbackClickListener(this));
        
        // Speed is stored as 0 slow, 1 normal, 2 fast, defaulting to 1; any other value leaves no
        // radio button checked.
        int pressesSpeed = PressySettings.getInt(this, "PressesSpeed", 1);
        if (0 == pressesSpeed)
        {
        	((RadioButton)findViewById(R.id.radioPressesSpeedSlow)).setChecked(true);
        }
        else if (1 == pressesSpeed)
        {
        	((RadioButton)findViewById(R.id.radioPressesSpeedNormal)).setChecked(true);
        }
        else if (2 == pressesSpeed)
        {
        	((RadioButton)findViewById(R.id.radioPressesSpeedFast)).setChecked(true);
        }
        // Attached after the stored speed is checked, so restoring it doesn't reach
        // SpeedRadioListener.
        RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroupPressesSpeed);
        rg.setOnCheckedChangeListener(new SpeedRadioListener(this));
        
        // Entries go in the order getLocaleForIndex expects: device default, English, German, each
        // language named in its own language.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.add(getString(R.string.language_device_default));
        adapter.add(Locale.ENGLISH.getDisplayLanguage(Locale.ENGLISH));
        adapter.add(Locale.GERMAN.getDisplayLanguage(Locale.GERMAN));
        
        Spinner langSpinner = (Spinner) findViewById(R.id.spinLanguages);
        langSpinner.setAdapter(adapter);
        
        // With no stored language the spinner stays on position 0, the device default.
        String currentLocaleStr = PressySettings.getString(this, "Language");
        if (null != currentLocaleStr)
        {
        	// The stored string is used as a language code and the first position whose locale
        	// equals it is selected; e.g. "de" on a device set to en_US fails at 0 and 1 and
        	// selects 2. No match leaves position 0.
        	Locale currentLocale = new Locale(currentLocaleStr);
	        for(int i=0; i<adapter.getCount(); i++)
	        {
	        	Locale loc = getLocaleForIndex(i);
	        	if(true == loc.equals(currentLocale))
	        	{
	        		langSpinner.setSelection(i);
	        		break;
	        	}
	        }
        }
        
        langSpinner.setOnItemSelectedListener(new LanguageSelectionListener(this));
	}
	
	/**
	 * Refreshes the long-press box first, then handles a pending log request once: the event is
	 * logged only if long presses are enabled, and the request is cleared either way.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		refreshLongPressCheckBox();
		
		if(true == logLongPressOnResume)
		{
			if(true == PressySettings.getBoolean(this, "LongPressEnabled", true))
			{
				StatisticsLoggerServices.logEvent(this, StatisticsLoggerServices.LogEventType.AllowLongPress);
			}
			
			logLongPressOnResume = false;
		}
	}
}
