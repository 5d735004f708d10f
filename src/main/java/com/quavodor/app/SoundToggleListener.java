/*
 * Handles a tap on the sound tile by passing the Sound setting, its button id, the sound state
 * read at tap time and the active and inactive icons to SettingsDashboardActivity.toggleSetting.
 */
package com.quavodor.app;

import android.view.View;

import com.quavodor.app.actions.ActionSettings;

class SoundToggleListener implements View.OnClickListener {

    final SettingsDashboardActivity activity;

    SoundToggleListener(SettingsDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleSetting(ActionSettings.SettingToExecute.Sound, R.id.btnToggleSound,
                ActionSettings.isSoundOn(activity),
                R.drawable.ic_action_settings_sound_active,
                R.drawable.ic_action_settings_sound_inactive);
    }
}
