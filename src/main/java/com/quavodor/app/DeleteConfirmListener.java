/*
 * Handles the Yes button of the thumbnail delete dialog by asking the owning listener's adapter to
 * delete the item at the position that listener holds.
 */
package com.quavodor.app;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final ThumbnailDeleteListener owner;

	DeleteConfirmListener(
			ThumbnailDeleteListener thumbnailDeleteListener) {
		owner = thumbnailDeleteListener;
	}

	@Override
	public void onClick(DialogInterface dlg, int which) {
		owner.adapter.deleteItem(owner.position);
	}
}
