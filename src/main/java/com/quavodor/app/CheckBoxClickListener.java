/*
 * Forwards a click on any view to the given check box through performClick, so the box toggles and
 * fires its own listeners as if it had been tapped directly.
 */
package com.quavodor.app;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    final CheckBox checkBox;

    CheckBoxClickListener(SettingsActivity activity, CheckBox checkBox) { 
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View buttonView) {
        // Perform the click on the check box.
        checkBox.performClick();
    }
}
