package com.quavodor.app.actions;

import android.content.Context;

/**
 * Blocks its thread for the duration in seconds; for example, 30 gives 30000 ms. An interrupt ends
 * the wait early.
 */
class StopRecordAfterDelay implements Runnable {
	final ActionRecord record;
	final Context context;
	StopRecordAfterDelay(ActionRecord actionRecord, Context context){
		this.record = actionRecord;
		this.context = context;
	}
	@Override
	public void run() {
		// wait the duration of the recording
		try {
			Thread.sleep(1000 * record.getDuration());
		} catch (Exception e) {}
		// stop the current record
		record.stopRecording(context);
	}
}
