/*
 * On click shows a toast with the restore-settings button text; no settings are read or changed
 * here.
 */
package com.quavodor.app;

import android.view.View;

import com.quavodor.app.services.ToastHelper;

class RestoreSettingsClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    RestoreSettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastHelper.showToastResId(activity, R.string.button_text_restore_settings);
    }
}
