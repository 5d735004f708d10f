/*
 * Saves the enable setting whenever the check box changes state. It also enables the tutorial
 * button only while the box is checked, so the button tracks the box.
 */
package com.quavodor.app;

import android.widget.CompoundButton;

import com.quavodor.app.services.PressySettings;

class EnablePressyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    EnablePressyCheckedListener(SettingsActivity source) { 
        activity = source;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PressySettings.setPressyEnabled(activity, isChecked);

        // Also, enable/disable the start tutorial button.
        activity.findViewById(R.id.btnStartTutorial).setEnabled(isChecked);
    }
}
