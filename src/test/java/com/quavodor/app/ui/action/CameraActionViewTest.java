/*
 * Tests the camera action editor for type 3 by checking radio buttons and boxes, reading the
 * semicolon-separated data it builds and loading that data into a fresh editor through a saved
 * action. Its check and save helpers are shared with the other editor tests in this package.
 */
package com.quavodor.app.ui.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.quavodor.app.R;
import com.quavodor.app.actions.Action;
import com.quavodor.app.actions.ActionFactory;
import com.quavodor.app.actions.ActionStatus;
import com.quavodor.app.actions.ActionCameraTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraActionViewTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Checks the radio button without a click event.
	 */
	static void check(View view, int id) {
		((RadioButton) view.findViewById(id)).setChecked(true);
	}

	/** Saves the editor's data into a new action, as the edit screen does. */
	static Action save(int type, ActionView view) {
		Action action = ActionFactory.createAction(type);
		action.deserialize(view.getActionData());
		return action;
	}

	@Test
	public void buildsThePictureDataAndReloadsIt() {
		ActionCameraTest.addCameras();
		ActionView view = ActionFactory.createAction(3).createEditor(app);
		check(view, R.id.radioTakePicture);
		assertEquals(View.VISIBLE, view.findViewById(R.id.layoutTakePictureDetails).getVisibility());
		check(view, R.id.radioTakePictureFrontCamera);
		check(view, R.id.radioFlashOn);
		((CheckBox) view.findViewById(R.id.chkTakePictureFeedbackVibrate)).setChecked(true);
		// Fields are camera, flash mode and two booleans, the first of them set by the vibrate
		// box.
		assertEquals("Front;on;true;false", view.getActionData());

		ActionView reloaded = ActionFactory.createAction(3).createEditor(app);
		reloaded.setAction(save(3, view));
		assertEquals("Front;on;true;false", reloaded.getActionData());
	}

	@Test
	public void nothingChosenIsRefused() {
		ActionView view = ActionFactory.createAction(3).createEditor(app);
		// With no radio chosen the editor returns null data, and the action built from it fails
		// validation with the no-camera-action message.
		assertNull(view.getActionData());
		ActionStatus status = save(3, view).validate(app);
		assertFalse(status.success);
		assertEquals(app.getString(R.string.no_camera_action_selected), status.message);
	}
}
