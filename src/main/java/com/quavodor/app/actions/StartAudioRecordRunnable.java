/*
 * Runs inside the audio-record foreground service after onStart has configured the shared recorder
 * and set its output file. It prepares and starts the recorder, then broadcasts the active state
 * with the file path. On any failure it shows an error toast and calls onStop to release the
 * recorder and unregister the receiver.
 */
package com.quavodor.app.actions;

import android.content.Context;
import android.util.Log;

import com.quavodor.app.R;
import com.quavodor.app.services.ToastHelper;

class StartAudioRecordRunnable implements Runnable {
	final ActionRecordAudio audioAction;
	final Context context;
	final String filePath;
	StartAudioRecordRunnable(ActionRecordAudio audioAction, Context context, String filePath){
		this.audioAction = audioAction;
		this.context = context;
		this.filePath = filePath;
	}
	@Override
	public void run() {
		try{
			// prepare and record
			ActionRecord.recorder.prepare();
			ActionRecord.recorder.start();
			audioAction.broadcastRecordingState(context, true, filePath);
			Log.i("PressyApp", "Record started successfully. file: " + filePath);
		}catch(Exception e){
			Log.e("PressyApp", "Start record failed", e);
			ToastHelper.showToastResId(context, R.string.record_error_initializing_record);
			audioAction.onStop(context);
		}
	}
}
