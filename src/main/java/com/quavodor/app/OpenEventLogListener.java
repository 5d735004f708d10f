/*
 * Opens EventLogActivity on click; the settings activity is not finished, so it stays beneath the
 * event log.
 */
package com.quavodor.app;

import android.content.Intent;
import android.view.View;

class OpenEventLogListener implements View.OnClickListener {

    final SettingsActivity activity;

    OpenEventLogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EventLogActivity.class);
        activity.startActivity(intent);
    }
}
