/*
 * Sets the stored TotalExecutedActions counter to 0 and asks the event log screen to refresh its
 * display.
 */
package com.quavodor.app;

import android.view.View;

import com.quavodor.app.services.PressySettings;

class ResetCountersClickListener implements View.OnClickListener {

    final EventLogActivity activity;

    ResetCountersClickListener(EventLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        PressySettings.setInt(activity, "TotalExecutedActions", 0);
        // The refresh comes after the write, so the screen shows the zero.
        activity.updateTotalExecutedActions();
    }
}
