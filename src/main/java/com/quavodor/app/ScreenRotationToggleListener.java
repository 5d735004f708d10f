/*
 * Handles a tap on the screen-rotation tile by passing the rotation setting, its button id, the
 * current state and both icons to SettingsDashboardActivity.toggleSetting.
 */
package com.quavodor.app;

import android.view.View;

import com.quavodor.app.actions.ActionSettings;

class ScreenRotationToggleListener implements View.OnClickListener {

    final SettingsDashboardActivity activity;

    ScreenRotationToggleListener(SettingsDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The rotation state is read at tap time, before toggleSetting changes anything.
        activity.toggleSetting(ActionSettings.SettingToExecute.ScreenRotation,
                R.id.btnToggleScreenRotation,
                ActionSettings.isScreenRotationEnabled(activity),
                R.drawable.ic_action_settings_screen_rotation_active,
                R.drawable.ic_action_settings_screen_rotation_inactive);
    }
}
