/*
 * Handles the cancel choice of the clear-log dialog; onClick is empty, so the stored event log
 * stays as it was.
 */
package com.quavodor.app;

import android.content.DialogInterface;

class ClearLogCancelListener implements DialogInterface.OnClickListener {

    final EventLogActivity activity;

    ClearLogCancelListener(EventLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
    }
}
