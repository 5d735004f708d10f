/*
 * Re-runs ActionMediaView.updateMediaVisibility whenever the checked media option changes, so the
 * matching property panel appears.
 */
package com.quavodor.app.ui.action;

import android.widget.RadioGroup;

class MediaActionCheckListener implements RadioGroup.OnCheckedChangeListener {
	
	final ActionMediaView mediaView;
	
	MediaActionCheckListener( ActionMediaView view ) {
		mediaView = view;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		mediaView.updateMediaVisibility();
	}
}
