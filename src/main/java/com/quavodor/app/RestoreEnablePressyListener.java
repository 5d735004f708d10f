/*
 * Handles the declining button of the disable-confirmation dialog by checking the enable box
 * again, which undoes the uncheck that opened the dialog.
 */
package com.quavodor.app;

import android.content.DialogInterface;
import android.widget.CheckBox;

class RestoreEnablePressyListener implements DialogInterface.OnClickListener {
    final PressyEnableClickListener parent;
    
    RestoreEnablePressyListener(PressyEnableClickListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Restore the enable Pressy check box to checked.
        CheckBox enablePressy = (CheckBox)parent.activity.findViewById(R.id.chkEnablePressy);
        enablePressy.setChecked(true);
    }
}
