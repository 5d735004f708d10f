/*
 * Shared logic for actions that record media, either as a toggle or for a fixed number of seconds,
 * stored as "Toggle" or "FixedDuration:<seconds>". A running recording is marked by a sticky
 * broadcast with action com.quavodor.ACTION_RECORDING_ACTIVE, which subclasses publish and remove
 * through broadcastRecordingState. execute reads that marker to choose between startRecording and
 * stopRecording, and subclasses do the device work in onStart and onStop. One static MediaRecorder
 * and one static lock are shared by every instance, so starting and stopping run one at a time.
 */
package com.quavodor.app.actions;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.util.Log;

import com.quavodor.app.R;
import com.quavodor.app.services.ToastHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class ActionRecord extends Action {

	public enum RecordType
	{
		Toggle,
		FixedDuration
	}

	public final static int[] durationOptions = {5,10,15,20,30,40,50,60};
	/**
	 * Created on first start, reset on later starts and set back to null by releaseRecorder; every
	 * subclass and instance uses this same recorder.
	 */
	protected static MediaRecorder recorder;
	private RecordType recordType = RecordType.Toggle;
	/**
	 * Used only in FixedDuration mode and left null for Toggle.
	 */
	private Integer fixedDuration = null;
	
	/**
	 * Static so that starting and stopping are serialized across all recording actions, not just
	 * within one instance.
	 */
	private static Object lock = new Object();
	
	@Override
	public String serialize() {
		// Example: FixedDuration with 30 gives "FixedDuration:30", and Toggle gives "Toggle".
		String result = null;
		if (RecordType.Toggle == recordType) {
			result = RecordType.Toggle.name();
		} else 	if (RecordType.FixedDuration == recordType) {
			result = RecordType.FixedDuration.name() + ":" + fixedDuration;
		}
		return result;
	}

	@Override
	public void deserialize(String data) {
    	try {
    		// Any other shape keeps the current fields, so a fresh instance stays in Toggle mode.
    		// A null input throws inside the try and only logs.
    		String[] parts = data.split(":");
    		if (parts.length == 1 && true == parts[0].equals(RecordType.Toggle.name())) {
    			recordType = RecordType.Toggle;
    		} else if (parts.length == 2 && true == parts[0].equals(RecordType.FixedDuration.name())) {
    			// The mode is switched before parseInt, so "FixedDuration:abc" leaves
    			// FixedDuration with the previous duration (null on a fresh instance), which
    			// validate then rejects.
    			recordType = RecordType.FixedDuration;
    			fixedDuration = Integer.parseInt(parts[1]);
        	} else {
        		Log.e("PressyApp", "Error deserializing record action. Using default values");        		
        	}    		    	
    	} catch(Exception e) {
    		Log.e("PressyApp", "Error deserializing record action. Using default values", e);
    	}
	}

	@Override
	public ActionStatus validate(Context context) {
    	// Toggle mode always passes. "FixedDuration:0" fails because the duration must be a
    	// positive number.
    	ActionStatus result = ActionStatus.getEmpty();
    	if (RecordType.FixedDuration == recordType) {
    		//Validating duration
    		if (fixedDuration == null || fixedDuration <= 0) {
    			result = new ActionStatus(false, context.getString(R.string.validation_error_invalid_record_duration));
    		}
    	}
		return result;
	}

	@Override
	public void execute(Context context) {
		if (RecordType.FixedDuration == getRecordType()) {
			// In fixed mode a second trigger while any recording is active only shows a toast and
			// never stops the recording.
			if (true == isRecordingActive(context)) {
				ToastHelper.showToastResId(context, R.string.record_msg_already_active_record);
			} else {
				startRecording(context);
			}
		} else if (RecordType.Toggle == getRecordType()) {
			if (false == isRecordingActive(context)) {
				startRecording(context);
			} else {
				// The sticky intent stores the file extension of whichever action started the
				// recording. A toggle stops only a recording with its own extension and leaves one
				// of another kind running.
				String type = getActiveRecordType(context);
				if (type != null && true == getFileExtension().equals(type)) {
					stopRecording(context);
				} else {
					ToastHelper.showToastResId(context, R.string.record_msg_already_active_record);
				}
			}
		}
	}

	final void stopRecording(final Context context) {
		synchronized(lock) {
			try {				
				// Failures in onStop are logged and swallowed, so callers cannot tell whether the
				// stop succeeded.
				onStop(context);
			} catch(Exception ex) {
				Log.e("PressyApp", "Error stopping record", ex);
			}
        }    	
    }
	
	private void startRecording(final Context context) {
		
		synchronized(lock) {
			try {				
				// The shared recorder is reused after reset rather than replaced, so configuration
				// done by an earlier start is cleared before onStart sets it up again.
				if (recorder == null) {
					recorder = new MediaRecorder();
				} else {
					recorder.reset();
				}
				
				// The listener is replaced on every start, so errors are reported to the instance
				// that started last.
				recorder.setOnErrorListener(new ActionRecordErrorListener(this));
				
				onStart(context);
				
				if (RecordType.FixedDuration == getRecordType()) {
					Log.i("PressyApp", "Start record for " + getDuration() + " seconds");
					// Stopping is handed to a separate thread so this call, and the lock, are
					// released while the recording runs.
					new Thread(new StopRecordAfterDelay(this, context)).start();
				} 
			} catch(Exception ex) {
				Log.e("PressyApp", "Error starting record", ex);				
			}
        }
	}
	
	private String getActiveRecordType(Context context) {
		String result = null;
		// Passing a null receiver only returns the current sticky intent, or null if none exists,
		// without registering anything.
		Intent intent = context.registerReceiver(null, new IntentFilter("com.quavodor.ACTION_RECORDING_ACTIVE"));
		if (intent != null) {
			result = intent.getStringExtra("extra_record_type");
		}
		return result;
	}
	
	public String getRecordedFilePath(Context context) {
		String result = null;
		
		// While a recording is active, this returns the path saved in the sticky intent, so onStop
		// finds the file just written.
		if (true == isRecordingActive(context)) {
			Intent intent = context.registerReceiver(null, new IntentFilter("com.quavodor.ACTION_RECORDING_ACTIVE"));
			if (intent != null) {
				result = intent.getStringExtra("extra_recorded_file_path");
			}
		} else {
			File outputDirectory = getOutputDirectory();
			// Returns null when the directory neither exists nor can be created.
			if (!outputDirectory.exists() && !outputDirectory.mkdirs()) {
				Log.d("PressyApp", "Can't create directory to record file");
			} else {
				String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				// Example: with extension mp4 the name is PressyRecord_<yyyyMMddHHmmss>.mp4, in
				// the device's local time.
				String filename = "PressyRecord_" + timeStamp + "." + getFileExtension();
				result = outputDirectory.getPath() + File.separator + filename;
			}
		}
		return result;
	}
	
	protected void broadcastRecordingState(Context context, boolean active, String path) {
		Intent intent = new Intent("com.quavodor.ACTION_RECORDING_ACTIVE");
		if (true == active) {
			intent.putExtra("extra_recorded_file_path", path);
			intent.putExtra("extra_record_type", getFileExtension());
			// The sticky intent stays after delivery, which is what lets isRecordingActive and
			// getRecordedFilePath read it later.
			context.sendStickyBroadcast(intent);
		} else {
			// Removing it needs only the matching action, so the extras are not set on this path.
			context.removeStickyBroadcast(intent);
		}
	}
	
	protected boolean isRecordingActive(Context context) {
		boolean result = false;		
		// Presence of the sticky intent alone means active, whichever recording action published
		// it.
		Intent intent = context.registerReceiver(null, new IntentFilter("com.quavodor.ACTION_RECORDING_ACTIVE"));
		if (intent != null) {
			result = true;
		}		
		return result;
	}
	
	protected abstract void onStart(Context context);
	protected abstract void onStop(Context context);
	protected abstract File getOutputDirectory(); 
	protected abstract String getFileExtension();
	protected abstract int getNotificationIconResId();
	protected abstract int getNotificationMessageResId();
	protected abstract int getNotificationTitleResId();


	public RecordType getRecordType()
	{
		return recordType;
	}

	public Integer getDuration()
	{
		return fixedDuration;
	}
	
	protected void releaseRecorder() {
    	try {
	    	if(recorder != null)
	    	{
	    		// stop must come before reset and release. If it throws, the later calls and the
	    		// null assignment are skipped and only a warning is logged.
	    		recorder.stop();
	    		recorder.reset();
	    		recorder.release();
	    		recorder = null;
	    	}
    	} catch(Exception ex) {
    		Log.w("PressyApp","Failed clearing media recorder", ex);
    	}
	}
	
}
