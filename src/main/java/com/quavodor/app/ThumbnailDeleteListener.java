/*
 * Click handler for a cell's delete button. It keeps the adapter and the position the cell was
 * bound to, and opens a confirmation dialog whose title and message come from the adapter. Yes is
 * wired to DeleteConfirmListener and No to CancelThumbnailDeleteListener.
 */
package com.quavodor.app;

import android.view.View;

import com.quavodor.sdk.PressyDialog;

class ThumbnailDeleteListener implements View.OnClickListener {
    final MediaThumbnailAdapter adapter;
    final int position;

    ThumbnailDeleteListener(
            MediaThumbnailAdapter mediaThumbnailAdapter,
            int position) {
        this.adapter = mediaThumbnailAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PressyDialog dlg = new PressyDialog(adapter.getContext());
        dlg.setTitle(adapter.getDeleteTitleResId());
        dlg.setMessageRes(adapter.getDeleteMessageResId());
        dlg.addButton(android.R.string.yes, new DeleteConfirmListener(this));
        dlg.addButton(android.R.string.no, new CancelThumbnailDeleteListener(this));
        dlg.show();
    }
}
