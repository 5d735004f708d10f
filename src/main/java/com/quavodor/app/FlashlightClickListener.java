/*
 * Each tap on the dashboard's light button starts a new background thread that runs
 * FlashlightToggleTask.
 */
package com.quavodor.app;

import android.view.View;

class FlashlightClickListener implements View.OnClickListener {

    /**
     * FlashlightToggleTask reads this field to reach the activity.
     */
    final SettingsDashboardActivity activity;

    FlashlightClickListener(SettingsDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // the light action runs off the UI thread
        new Thread(new FlashlightToggleTask(this)).start();
    }
}
