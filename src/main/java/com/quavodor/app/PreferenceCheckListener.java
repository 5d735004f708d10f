/*
 * Saves a checkbox's state under the given settings key and then, when one was supplied, passes
 * the new value to a BooleanCallback.
 */
package com.quavodor.app;

import android.widget.CompoundButton;

import com.quavodor.app.services.PressySettings;

class PreferenceCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsActivity activity;
    final BooleanCallback callback;
    final String key;

    PreferenceCheckListener(SettingsActivity activity, String key, BooleanCallback callback) {
        this.activity = activity;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
        // The value is stored before the callback runs, so the setting already holds it when the
        // callback is called.
        PressySettings.setBoolean(activity, key, value);
        if (null != callback) {
            callback.onResult(value);
        }
    }
}
