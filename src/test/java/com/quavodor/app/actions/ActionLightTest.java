/*
 * Checks the light action, type 4 from ActionFactory, in its Toggle and Blink forms. Turning the
 * light on opens a camera in torch mode, holds a wake lock and sends a start-service intent.
 * Turning it off sets the flash off, releases the camera and the wake lock and sends a
 * stop-service intent. Cameras come from ActionCameraTest.addCameras, and tearDown releases any
 * camera that CameraServices still holds.
 */
package com.quavodor.app.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;
import android.os.PowerManager;

import com.quavodor.app.services.CameraServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class ActionLightTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ActionCameraTest.addCameras();
	}

	@After
	public void tearDown() {
		CameraServices.releaseCamera(app);
	}

	private void run(String data) {
		Action action = ActionFactory.createAction(4);
		action.deserialize(data);
		action.execute(app);
	}

	@Test
	public void toggleTurnsTheTorchOnThenOff() {
		run("Toggle");
		// The torch state is asserted only after the preview surface exists, as the camera code
		// waits for it.
		ActionCameraTest.createLastSurface(app);
		Camera camera = CameraServices.getCamera();
		assertTrue(CameraServices.isLightOn());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		// The lock is kept here because turning the light off sets CameraServices.wakeLock to
		// null, and the test still needs to check that the lock was released.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		assertEquals("com.quavodor.app.START_SERVICE", shadowOf(app).getNextStartedService().getAction());

		// A second Toggle sees the light on and turns it off; the idle lets any posted part of
		// that finish.
		run("Toggle");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(CameraServices.isLightOn());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isReleased());
		assertFalse(lock.isHeld());
		assertNull(CameraServices.wakeLock);
		assertEquals("com.quavodor.app.STOP_SERVICE", shadowOf(app).getNextStartedService().getAction());
	}

	@Test
	public void blinkTurnsTheLightOnThenOff() {
		run("Blink;0");
		// the light starts, then the blink's turn-off runs after it
		shadowOf(Looper.getMainLooper()).runOneTask();
		Camera camera = CameraServices.getCamera();
		assertTrue(CameraServices.isLightOn());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(CameraServices.isLightOn());
		assertTrue(shadowOf(camera).isReleased());
	}
}
