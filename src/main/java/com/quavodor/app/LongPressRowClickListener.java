package com.quavodor.app;

import android.view.View;
import android.widget.CheckBox;

class LongPressRowClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    LongPressRowClickListener(SettingsActivity source) { 
        activity = source;
    }

    @Override
    public void onClick(View connectedLayout) {
        // Whenever the heading, summary, or layout itself is clicked, toggle the checkbox.
        CheckBox enableLongPresses = (CheckBox)activity.findViewById(R.id.chkEnableLongPresses);
        // performClick rather than setChecked, so the check box's click listener runs as if it
        // were tapped.
        enableLongPresses.performClick();
    }
}
