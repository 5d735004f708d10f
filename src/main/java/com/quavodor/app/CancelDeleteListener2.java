package com.quavodor.app;

import android.content.DialogInterface;

/**
 * Declining does nothing: the item and the cache stay as they were.
 */
class CancelDeleteListener2 implements DialogInterface.OnClickListener {
	final ThumbnailDeleteListener owner;
	CancelDeleteListener2(
			ThumbnailDeleteListener thumbnailDeleteListener) {
		owner = thumbnailDeleteListener;
	}

	@Override
	public void onClick(DialogInterface dlg, int which) {
	}
}
