/*
 * Turns the video stop broadcast into onStop on the video action that registered this receiver,
 * passing the application context.
 */
package com.quavodor.app.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VideoStopReceiver extends BroadcastReceiver{
	final ActionRecordVideo videoAction;
	VideoStopReceiver(ActionRecordVideo videoAction){
		this.videoAction = videoAction;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// call stop engine
		videoAction.onStop(context.getApplicationContext());
	}
}
