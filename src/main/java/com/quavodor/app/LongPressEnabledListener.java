/*
 * Turns each change of the long-press check box into a broadcast carrying the new value. It then
 * saves that value under the LongPressEnabled key in the app's settings.
 */
package com.quavodor.app;

import android.content.Intent;
import android.widget.CompoundButton;

import com.quavodor.app.services.PressySettings;

class LongPressEnabledListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    LongPressEnabledListener(SettingsActivity source) { activity = source; }

    /**
     * The broadcast and the stored value use the same boolean, so receivers and later reads of the
     * saved setting agree.
     */
    private void broadcastLongPressEnabled(boolean longPressEnabled) {
        // Broadcast the new long-press setting.
        Intent intent = new Intent("com.quavodor.SET_LONG_PRESS_ENABLED");
        intent.putExtra("extra_long_press_enabled", longPressEnabled);
        activity.sendBroadcast(intent);

        // Store the setting.
        PressySettings.setBoolean(activity, "LongPressEnabled", longPressEnabled);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        broadcastLongPressEnabled(isChecked);
    }
}
