/*
 * Click handler held by the settings screen; it opens the about screen by starting an explicit
 * intent from that same activity.
 */
package com.quavodor.app;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    AboutClickListener(SettingsActivity source) { 
        activity = source;
    }

    @Override
    public void onClick(View view) {
        // Go to the about page.
        Intent launchAboutIntent = new Intent(activity, AboutActivity.class);
        activity.startActivity(launchAboutIntent);
    }
}
