/*
 * Stores the presses speed chosen in the radio group: slow saves 0, fast saves 2, and anything
 * else saves 1.
 */
package com.quavodor.app;

import android.widget.RadioGroup;

import com.quavodor.app.services.PressySettings;

class SpeedRadioListener implements RadioGroup.OnCheckedChangeListener {

    final SettingsActivity activity;

    SpeedRadioListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final RadioGroup v, final int selectedRadio) {
        // 1 is the fallback, so the remaining button or any other id, including -1 when the group
        // is cleared, saves 1.
        int speedValue = 1;
        if (R.id.radioPressesSpeedSlow == selectedRadio) {
            speedValue = 0;
        } else if (R.id.radioPressesSpeedFast == selectedRadio) {
            speedValue = 2;
        }
        PressySettings.setPressesSpeed(activity, speedValue);
    }

}
