/*
 * Covers the settings dashboard and the small components beside it. The first test clicks through
 * sound, Wi-Fi, auto brightness, the brightness slider and the media buttons. It checks the
 * results through AudioManager, Settings.System and the dispatched media key events. The other
 * tests check that WakeScreenActivity forwards the intent it wraps and finishes, that
 * NotificationListener applies the volume-mode broadcast, and that its VolumeModeReceiver is
 * registered behind the app's permission.
 */
package com.quavodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.quavodor.app.actions.ActionSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SettingsDashboardActivityTest {

	@Test
	public void togglesBrightnessAndMediaButtonsWork() throws Exception {
		SettingsDashboardActivity activity = Robolectric.buildActivity(SettingsDashboardActivity.class).setup().get();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

		ImageButton sound = activity.contentView.findViewById(R.id.btnToggleSound);
		// Setting normal first gives the toggle a known starting point: from normal a click goes
		// to silent and swaps in the inactive icon.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		sound.performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(R.drawable.ic_action_settings_sound_inactive, shadowOf(sound.getDrawable()).getCreatedFromResId());

		// The starting Wi-Fi state is not fixed here, so the test only expects the click to flip
		// it.
		boolean wifiWasOn = ActionSettings.isWifiEnabled(activity);
		activity.contentView.findViewById(R.id.btnToggleWifi).performClick();
		assertEquals(!wifiWasOn, ActionSettings.isWifiEnabled(activity));

		CheckBox auto = activity.contentView.findViewById(R.id.chkAutoBrightness);
		// setChecked fires the box's listener, which writes automatic mode to Settings.System.
		auto.setChecked(true);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
		SeekBar brightness = activity.contentView.findViewById(R.id.seekbarBrightness);
		// Calls the slider's listener directly with fromUser true, as a drag would; 200 is stored
		// as the brightness and the auto box is cleared, so a manual move leaves automatic mode.
		shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 200, true);
		assertEquals(200, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertFalse(auto.isChecked());

		activity.contentView.findViewById(R.id.btnMediaPlayPause).performClick();
		activity.contentView.findViewById(R.id.btnMediaForward).performClick();
		activity.contentView.findViewById(R.id.btnMediaRewind).performClick();
		// Indices 0, 2 and 4 are read, one per button in click order, so each click accounts for
		// two dispatched events.
		List<KeyEvent> keys = shadowOf(audio).getDispatchedMediaKeyEvents();
		assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, keys.get(0).getKeyCode());
		assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(2).getKeyCode());
		assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, keys.get(4).getKeyCode());
	}

	@Test
	public void wakeScreenActivityLaunchesTheAppAndFinishes() {
		// The target lives in another package; the activity only has to start it, so it needs no
		// resolving activity.
		Intent app = new Intent(Intent.ACTION_VIEW).setClassName("com.example.other", "com.example.other.Main");
		WakeScreenActivity activity = Robolectric.buildActivity(WakeScreenActivity.class,
				new Intent().putExtra("intent_to_launch", app)).setup().get();
		// The launch is checked only after the main looper idles, so it may be posted rather than
		// done in onCreate.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.example.other.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(true, activity.isFinishing());
	}

	@Test
	public void notificationListenerAppliesTheVolumeModeBroadcast() {
		NotificationListener listener = Robolectric.setupService(NotificationListener.class);
		// Mode 0 is expected to map to INTERRUPTION_FILTER_NONE; setting the package keeps the
		// broadcast inside the app.
		Intent mode = new Intent("com.quavodor.app.SET_VOLUME_MODE").setPackage(listener.getPackageName()).putExtra("volume_mode", 0);
		listener.sendBroadcast(mode);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(android.service.notification.NotificationListenerService.INTERRUPTION_FILTER_NONE,
				listener.getCurrentInterruptionFilter());
	}

	@Test
	public void onlySendersWithTheAppsPermissionReachTheVolumeModeReceiver() {
		Robolectric.setupService(NotificationListener.class);
		String permission = null;
		// Scans every registered receiver and keeps the permission of the last VolumeModeReceiver;
		// if none is registered it stays null and the assertion fails.
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.broadcastReceiver instanceof VolumeModeReceiver) {
				permission = wrapper.broadcastPermission;
			}
		}
		assertEquals("com.quavodor.app.permission.SET_VOLUME_MODE", permission);
	}
}
