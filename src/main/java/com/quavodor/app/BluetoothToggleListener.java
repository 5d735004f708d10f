/*
 * Handles a tap on the Bluetooth tile of the settings dashboard by passing the work to
 * SettingsDashboardActivity.toggleSetting.
 */
package com.quavodor.app;

import android.view.View;

import com.quavodor.app.actions.ActionSettings;

class BluetoothToggleListener implements View.OnClickListener {

    final SettingsDashboardActivity activity;

    BluetoothToggleListener(SettingsDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The Bluetooth state is read at tap time and passed with both icons, before toggleSetting
        // changes anything.
        activity.toggleSetting(ActionSettings.SettingToExecute.Bluetooth, R.id.btnToggleBluetooth,
                ActionSettings.isBluetoothEnabled(activity),
                R.drawable.ic_action_settings_bluetooth_active,
                R.drawable.ic_action_settings_bluetooth_inactive);
    }
}
