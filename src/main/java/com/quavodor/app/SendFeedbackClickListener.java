/*
 * A click on its view opens the help activity through HelpRequest, started from the settings
 * activity that owns the listener.
 */
package com.quavodor.app;

import android.view.View;

import com.quavodor.app.services.HelpRequest;

class SendFeedbackClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SendFeedbackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HelpRequest.startHelpActivity(activity);
    }
}
