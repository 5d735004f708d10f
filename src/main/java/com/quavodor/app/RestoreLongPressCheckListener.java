/*
 * Handles the declining button of the dialog shown when long presses are unchecked; it checks the
 * long-press box again, so the uncheck that opened the dialog is undone.
 */
package com.quavodor.app;

import android.content.DialogInterface;
import android.widget.CheckBox;

class RestoreLongPressCheckListener implements DialogInterface.OnClickListener {
    final LongPressCheckClickListener parent;
    
    RestoreLongPressCheckListener(LongPressCheckClickListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Restore the enable long presses check box.
        CheckBox longPress = (CheckBox)parent.activity.findViewById(R.id.chkEnableLongPresses);
        longPress.setChecked(true);
    }
}
