/*
 * Turns the stop-recording broadcast into onStop on the audio action that registered this
 * receiver, passing the application context.
 */
package com.quavodor.app.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AudioStopReceiver extends BroadcastReceiver{
	final ActionRecordAudio audioAction;
	AudioStopReceiver(ActionRecordAudio audioAction){
		this.audioAction = audioAction;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// call stop engine
		audioAction.onStop(context.getApplicationContext());
	}
}
