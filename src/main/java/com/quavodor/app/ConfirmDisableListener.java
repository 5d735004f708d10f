package com.quavodor.app;

import android.content.DialogInterface;

class ConfirmDisableListener implements DialogInterface.OnClickListener {
    final PressyEnableClickListener parent;
    
    ConfirmDisableListener(PressyEnableClickListener parent) {
        this.parent = parent;
    }
    
    /**
     * Yes leaves the check box unchecked as the user set it.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do here (the user has pressed 'Yes' and Pressy is disabled).
    }
}
