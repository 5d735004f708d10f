/*
 * Video action with two modes. OpenCamera launches the device's video camera app, while
 * CaptureVideo records through the shared ActionRecord flow using a chosen camera. The saved form
 * is "OpenCamera" or "<camera name>;<base record data>". For recording, onStart checks camera
 * access, registers a receiver for com.quavodor.STOP_VIDEO_RECORD and starts a foreground camera
 * service whose notification button fires that broadcast. onStop releases the recorder and camera,
 * hands the file to the media scanner, posts a notification that opens the video, clears the
 * recording marker, stops the service and unregisters the receiver.
 */
package com.quavodor.app.actions;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quavodor.app.NotificationAction;
import com.quavodor.app.PressyAppCameraForegroundService;
import com.quavodor.app.R;
import com.quavodor.app.services.CameraServices;
import com.quavodor.app.services.CameraServices.CameraMode;
import com.quavodor.app.services.CameraServices.CameraToUse;
import com.quavodor.app.services.ForegroundAppLauncher;
import com.quavodor.app.services.ToastHelper;
import com.quavodor.app.ui.action.ActionView;
import com.quavodor.app.ui.action.VideoRecordActionView;

import java.io.File;
import java.util.List;

public class ActionRecordVideo extends ActionRecord {

	public enum VideoAction
	{
		OpenCamera,
		CaptureVideo
	}
	
	/**
	 * Set only when loading CaptureVideo data; it stays null in OpenCamera mode.
	 */
	CameraToUse cameraToUse;
	private VideoAction videoAction;
	/**
	 * Static so that onStop on any instance can unregister the receiver registered by the most
	 * recent onStart.
	 */
	private static BroadcastReceiver stopReceiver = null;
	
	@Override
	public String serialize() {
		String result;
		if(VideoAction.OpenCamera == videoAction)
		{
			result = VideoAction.OpenCamera.name();
		} else {
			// Example: a 20 second fixed recording gives "<camera name>;FixedDuration:20". The
			// base data uses ':' only, so the single ';' still separates the two parts.
			String actionData = super.serialize();
			result = cameraToUse.name() + ";" + actionData;
		}
		return result;
	}

	@Override
	public void execute(final Context context) {
		if(VideoAction.OpenCamera == videoAction)
		{
			// Without camera access it only requests access in camcorder mode; the user must
			// trigger the action again afterwards.
			if(false == CameraServices.isCameraAccessGranted())
				CameraServices.requestCameraAccess(context, CameraMode.Camcorder);
			else {
				Intent intent = new Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The intent is launched only if at least one activity can handle it; otherwise a
				// toast reports that no camera app was found.
				List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
				
				if(resolveInfos != null && resolveInfos.size() > 0) {
					ForegroundAppLauncher.launchIntent(context, intent);					
				}
				else
					ToastHelper.showToastResId(context,R.string.no_camera_app_found);
			}
		} else {
			super.execute(context);
		}
	}

	@Override
	public void deserialize(String data) {
		// Any shape other than the two accepted ones leaves the fields unchanged. valueOf throws
		// for an unknown camera name, and that exception is not caught here.
		String[] dataParts = data.split(";");
		
		if(dataParts.length == 1 && dataParts[0].equals(VideoAction.OpenCamera.name()))
		{
			this.videoAction = VideoAction.OpenCamera;
		} else if(dataParts.length == 2)
		{
			this.videoAction =  VideoAction.CaptureVideo;
			this.cameraToUse = CameraToUse.valueOf(dataParts[0]);
			
			super.deserialize(dataParts[1]);
		}
	}

	@Override
	public int getCategoryId() {
		return 6;
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_action_video_small;
	}

	@Override
	public ActionView createEditor(final Context context) {		
		return new VideoRecordActionView(context);
	}
	
	@Override
	public int getTitleResId() {
		return R.string.action_type_video;
	}

	@Override
	public String getTypeName() {
		return "ActionRecordVideo";
	}

	@Override
	public int getHelpResId() {
		return R.string.action_help_word_video;
	}

	@Override
	public int getToastIconResId() {
		return R.drawable.ic_action_video_toast;
	}
	
	@Override
	protected void onStart(final Context context) {		
			
		// Without access nothing is registered and no recording starts, but execute has already
		// gone past its active check.
		if(false == CameraServices.isCameraAccessGranted())
			CameraServices.requestCameraAccess(context, CameraMode.Camcorder);
		else {
			// The notification's stop button wraps this in a broadcast PendingIntent with request
			// code 1, so pressing it reaches the VideoStopReceiver registered below.
			Intent stopActionIntent = new Intent("com.quavodor.STOP_VIDEO_RECORD");
			
			stopReceiver = new VideoStopReceiver(this);
			
			// Registered on the application context so that onStop can unregister it through the
			// same context, even when it gets a different caller.
			context.getApplicationContext().registerReceiver(stopReceiver, new IntentFilter("com.quavodor.STOP_VIDEO_RECORD"));
			
			// The recording itself is started by the StartVideoRecordRunnable given to the
			// service, not in this method.
			PressyAppCameraForegroundService.startCameraWithNotification(
					context, getNotificationIconResId(), 
					context.getString(R.string.record_msg_start), context.getString(getNotificationTitleResId()), 
					context.getString(getNotificationMessageResId()), 
					new StartVideoRecordRunnable(this, context),
					new NotificationAction(R.drawable.ic_notify_stat_action_video_record_stop, 
							context.getString(R.string.notification_bar_action_stop_video_recording), 
							PendingIntent.getBroadcast(context, 1, stopActionIntent, 0)));			
		}
	}
	
	@Override
	protected void onStop(Context context) {
		// The recorder is released before the camera it records from.
		releaseRecorder();
		
		CameraServices.releaseCamera(context);

		// This must run before broadcastRecordingState below. While the sticky intent exists it
		// returns the path of the file just recorded; after that it would build a new timestamped
		// path.
		String filePath = getRecordedFilePath(context);
        if (filePath != null) {
            Log.d("PressyApp", "Adding recorded video to gallery {"+filePath+"}");
            Uri contentUri = Uri.fromFile(new File(filePath));
            // Asks the media scanner to index the file so it appears in the gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
            
            Intent videoIntent = new Intent(Intent.ACTION_VIEW);
            videoIntent.setDataAndType(contentUri, "video/*");
            videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The current time cast to int serves as the request code, so each finished video gets
            // its own PendingIntent; FLAG_ONE_SHOT lets it be used once.
            PendingIntent contentIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), videoIntent, PendingIntent.FLAG_ONE_SHOT);
            
            NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
            	.setContentTitle(context.getString(R.string.video_taken_notification_title))
            	.setContentText(context.getString(R.string.video_taken_notification_content))
            	.setSmallIcon(R.drawable.ic_notify_stat_record_video)
            	.setContentIntent(contentIntent)
            	.setAutoCancel(true);
            
            // A thumbnail preview is added only on Jelly Bean and later. If no frame can be
            // extracted, the bitmap is null and a plain notification is posted.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
            	Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
            	
            	if(bitmap != null) {
            		notification.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
            	}
            }
            
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
            	// A time-based id keeps each video's notification from replacing an earlier one.
            	notificationManager.notify((int)System.currentTimeMillis(), notification.build());
            }
        }
        
		// Clears the recording marker so the next execute starts a new recording.
		broadcastRecordingState(context, false, null);
		
		PressyAppCameraForegroundService.stopCamera(context);

		// The null check prevents a second unregister after an earlier stop, or when onStart never
		// registered a receiver because access was missing.
		if(stopReceiver != null)
		{
			context.getApplicationContext().unregisterReceiver(stopReceiver);
			stopReceiver = null;
		}
        
	}

	@Override
	protected File getOutputDirectory() {
		// Files go into a subfolder of the shared public Movies directory.
		File moviesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
		return new File(moviesDirectory, "Pressy Videos");
	}

	@Override
	protected String getFileExtension() {
		return "mp4";
	}

	@Override
	protected int getNotificationIconResId() {
		return R.drawable.ic_notify_stat_record_video;
	}
	
	@Override
	protected int getNotificationMessageResId() {
		return R.string.record_notification_message_video;
	}
	
	@Override
	protected int getNotificationTitleResId() {
		return R.string.record_notification_title_video;
	}

	public CameraToUse getCameraToUse() {
		return cameraToUse;
	}

	public VideoAction getVideoAction() {
		return videoAction;
	}
}
