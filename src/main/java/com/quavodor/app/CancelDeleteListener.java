/*
 * Handles the No button of the delete-recording dialog; onClick is empty, so the file and the list
 * stay unchanged.
 */
package com.quavodor.app;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {

    final DeleteRecordingListener deleteListener;

    CancelDeleteListener(DeleteRecordingListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
