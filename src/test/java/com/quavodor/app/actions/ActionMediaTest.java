/*
 * Drives the media action built for type 8 through Robolectric: a tab-separated kind and optional
 * content URI is deserialized, executed against the application, and the outcome is read from the
 * shadow application's started activities or the shadow AudioManager's dispatched media keys. The
 * editor test round-trips data through ActionMediaView, deserialize, validate and a reloaded
 * editor.
 */
package com.quavodor.app.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;


import com.quavodor.app.R;
import com.quavodor.app.ui.action.ActionMediaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionMediaTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Consumes one started activity per call; the track-command test runs it only for the key
	 * events and ignores the return.
	 */
	private Intent run(String data) {
		Action action = ActionFactory.createAction(8);
		action.deserialize(data);
		action.execute(app);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void playsAnAudioFileAndAVideoFile() {
		Intent audio = run("Audio\tcontent://media/external/audio/media/5");
		assertEquals(Intent.ACTION_VIEW, audio.getAction());
		assertEquals("content://media/external/audio/media/5", audio.getDataString());
		assertEquals("audio/*", audio.getType());

		Intent video = run("Video\tcontent://media/external/video/media/7");
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("content://media/external/video/media/7", video.getDataString());
	}

	@Test
	public void trackControlsDispatchMediaKeyPresses() {
		run("PlayPause");
		run("NextTrack");
		run("PrevTrack");
		List<KeyEvent> keys = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getDispatchedMediaKeyEvents();
		// Three commands give six events, a pair per command in call order, so indices 0, 2 and 4
		// carry the three key codes and index 1 is the first command's key up.
		assertEquals(6, keys.size());
		assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, keys.get(0).getKeyCode());
		assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());
		assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(2).getKeyCode());
		assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, keys.get(4).getKeyCode());
	}

	@Test
	public void editorRefusesARuleWithNoFileAndKeepsAPickedFile() {
		ActionMediaView editor = (ActionMediaView) new ActionMedia().createEditor(app);
		editor.findViewById(R.id.radioPlayMediaAudio).performClick();
		ActionMedia action = new ActionMedia();
		action.deserialize(editor.getActionData());
		// Picking audio without a file serializes no URI, which validate refuses.
		assertFalse(action.validate(app).success);
		assertEquals(app.getString(R.string.validation_error_no_media_selected), action.validate(app).message);

		Uri picked = Uri.parse("content://media/external/audio/media/9");
		// Request code 2 with RESULT_OK hands the picked URI to the editor, which then includes it
		// in getActionData.
		editor.handleActivityResult(2, Activity.RESULT_OK, new Intent().setData(picked));
		action.deserialize(editor.getActionData());
		assertEquals(picked, action.getMediaUri());
		ActionMediaView reloaded = (ActionMediaView) action.createEditor(app);
		reloaded.setAction(action);
		assertEquals("Audio\t" + picked, reloaded.getActionData());
	}
}
