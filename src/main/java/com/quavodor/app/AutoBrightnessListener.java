/*
 * Writes the system screen-brightness mode whenever the auto-brightness checkbox changes state.
 */
package com.quavodor.app;

import android.provider.Settings;
import android.widget.CompoundButton;

class AutoBrightnessListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsDashboardActivity activity;

    AutoBrightnessListener(SettingsDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean value) {
        // Checked maps to AUTOMATIC and unchecked to MANUAL; a setChecked call from code that
        // changes the state also triggers this.
        int brightnessMode = (true != value) ? Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                : Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        // The write requires the app to hold permission to modify system settings.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, brightnessMode);
    }

}
