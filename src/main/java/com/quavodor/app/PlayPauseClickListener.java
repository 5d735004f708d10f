/*
 * A click on its view sends a media play/pause key press through MediaKeyDispatcher, using the
 * dashboard activity as the context; the same key toggles between the two.
 */
package com.quavodor.app;

import android.view.KeyEvent;
import android.view.View;

import com.quavodor.app.services.MediaKeyDispatcher;

class PlayPauseClickListener implements View.OnClickListener {

    final SettingsDashboardActivity activity;

    PlayPauseClickListener(SettingsDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaKeyDispatcher.sendMediaKeyPress(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    }

}
