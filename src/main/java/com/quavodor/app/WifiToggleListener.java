/*
 * Handles a tap on the Wi-Fi tile by passing the Wifi setting, its button id, the Wi-Fi state read
 * at tap time and the active and inactive icons to SettingsDashboardActivity.toggleSetting.
 */
package com.quavodor.app;

import android.view.View;

import com.quavodor.app.actions.ActionSettings;

class WifiToggleListener implements View.OnClickListener {

    final SettingsDashboardActivity activity;

    WifiToggleListener(SettingsDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleSetting(ActionSettings.SettingToExecute.Wifi, R.id.btnToggleWifi,
                ActionSettings.isWifiEnabled(activity),
                R.drawable.ic_action_settings_wifi_active,
                R.drawable.ic_action_settings_wifi_inactive);
    }
}
