/*
 * Runs the camera action, type 3 from ActionFactory, against Robolectric's fake cameras and window
 * manager. addCameras and createLastSurface are shared with other tests: the first registers two
 * cameras, and the second fires surfaceCreated on the newest window view so that code waiting for
 * a preview surface can go on. A picture goes through the action's execute, a main-looper idle,
 * the foreground service start and surface creation, then the autofocus callback. tearDown
 * releases whatever camera CameraServices still holds in its static state, so one test cannot
 * leave a camera open for the next.
 */
package com.quavodor.app.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavodor.app.PressyAppCameraForegroundService;
import com.quavodor.app.R;
import com.quavodor.app.services.CameraServices;
import com.quavodor.app.services.ToastHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionCameraTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Back camera at index 0, front at 1, both with every flash mode. */
	public static void addCameras() {
		// The index doubles as the facing value: 0 is CAMERA_FACING_BACK and 1 is
		// CAMERA_FACING_FRONT.
		for (int i = 0; i < 2; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = i;
			info.orientation = 90;
			ShadowCamera.addCameraInfo(i, info);
			// Each camera is opened only to set its supported modes on the parameters' shadow,
			// then released so that the code under test can open it.
			Camera camera = Camera.open(i);
			shadowOf(camera.getParameters()).setSupportedFlashModes("auto", "on", "off", "torch");
			shadowOf(camera.getParameters()).setSupportedFocusModes("auto", "continuous-video");
			camera.release();
		}
	}

	/** Creates the surface that the camera code added last, as the window would. */
	public static void createLastSurface(Context context) {
		// Idling first lets posted addView calls run, so the surface view is already in the window
		// manager's list.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
		List<View> views = wm.getViews();
		// Takes the last added view and casts it to SurfaceView, so the camera code's surface must
		// be the most recent window view.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) views.get(views.size() - 1)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	@Before
	public void setUp() {
		addCameras();
	}

	@After
	public void tearDown() {
		CameraServices.releaseCamera(app);
	}

	private Action run(String data) {
		// Every run builds a fresh action from type 3 and fills it from the serialized data before
		// executing it against the application context.
		Action action = ActionFactory.createAction(3);
		action.deserialize(data);
		action.execute(app);
		return action;
	}

	/** Runs a picture rule up to its preview surface, which the camera service adds once it starts. */
	private void takePicture(String data) {
		run(data);
		shadowOf(Looper.getMainLooper()).idle();
		ActionRecordAudioTest.startService(PressyAppCameraForegroundService.class);
		createLastSurface(app);
	}

	@Test
	public void takesAPictureWithTheBackCameraAndFlashOn() {
		// "Back" and "on" are expected to select camera 0 and flash mode on, which the next
		// asserts check.
		takePicture("Back;on;false;false");
		Camera camera = CameraServices.getCamera();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals("on", camera.getParameters().getFlashMode());
		// A successful autofocus result is what leads on to the saved file, the notification and
		// the camera release asserted below.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		shadowOf(Looper.getMainLooper()).idle();

		// Exactly one file is expected, so the picture directory must hold no earlier pictures
		// when this test runs.
		File[] pictures = CameraServices.getPictureDirectory().listFiles();
		assertEquals(1, pictures.length);
		assertTrue(pictures[0].getName().endsWith(".jpg"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// beside the camera service's own notification
		boolean pictureNotified = false;
		for (Notification notification : shadowOf(nm).getAllNotifications()) {
			pictureNotified |= app.getString(R.string.picture_taken_notification_title)
					.equals(notification.extras.getString(Notification.EXTRA_TITLE));
		}
		assertTrue(pictureNotified);
		assertTrue(shadowOf(camera).isReleased());
		assertNull(CameraServices.getCamera());
		// the camera foreground service is stopped once the picture is done
		Intent stop = shadowOf(app).getNextStartedService();
		// Drains the queue of started services and keeps the last one, which must be the stop
		// request.
		while (null != shadowOf(app).peekNextStartedService()) {
			stop = shadowOf(app).getNextStartedService();
		}
		assertEquals("com.quavodor.app.STOP_SERVICE", stop.getAction());
	}

	@Test
	public void openCameraStartsTheCameraAppOrToastsWhenNoneResolves() {
		// With nothing resolving the still-image intent, the action shows a toast with the
		// no_camera_app_found text instead.
		run("OpenCamera");
		shadowOf(Looper.getMainLooper()).idle();
		TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toastText);
		assertEquals(app.getString(R.string.no_camera_app_found), text.getText().toString());

		Intent camera = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "com.example.camera";
		info.activityInfo.name = "Camera";
		// Once an activity resolves the still-image intent, the same action launches it.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(camera, info);
		run("OpenCamera");
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void aPictureFileThatCannotBeReadShowsNoToast() {
		// With invalid image data refused, the missing file decodes to nothing and showImageToast
		// must show no toast at all.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		ToastHelper.showImageToast(app, "Saved", new File(app.getCacheDir(), "missing.jpg").getPath(), 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void aCameraHeldByTheFlashlightIsNotTakenForAPicture() throws Exception {
		// The flashlight takes camera 0 first, so the picture rule finds it busy in Flashlight
		// mode and must leave it open.
		CameraServices.openCamera(0, CameraServices.CameraMode.Flashlight);
		Camera light = CameraServices.getCamera();
		takePicture("Back;off;false;false");
		// the flashlight keeps the camera
		assertEquals(CameraServices.CameraMode.Flashlight, CameraServices.getCameraMode());
		assertFalse(shadowOf(light).isReleased());
		assertNotNull(CameraServices.getCamera());
	}
}
