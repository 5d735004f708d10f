/*
 * Runs PressyService in Robolectric and talks to it only through broadcasts: headset-plug and
 * media-button key events go in, and state, press and pattern broadcasts come out, counted from
 * the application's broadcast log. Each test starts after a created-and-destroyed service, so
 * static receivers and flags are reset, and it drives time with the main looper, idling after
 * every broadcast so the service's handlers run before asserting. The plug-in test also crosses
 * threads: the service waits on activityLock for the dialog's answer, so the test polls thread
 * dumps and the broadcast log instead of only idling.
 */
package com.quavodor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.quavodor.sdk.PressyPatternElement.PressyButtonPressType;
import com.quavodor.sdk.PressyService.PressyState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PressyServiceTest {
	private Application app;
	/**
	 * Every controller from startService, destroyed in tearDown so no service keeps its receivers
	 * into the next test.
	 */
	private final List<ServiceController<PressyService>> services = new ArrayList<ServiceController<PressyService>>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// the phone has been up for an hour: PressyCache drops what is older than the boot
		org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofHours(1));
		// the service's receivers and flags are static: start from a destroyed service
		Robolectric.buildService(PressyService.class).create().destroy();
		// Clears the static long-press configuring flag, which would otherwise carry over from an
		// earlier test.
		PressyService.setLongPressConfiguring(false);
	}

	@After
	public void tearDown() {
		for (ServiceController<PressyService> service : services) {
			service.destroy();
		}
	}

	private void reportServiceProcess() {
		// the phone reports the service's own process as running, so presses go straight to it
		ActivityManager.RunningAppProcessInfo info =
				new ActivityManager.RunningAppProcessInfo("com.quavodor.service", 4242, null);
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(info));
	}

	private ServiceController<PressyService> startService() {
		reportServiceProcess();
		// startCommand(0, 1) passes no flags and start id 1; the idle afterwards runs what
		// onCreate and onStartCommand posted to the main looper.
		ServiceController<PressyService> controller = Robolectric.buildService(PressyService.class).create().startCommand(0, 1);
		idle();
		services.add(controller);
		return controller;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void plug(int state) {
		// Sticky, so receivers registered later still see the last plug state; state 1 is plugged
		// and 0 unplugged, with a microphone.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG)
				.putExtra("state", state).putExtra("microphone", 1).putExtra("name", "h2w"));
		idle();
	}

	private void press(long down, long up) {
		// The down event has event time down; the up event keeps down as its down time and up as
		// its event time, so the press lasts up - down: press(10000, 10100) is 100 ms and
		// press(10400, 11600) is 1200 ms.
		for (KeyEvent event : new KeyEvent[] {
				new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0),
				new KeyEvent(down, up, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK, 0) }) {
			// Idling after each event lets the service handle the down before the up arrives.
			app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event));
			idle();
		}
	}

	private int count(String action) {
		int n = 0;
		// Scans every broadcast sent since the test started, so callers compare against a count
		// taken beforehand.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				n++;
			}
		}
		return n;
	}

	private Intent last(String action) {
		// Ends with the latest matching broadcast, or null when there is none.
		Intent res = null;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				res = i;
			}
		}
		return res;
	}

	/** Waits until the service's answer thread waits on the dialog's lock. */
	private static void awaitAnswerThread() throws InterruptedException {
		// The answer thread is recognized by the identity hash of activityLock in a thread's lock
		// info, meaning it is blocked or waiting on that monitor.
		int lock = System.identityHashCode(PressyService.activityLock);
		// Polls up to 300 times 10 ms, about 3 s, then returns without failing, leaving the later
		// assertions to report the timeout.
		for (int i = 0; i < 300; i++) {
			for (ThreadInfo t : ManagementFactory.getThreadMXBean().dumpAllThreads(false, false)) {
				if (t.getLockInfo() != null && t.getLockInfo().getIdentityHashCode() == lock) {
					return;
				}
			}
			Thread.sleep(10);
		}
	}

	private void awaitBroadcasts(String action, int n) throws InterruptedException {
		// Same 3 s polling budget; the final idle delivers what the other thread posted to the
		// main looper.
		for (int i = 0; i < 300 && count(action) < n; i++) {
			Thread.sleep(10);
		}
		idle();
	}

	@Test
	public void plugInAsksAndEachAnswerSetsAndBroadcastsTheState() throws Exception {
		startService();
		int[] buttons = { R.id.btnPressyPlugged, R.id.btnHeadphonesWithPressyPlugged, R.id.btnHeadphonesPlugged };
		PressyState[] states = { PressyState.Pressy, PressyState.HeadphonesWithPressy, PressyState.Headphones };
		for (int k = 0; k < 3; k++) {
			plug(1);
			Intent ask = shadowOf(app).getNextStartedActivity();
			assertEquals(IsThatAPressyActivity.class.getName(), ask.getComponent().getClassName());
			// Building the asking activity leads the service's answer thread to wait for the
			// dialog; the dialog is looked up only once that thread is seen waiting.
			Robolectric.buildActivity(IsThatAPressyActivity.class, ask).setup();
			awaitAnswerThread();
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(buttons[k]).performClick();
			// Results accumulate across rounds, so round k waits for k + 1 of them.
			awaitBroadcasts("com.quavodor.PRESSY_DIALOG_RESULT", k + 1);
			assertEquals(states[k], PressyManager.getPressyState(app));
			assertEquals(states[k], last("com.quavodor.PRESSY_DIALOG_RESULT").getSerializableExtra("extra_pressy_state"));

			plug(0);
			// Unplugging resets the stored state to Unknown, while the state broadcast reports
			// Unplugged.
			assertEquals(PressyState.Unknown, PressyManager.getPressyState(app));
			assertEquals(PressyState.Unplugged, last("com.quavodor.PRESSY_STATE").getSerializableExtra("extra_pressy_state"));
		}
	}

	@Test
	public void plugInIsStillDetectedAfterTheServiceIsRestarted() {
		startService().destroy();
		services.clear();
		startService();
		plug(1);
		Intent ask = shadowOf(app).getNextStartedActivity();
		assertNotNull(ask);
		assertEquals(IsThatAPressyActivity.class.getName(), ask.getComponent().getClassName());
	}

	@Test
	public void pressesBecomeAPatternAfterTheSpeedPauseWithVibration() {
		startService();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		long[] pauses = { 2000, 1500, 1200 }; // after a long press
		// Speeds 0, 1 and 2 wait 2000, 1500 and 1200 ms after the long press before completing the
		// pattern.
		for (int speed = 0; speed < 3; speed++) {
			app.sendBroadcast(new Intent("com.quavodor.SET_PRESSES_SPEED").putExtra("extra_presses_speed", speed));
			idle();
			int before = count("com.quavodor.ACTION_PATTERN_COMPLETED");
			press(10000, 10100);
			// The 100 ms short press vibrates 50 ms, and the 1200 ms long press vibrates 200 ms.
			assertEquals(50, shadowOf(vibrator).getMilliseconds());
			press(10400, 11600);
			assertEquals(200, shadowOf(vibrator).getMilliseconds());
			// One millisecond short of the pause nothing completes; the next millisecond completes
			// exactly one pattern, short then long.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pauses[speed] - 1));
			assertEquals(before, count("com.quavodor.ACTION_PATTERN_COMPLETED"));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
			assertEquals(before + 1, count("com.quavodor.ACTION_PATTERN_COMPLETED"));
			PressyPattern pattern = last("com.quavodor.ACTION_PATTERN_COMPLETED").getParcelableExtra("extra_pattern");
			PressyPattern expected = new PressyPattern(PressyButtonPressType.Short);
			expected.addPress(PressyButtonPressType.Long);
			assertTrue(expected.matches(pattern));
			// no receiver claimed it: it comes back as an unknown pattern
			assertEquals(pattern, last("com.quavodor.ACTION_UNKNOWN_PATTERN_COMPLETED").getParcelableExtra("extra_pattern"));
		}

		// without vibration feedback a press does not vibrate
		app.sendBroadcast(new Intent("com.quavodor.SET_VIBRATION_FEEDBACK").putExtra("extra_feedback_enabled", false));
		idle();
		// Clearing the vibrator first makes isVibrating reflect only the next press.
		vibrator.cancel();
		int shortPresses = count("com.quavodor.ACTION_SHORT_PRESS");
		press(20000, 20100);
		assertEquals(shortPresses + 1, count("com.quavodor.ACTION_SHORT_PRESS"));
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void aPatternLongerThanThreePressesCompletesAtItsLastPress() {
		// longestPatternLength is set directly on the running service; with four 100 ms presses
		// 300 ms apart, the pattern completes at the fourth release with no looper wait.
		startService().get().longestPatternLength = 4;
		for (int i = 0; i < 4; i++) {
			press(10000 + 300 * i, 10100 + 300 * i);
		}
		assertEquals(1, count("com.quavodor.ACTION_PATTERN_COMPLETED"));
		PressyPattern pattern = last("com.quavodor.ACTION_PATTERN_COMPLETED").getParcelableExtra("extra_pattern");
		assertEquals(4, pattern.getElements().size());
	}

	@Test
	public void enablingWhilePluggedInAnUnknownStateReachesTheRunningService() {
		// the service runs in its own process: this one has no headset receiver of its own
		reportServiceProcess();
		// No service is started here, only its process reported, so the enable broadcast must
		// start PressyService itself while a headset is plugged in.
		plug(1);
		app.sendBroadcast(new Intent("com.quavodor.SET_PRESSY_ENABLED").putExtra("extra_pressy_enabled", true));
		idle();
		assertEquals(PressyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void disabledServiceAndDisabledLongPressIgnorePresses() {
		startService();
		app.sendBroadcast(new Intent("com.quavodor.SET_LONG_PRESS_ENABLED").putExtra("extra_long_press_enabled", false));
		idle();
		// A 2000 ms press with long press disabled sends no long-press broadcast, while the
		// following 100 ms press still counts as short.
		press(10000, 12000);
		assertEquals(0, count("com.quavodor.ACTION_LONG_PRESS"));
		press(13000, 13100);
		assertEquals(1, count("com.quavodor.ACTION_SHORT_PRESS"));

		app.sendBroadcast(new Intent("com.quavodor.SET_PRESSY_ENABLED").putExtra("extra_pressy_enabled", false));
		idle();
		// With the service disabled the press is ignored: the short count stays at 1, and after 3
		// s of looper time only one pattern has completed in total.
		press(14000, 14100);
		assertEquals(1, count("com.quavodor.ACTION_SHORT_PRESS"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, count("com.quavodor.ACTION_PATTERN_COMPLETED"));
		assertNull(last("com.quavodor.ACTION_LONG_PRESS"));
	}
}
