/*
 * Handles the Yes button of the delete-recording dialog by removing the recording's file and its
 * list row.
 */
package com.quavodor.app;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final DeleteRecordingListener deleteListener;

    ConfirmDeleteListener(DeleteRecordingListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The file is deleted on disk first, then the same File object is removed from the adapter
        // so its row disappears.
        deleteListener.itemView.recording.delete();
        deleteListener.itemView.adapter.remove(deleteListener.itemView.recording);
    }
}
