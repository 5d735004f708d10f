/*
 * Drives QRScanActivity's camera preview path with hand-made frames and checks its lifecycle
 * handling. The first test installs a PreviewFrameCallback itself and feeds a blank frame and then
 * one showing a QR code. It expects the activity to stay open after the first and to finish with
 * the decoded text as its result after the second. The second test checks that a pause, stop,
 * restart and resume leaves an open camera and a single preview view.
 */
package com.quavodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QRScanActivityTest {

	@Test
	public void decodesQrCodeInPreviewFrame() throws Exception {
		QRScanActivity activity = Robolectric.buildActivity(QRScanActivity.class).setup().get();
		Camera camera = activity.camera;
		Camera.Parameters parameters = camera.getParameters();
		// The frame arrays below are sized from these same 320 by 240 dimensions, so the two must
		// change together.
		parameters.setPreviewSize(320, 240);
		camera.setParameters(parameters);
		// as CameraPreviewView does once its surface is up (Robolectric's holder has no Surface)
		camera.setPreviewCallback(new PreviewFrameCallback(activity));

		// an NV21 frame: a blank one first, then one showing a QR code
		byte[] frame = new byte[320 * 240 * 3 / 2];
		// 320 * 240 = 76,800 luma bytes plus half that again, 38,400, of interleaved chroma makes
		// 115,200 bytes; 128 turns every byte mid-grey, so nothing decodes and the activity must
		// not finish.
		Arrays.fill(frame, (byte) 128);
		shadowOf(camera).invokePreviewCallback(frame);
		assertFalse(activity.isFinishing());

		// Encoding at exactly the frame size maps each matrix cell onto one luma pixel.
		BitMatrix code = new QRCodeWriter().encode("CODE-7", BarcodeFormat.QR_CODE, 320, 240);
		// Only the luma plane, the first 76,800 bytes, is rewritten, with 16 for dark cells and
		// 235 for light ones; the chroma stays at a neutral 128.
		for (int y = 0; y < 240; y++)
			for (int x = 0; x < 320; x++)
				frame[y * 320 + x] = code.get(x, y) ? (byte) 16 : (byte) 235;
		shadowOf(camera).invokePreviewCallback(frame);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("CODE-7", shadowOf(activity).getResultIntent().getStringExtra("extra_scan_result"));
	}

	@Test
	public void returningToTheScreenOpensTheCameraAgain() {
		ActivityController<QRScanActivity> controller = Robolectric.buildActivity(QRScanActivity.class).setup();
		controller.pause().stop().restart().resume();
		assertNotNull(controller.get().camera);
		// Exactly one child shows that reopening the camera replaces the preview view rather than
		// stacking a second one.
		assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.previewPlaceholder)).getChildCount());
	}
}
