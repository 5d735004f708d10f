package com.quavodor.app;

import android.view.View;

import com.quavodor.app.services.HelpRequest;

class ResetSettingsClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    ResetSettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HelpRequest.startHelpActivity(activity);
    }
}
