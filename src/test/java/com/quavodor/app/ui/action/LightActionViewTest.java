/*
 * Checks the light editor for type 4: it starts on Toggle, choosing blink reveals the duration
 * bar, and the resulting blink data reloads unchanged into a fresh editor.
 */
package com.quavodor.app.ui.action;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.SeekBar;

import com.quavodor.app.R;
import com.quavodor.app.actions.ActionFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LightActionViewTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void buildsTheBlinkDataAndReloadsIt() {
		ActionView view = ActionFactory.createAction(4).createEditor(app);
		assertEquals("Toggle", view.getActionData());
		CameraActionViewTest.check(view, R.id.radioLightBlink);
		SeekBar bar = view.findViewById(R.id.seekBarBlinkDuration);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The seek bar's progress is written unchanged after the semicolon, so progress 3 gives
		// "Blink;3".
		bar.setProgress(3);
		assertEquals("Blink;3", view.getActionData());

		ActionView reloaded = ActionFactory.createAction(4).createEditor(app);
		reloaded.setAction(CameraActionViewTest.save(4, view));
		assertEquals("Blink;3", reloaded.getActionData());
	}
}
