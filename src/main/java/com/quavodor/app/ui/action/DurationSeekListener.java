/*
 * Refreshes the record view's fixed-duration label on every progress change, whether it comes from
 * the user or from setProgress. Touch tracking is ignored.
 */
package com.quavodor.app.ui.action;

import android.widget.SeekBar;

class DurationSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final RecordActionView recordView;
	
	DurationSeekListener( RecordActionView view ) {
		recordView = view;
	}
	
	@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		recordView.updateRecordOption();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
