/*
 * Tests video recording by the action built for type 6, which shares the camera held by
 * CameraServices and the static ActionRecord.recorder. A "Back;Toggle" run plus the started
 * foreground service and a created preview surface put the camera in Camcorder mode and start
 * recording; a second identical run stops it, releases recorder and camera and posts a video-taken
 * notification.
 */
package com.quavodor.app.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import com.quavodor.app.PressyAppCameraForegroundService;
import com.quavodor.app.R;
import com.quavodor.app.services.CameraServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class ActionRecordVideoTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		// The camera is static state in CameraServices, so it is released after each test to keep
		// the next one from inheriting it.
		CameraServices.releaseCamera(app);
	}

	private void run(String data) {
		Action action = ActionFactory.createAction(6);
		action.deserialize(data);
		action.execute(app);
	}

	@Test
	public void recordsVideoWithTheBackCameraUntilTheSecondPress() {
		ActionCameraTest.addCameras();
		// Registers a high-quality profile for camera 0 so the recorder has a profile to configure
		// from.
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
				ShadowCamcorderProfile.createProfile(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11));
		run("Back;Toggle");
		ActionRecordAudioTest.startService(PressyAppCameraForegroundService.class);
		// The service is started before the preview surface is created, and the recorder is
		// checked only after both.
		ActionCameraTest.createLastSurface(app);
		Camera camera = CameraServices.getCamera();
		assertEquals(CameraServices.CameraMode.Camcorder, CameraServices.getCameraMode());
		MediaRecorder recorder = ActionRecord.recorder;
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		assertEquals(camera, shadowOf(recorder).getCamera());
		assertEquals(MediaRecorder.VideoSource.CAMERA, shadowOf(recorder).getVideoSource());
		assertTrue(shadowOf(recorder).getOutputPath().endsWith(".mp4"));

		run("Back;Toggle");
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertTrue(shadowOf(camera).isReleased());
		assertNull(CameraServices.getCamera());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		boolean posted = false;
		// Scans every posted notification, since the video-taken one need not be the only or the
		// latest.
		for (Notification notification : shadowOf(nm).getAllNotifications()) {
			posted |= app.getString(R.string.video_taken_notification_title).equals(notification.extras.getString(Notification.EXTRA_TITLE));
		}
		assertTrue(posted);
	}
}
