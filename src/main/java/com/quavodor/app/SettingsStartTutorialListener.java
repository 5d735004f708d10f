/*
 * Closes the settings screen with RESULT_OK and the extra extra_start_tutorial set to true, so the
 * activity that started it receives the request in onActivityResult.
 */
package com.quavodor.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SettingsStartTutorialListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsStartTutorialListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent data = new Intent();
        data.putExtra("extra_start_tutorial", true);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
