/*
 * Checks the audio and video record editors for types 5 and 6: the data each builds from radio and
 * seek bar choices, its reload into a fresh editor, and that a fixed duration of zero fails
 * validation.
 */
package com.quavodor.app.ui.action;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.quavodor.app.R;
import com.quavodor.app.actions.Action;
import com.quavodor.app.actions.ActionCameraTest;
import com.quavodor.app.actions.ActionFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordActionViewTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void audioEditorBuildsAFixedDurationAndReloadsIt() {
		ActionView view = ActionFactory.createAction(5).createEditor(app);
		CameraActionViewTest.check(view, R.id.radioRecordFixedDuration);
		((SeekBar) view.findViewById(R.id.seekBarRecordDuration)).setProgress(2);
		assertEquals("FixedDuration:15", view.getActionData());
		assertEquals(app.getString(R.string.record_option_fixed_duration) + " - "
				+ app.getString(R.string.record_duration_seconds, "15"),
				((RadioButton) view.findViewById(R.id.radioRecordFixedDuration)).getText().toString());

		ActionView reloaded = ActionFactory.createAction(5).createEditor(app);
		// Reloading must map 15 seconds back to the same bar position, or the data read back would
		// differ.
		reloaded.setAction(CameraActionViewTest.save(5, view));
		assertEquals("FixedDuration:15", reloaded.getActionData());
	}

	@Test
	public void videoEditorBuildsACaptureAndReloadsIt() {
		ActionCameraTest.addCameras();
		ActionView view = ActionFactory.createAction(6).createEditor(app);
		// The video editor starts on opening the camera; choosing capture and the front camera
		// gives camera-then-mode data.
		assertEquals("OpenCamera", view.getActionData());
		CameraActionViewTest.check(view, R.id.radioCaptureVideo);
		CameraActionViewTest.check(view, R.id.radioFrontCamera);
		assertEquals("Front;Toggle", view.getActionData());

		ActionView reloaded = ActionFactory.createAction(6).createEditor(app);
		reloaded.setAction(CameraActionViewTest.save(6, view));
		assertEquals("Front;Toggle", reloaded.getActionData());
	}

	@Test
	public void aFixedDurationOfZeroIsRefused() {
		Action action = ActionFactory.createAction(5);
		// Zero seconds is refused with the invalid-duration message.
		action.deserialize("FixedDuration:0");
		assertEquals(app.getString(R.string.validation_error_invalid_record_duration), action.validate(app).message);
	}
}
