/*
 * Logs MediaRecorder errors together with their what and extra codes, and takes no other action.
 */
package com.quavodor.app.actions;

import android.media.MediaRecorder;
import android.util.Log;

class ActionRecordErrorListener implements MediaRecorder.OnErrorListener{
	final ActionRecord record;
	ActionRecordErrorListener(ActionRecord record){
		this.record = record;
	}
	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		Log.e("PressyApp","Error while recording (what=" + what + ", extra=" + extra + ")");
	}
}
