/*
 * Writes the seek bar position as the system screen brightness and clears the auto-brightness
 * checkbox, but only for changes the user makes.
 */
package com.quavodor.app;

import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.SeekBar;

class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final SettingsDashboardActivity activity;

    BrightnessSeekBarListener(SettingsDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress,
                                  boolean userEvent) {
        // Progress set from code is ignored, so initialising the bar's position does not write the
        // setting.
        if (true == userEvent) {
            // The progress is stored unscaled, so progress 128 becomes brightness 128.
            Settings.System.putInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, progress);
            final CheckBox chkAutoBrightness = (CheckBox) activity.contentView
                    .findViewById(R.id.chkAutoBrightness);
            // Clearing the checkbox fires any checked-change listener attached to it, such as
            // AutoBrightnessListener, which switches the mode to manual.
            chkAutoBrightness.setChecked(false);
        }
    }

    /**
     * Starting and stopping a drag need no action, because every change is handled in
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
