/*
 * A click on its view sends a single media "next track" key press through MediaKeyDispatcher,
 * using the dashboard activity as the context.
 */
package com.quavodor.app;

import android.view.KeyEvent;
import android.view.View;

import com.quavodor.app.services.MediaKeyDispatcher;

class NextTrackClickListener implements View.OnClickListener {

    final SettingsDashboardActivity activity;

    NextTrackClickListener(SettingsDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaKeyDispatcher.sendMediaKeyPress(activity, KeyEvent.KEYCODE_MEDIA_NEXT);
    }
}
