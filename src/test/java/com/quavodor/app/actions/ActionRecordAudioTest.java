/*
 * Tests the audio recording action built for type 5 together with its foreground service.
 * Executing the action leaves a START_SERVICE intent among the started services; startService then
 * creates the service with that intent as the system would, after which the shared static
 * ActionRecord.recorder holds the live MediaRecorder. Stopping, by a second Toggle or when a fixed
 * duration runs out, must release the recorder, null the static field and unregister the
 * AudioStopReceiver.
 */
package com.quavodor.app.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;

import com.quavodor.app.PressyAppAudioRecordForegroundService;
import com.quavodor.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class ActionRecordAudioTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void run(String data) {
		Action action = ActionFactory.createAction(5);
		action.deserialize(data);
		action.execute(app);
	}

	/** Runs the foreground service for the start intent the action sent, as the system would. */
	static <T extends Service> T startService(Class<T> service) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("com.quavodor.app.START_SERVICE", intent.getAction());
		// Callers read ActionRecord.recorder only after this, once the service has been created
		// and has received its start command.
		return Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
	}

	/**
	 * Scans the shadow application's registered receivers for an AudioStopReceiver, which the
	 * tests expect while recording and not after it stops.
	 */
	private static boolean stopReceiverRegistered() {
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.broadcastReceiver instanceof AudioStopReceiver) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void toggleStartsThenStopsOnTheSecondPress() {
		run("Toggle");
		PressyAppAudioRecordForegroundService service = startService(PressyAppAudioRecordForegroundService.class);
		MediaRecorder recorder = ActionRecord.recorder;
		ShadowMediaRecorder shadow = shadowOf(recorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
		assertTrue(shadow.getOutputPath().startsWith(ActionRecordAudio.getRecordingDirectory().getPath()));
		assertTrue(shadow.getOutputPath().endsWith(".3gp"));
		Notification.Action stop = shadowOf(service).getLastForegroundNotification().actions[0];
		assertEquals(app.getString(R.string.notification_bar_action_stop_audio_recording), stop.title.toString());
		assertTrue(stopReceiverRegistered());

		run("Toggle");
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
		assertNull(ActionRecord.recorder);
		assertFalse(stopReceiverRegistered());
		// The second Toggle also sends a STOP_SERVICE intent to end the foreground service.
		assertEquals("com.quavodor.app.STOP_SERVICE", shadowOf(app).getNextStartedService().getAction());
	}

	@Test
	public void fixedDurationStopsByItself() throws Exception {
		run("FixedDuration:1");
		startService(PressyAppAudioRecordForegroundService.class);
		ShadowMediaRecorder shadow = shadowOf(ActionRecord.recorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
		// Waits up to 50 steps of 100 ms, five seconds in all, for the one-second duration to end
		// and the recorder to be released without any further call.
		for (int i = 0; i < 50 && ShadowMediaRecorder.STATE_RELEASED != shadow.getState(); i++) {
			Thread.sleep(100);
		}
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
		assertFalse(stopReceiverRegistered());
	}
}
