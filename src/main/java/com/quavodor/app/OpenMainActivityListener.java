/*
 * Leaves the settings dashboard for MainActivity, starting it in a new task and finishing the
 * dashboard.
 */
package com.quavodor.app;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.View;

class OpenMainActivityListener implements View.OnClickListener {

    final SettingsDashboardActivity activity;

    OpenMainActivityListener(SettingsDashboardActivity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        final Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(),
                MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, so older devices get NEW_TASK alone
        // and earlier activities in the task are not cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
        // finish removes the dashboard itself, whatever the API level.
        activity.finish();
    }
}
