/*
 * Tests the settings action built for type 12, which toggles or opens a device setting named by
 * its serialized string. Each run deserializes one name and executes it, and the test reads the
 * effect back from system services, Settings providers, broadcasts, notifications or the latest
 * wake lock. Ringer changes interact with notification access granted through
 * enabled_notification_listeners, and the Home and Dashboard cases with the screen off hold a wake
 * lock that must be released whether or not the target screen appears.
 */
package com.quavodor.app.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;


import com.quavodor.app.R;
import com.quavodor.app.SettingsDashboardActivity;
import com.quavodor.app.ui.action.SettingsActionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActionSettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void run(String setting) {
		Action action = ActionFactory.createAction(12);
		action.deserialize(setting);
		action.execute(app);
	}

	@Test
	public void togglesWifiBluetoothAndScreenRotation() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Toggling is relative to the current state, so each check compares against the value read
		// before the run.
		boolean wifiWasOn = ActionSettings.isWifiEnabled(app);
		run("Wifi");
		assertEquals(!wifiWasOn, wifi.isWifiEnabled());

		boolean btWasOn = ActionSettings.isBluetoothEnabled(app);
		run("Bluetooth");
		assertEquals(!btWasOn, ActionSettings.isBluetoothEnabled(app));

		// Auto-rotation starts off so two runs show it turning on and then off again.
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		run("ScreenRotation");
		assertTrue(ActionSettings.isScreenRotationEnabled(app));
		run("ScreenRotation");
		assertFalse(ActionSettings.isScreenRotationEnabled(app));
	}

	@Test
	public void soundAndVibrateSwitchTheRingerAndAskForNotificationAccess() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		run("Sound");
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		// no notification access yet: a notice opens its settings
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Without notification access the ringer still changes, and a notice is posted under the
		// notification_access_required_title id.
		assertNotNull(shadowOf(nm).getNotification(R.string.notification_access_required_title));

		// Listing the app's NotificationListener in enabled_notification_listeners grants access,
		// after which Sound also broadcasts SET_VOLUME_MODE with the new mode in the volume_mode
		// extra.
		Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "com.quavodor.app/com.quavodor.app.NotificationListener");
		run("Sound");
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// Index 0 assumes no broadcast was recorded earlier in this test.
		Intent mode = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.quavodor.app.SET_VOLUME_MODE", mode.getAction());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, mode.getIntExtra("volume_mode", -1));

		run("Vibrate");
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		run("Vibrate");
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void opensTheDashboard() {
		run("Dashboard");
		assertEquals(SettingsDashboardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	private void turnTheScreenOff() {
		// Turns the default display off so the Home and Dashboard cases take their screen-off wake
		// lock path.
		shadowOf(((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setState(Display.STATE_OFF);
	}

	@Test
	public void homeWithTheScreenOffAndNoHomeAppReleasesTheWakeLock() {
		turnTheScreenOff();
		run("Home");
		// With no home app to launch, the wake lock taken for the screen-off case is released at
		// once.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void aDashboardThatNeverReachesTheForegroundReleasesTheWakeLockAfterAWhile() throws Exception {
		turnTheScreenOff();
		// usage access is granted, and another app stays in the foreground
		shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_YEARLY,
				ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.other").setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE).build());
		run("Dashboard");
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// Advances the clock a minute per step, up to fifty minutes, while sleeping 100 ms so the
		// background timeout can observe the new time and release the lock.
		for (int i = 0; i < 50 && lock.isHeld(); i++) {
			ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
			Thread.sleep(100);
		}
		assertFalse(lock.isHeld());
	}

	@Test
	public void editorBuildsAndReloadsTheSetting() {
		ActionSettings action = new ActionSettings();
		action.deserialize("NotificationsCurtainShow");
		SettingsActionView editor = (SettingsActionView) action.createEditor(app);
		editor.setAction(action);
		assertEquals("NotificationsCurtainShow", editor.getActionData());
		editor.findViewById(R.id.radioSettingsBluetooth).performClick();
		// Clicking another radio button changes the editor's data immediately, without any save.
		assertEquals("Bluetooth", editor.getActionData());
	}

	@Test
	public void anUnsupportedActionToasts() {
		Action action = ActionFactory.createAction(10);
		// Type 10 gets no data to deserialize; executing it posts the unsupported-action toast
		// once the main looper runs.
		action.execute(app);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		android.widget.TextView text = org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.toastText);
		assertEquals(app.getString(R.string.unsupported_action_executed), text.getText().toString());
	}
}
