package com.quavodor.app;

import android.view.View;
import android.widget.CheckBox;

class EnablePressyRowClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    EnablePressyRowClickListener(SettingsActivity source) { 
        activity = source;
    }

    @Override
    public void onClick(View connectedLayout) {
        // Whenever the heading, summary, or layout itself is clicked, toggle the checkbox.
        CheckBox enablePressy = (CheckBox)activity.findViewById(R.id.chkEnablePressy);
        // performClick rather than setChecked, so the check box's click listener runs as if it
        // were tapped.
        enablePressy.performClick();
    }
}
