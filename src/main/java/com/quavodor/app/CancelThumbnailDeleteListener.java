/*
 * Handles the negative button of a thumbnail delete confirmation, and the click has no effect
 * beyond what the dialog does on its own.
 */
package com.quavodor.app;

import android.content.DialogInterface;

/**
 * Declining does nothing: the item and the cache stay as they were.
 */
class CancelThumbnailDeleteListener implements DialogInterface.OnClickListener {
	final ThumbnailDeleteListener owner;
	CancelThumbnailDeleteListener(
			ThumbnailDeleteListener thumbnailDeleteListener) {
		// Holds the delete listener that created this one.
		owner = thumbnailDeleteListener;
	}

	@Override
	public void onClick(DialogInterface dlg, int which) {
	}
}
