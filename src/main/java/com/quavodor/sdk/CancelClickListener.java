/*
 * Dialog button handler whose click does nothing, so pressing that button changes no preference,
 * flag or activity state; it only keeps a reference to the owning activity.
 */
package com.quavodor.sdk;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final PressySetDefaultLongPressActivity activity;

    CancelClickListener(PressySetDefaultLongPressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
