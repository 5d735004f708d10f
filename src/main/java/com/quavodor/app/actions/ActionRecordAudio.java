/*
 * Records microphone audio into the shared ActionRecord.recorder. onStart resets and configures
 * the recorder, sets the output file and registers a receiver for the stop broadcast. It then
 * starts the foreground service with a StartAudioRecordRunnable, which prepares and starts
 * recording, and a notification stop button that sends that broadcast. The broadcast reaches
 * AudioStopReceiver, which calls onStop. onStop releases the recorder when recording is active,
 * broadcasts the inactive state, stops the service and unregisters the receiver. The overrides
 * supply a folder under the public Music directory and the 3gp extension.
 */
package com.quavodor.app.actions;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.quavodor.app.NotificationAction;
import com.quavodor.app.PressyAppAudioRecordForegroundService;
import com.quavodor.app.R;
import com.quavodor.app.services.ToastHelper;
import com.quavodor.app.ui.action.ActionView;
import com.quavodor.app.ui.action.AudioRecordActionView;

import java.io.File;

public class ActionRecordAudio extends ActionRecord{
	
	// Static: each press runs a new Action object, and the stop press must unregister the
	// receiver that the start press registered.
	private static BroadcastReceiver stopReceiver;
	
	public static File getRecordingDirectory(){
		// Only builds the path: neither the Music directory nor the subfolder is created here.
		File musicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		return new File(musicDirectory,"Pressy Audio");
	}
	
	// returns true if properties were set successfully. otherwise false.
	protected boolean configureRecorder(MediaRecorder mediaRecorder, Context context){
		
		boolean ok = true;
		
		try{
			// MediaRecorder requires this order: source, then output format, then encoder. Calling
			// them out of order throws IllegalStateException, which the catch turns into false.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		}catch(Exception e){
			Log.e("PressyApp", "Error setting recorder properties for audio record", e);
			ok = false;
		}
		return ok;
	}
	@Override
	public int getCategoryId() {
		return 5;
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_action_record_small;
	}

	@Override
	public ActionView createEditor(Context context) {
		return new AudioRecordActionView(context);
	}

	@Override
	public int getTitleResId() {
		return R.string.action_type_record;
	}

	@Override
	public String getTypeName() {
		return "ActionRecordAudio";
	}

	@Override
	public int getHelpResId() {
		return R.string.action_help_word_record;
	}
	@Override
	public int getToastIconResId() {
		return R.drawable.ic_action_record_toast;
	}

	@Override
	protected void onStart(final Context context) {
		
		final String filePath = this.getRecordedFilePath(context);
		
		if(null == filePath){
			Log.e("PressyApp","Start record canceled. Can't create file");
			return;
		}
		
		// start recording...
		try{
			
			// Returns the shared recorder to its idle state, so settings left over from an earlier
			// record do not clash with the new ones.
			recorder.reset();
			
			boolean recorderPropertiesSet = configureRecorder(recorder, context);
			
			if(false == recorderPropertiesSet){
				// Clears any partly applied settings before giving up, so the next start begins
				// from idle.
				recorder.reset();
				ToastHelper.showToastResId(context, R.string.record_error_initializing_record);
				return;
			}
			
			Log.d("PressyApp", "Recorder properties set successfully");
			
			// set output file
			recorder.setOutputFile(filePath);
			
			// listen to stop record events
			Intent iStopRecord = new Intent("com.quavodor.STOP_AUDIO_RECORD");
			stopReceiver = new AudioStopReceiver(this);
			// Registered on the application context, because onStop unregisters from the
			// application context and the two must match.
			context.getApplicationContext().registerReceiver(stopReceiver, new IntentFilter("com.quavodor.STOP_AUDIO_RECORD"));
			// The recorder is not started here: the service is given StartAudioRecordRunnable to
			// prepare and start it. The notification's stop action is a broadcast PendingIntent
			// with request code 1 for the same action the receiver listens to.
			PressyAppAudioRecordForegroundService.startAudioRecordWithNotification(
					context,
					this.getNotificationIconResId(),
					context.getString(R.string.record_msg_start),
					context.getString(this.getNotificationTitleResId()),
					context.getString(this.getNotificationMessageResId()),
					new StartAudioRecordRunnable(this, context, filePath),
					new NotificationAction(R.drawable.ic_notify_stat_action_audio_record_stop, 
											context.getString(R.string.notification_bar_action_stop_audio_recording), 
											PendingIntent.getBroadcast(context,1,iStopRecord,0)));
			
		}catch(Exception e){
			Log.e("PressyApp", "Record initialization failed", e);
			ToastHelper.showToastResId(context, R.string.record_error_initializing_record);
			// Also unregisters the receiver and stops the service if either was already set up
			// before the failure.
			this.onStop(context);
		}
	}
	@Override
	protected void onStop(Context context) {
		
		try{
			// release the recorder only while a record is active
			if(true == this.isRecordingActive(context)){
				
				Log.i("PressyApp", "Stopping record");
				
				this.releaseRecorder();
			}
		}catch(Exception e){
			Log.e("PressyApp", "Error stopping record", e);
		}
		// Runs even when no record was active, so listeners always end up seeing the stopped
		// state.
		broadcastRecordingState(context, false, null);
		PressyAppAudioRecordForegroundService.stopAudioRecord(context);
		
		// The null check and the reset to null make a second onStop skip unregistering, which
		// would otherwise throw for a receiver that is not registered.
		if(null != stopReceiver){
			context.getApplicationContext().unregisterReceiver(stopReceiver);
			stopReceiver = null;
		}
	}
	@Override
	protected File getOutputDirectory() {
		return getRecordingDirectory();
	}
	@Override
	protected String getFileExtension() {
		return "3gp";
	}
	@Override
	protected int getNotificationIconResId() {
		return R.drawable.ic_notify_stat_record_audio;
	}
	@Override
	protected int getNotificationTitleResId() {
		return R.string.record_notification_title_audio;
	}
	@Override
	protected int getNotificationMessageResId() {
		return R.string.record_notification_message_audio;
	}
}
