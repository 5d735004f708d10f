/*
 * Handles the delete button on a recording row: it asks for confirmation in a PressyDialog whose
 * Yes and No buttons go to ConfirmDeleteListener and CancelDeleteListener.
 */
package com.quavodor.app;

import android.view.View;

import com.quavodor.sdk.PressyDialog;

class DeleteRecordingListener implements View.OnClickListener {

    final RecordingItemView itemView;
    final RecordingListAdapter adapter;

    DeleteRecordingListener(RecordingItemView itemView, RecordingListAdapter adapter) {
        this.itemView = itemView;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        final PressyDialog dialog = new PressyDialog(itemView.getContext());
        dialog.setTitle(R.string.delete_audio_file_are_you_sure_title);
        dialog.setMessageRes(R.string.delete_audio_file_are_you_sure_message);
        // Each button listener receives this listener and reaches the row's File and adapter
        // through itemView when it is clicked.
        dialog.addButton(android.R.string.yes, new ConfirmDeleteListener(this));
        dialog.addButton(android.R.string.no, new CancelDeleteListener(this));
        dialog.show();
    }
}
