/*
 * Checks that a headset plug the user confirms as a Pressy, and the unplug after it, each land in
 * the statistics event log with the newest entry first. The test starts PressyService and sends a
 * sticky headset-plug broadcast with a microphone. It then runs the question activity the service
 * launched and waits until some thread blocks on PressyService.activityLock. Only then does it
 * click the answer in the dialog and poll the log until the worker's result arrives. The unplug is
 * handled on the main looper alone, and index 0 plus a size of two prove the order.
 */
package com.quavodor.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quavodor.app.services.StatisticsLoggerServices;
import com.quavodor.app.services.StatisticsLoggerServices.LogEventType;
import com.quavodor.sdk.IsThatAPressyActivity;
import com.quavodor.sdk.PressyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;

@RunWith(RobolectricTestRunner.class)
public class PressyStateReceiverTest {

	@Test
	public void answeredPlugAndUnplugAreLogged() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the phone has been up for an hour: PressyCache drops what is older than the boot
		org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofHours(1));
		// Creating and destroying a throwaway service first gives any receivers left registered by
		// earlier tests a chance to be removed, so only the service built next reacts to the plug.
		Robolectric.buildService(PressyService.class).create().destroy(); // static receivers from earlier tests
		// startCommand(0, 1) delivers one start with no flags and start id 1, as the system would
		// after startService.
		ServiceController<PressyService> service = Robolectric.buildService(PressyService.class).create().startCommand(0, 1);
		app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
		// Idling the main looper delivers the plug to the service's receiver, which starts
		// IsThatAPressyActivity; that intent is what getNextStartedActivity hands to the activity
		// controller below.
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildActivity(IsThatAPressyActivity.class, shadowOf(app).getNextStartedActivity()).setup();

		// the service's thread waits for the answer before it broadcasts the result
		int lock = System.identityHashCode(PressyService.activityLock);
		// Polls at most 300 times at 10 ms, about three seconds, and carries on even if no waiter
		// was seen.
		for (int i = 0; i < 300 && !waitingOn(lock); i++) {
			Thread.sleep(10);
		}
		ShadowDialog.getLatestDialog().findViewById(com.quavodor.sdk.R.id.btnHeadphonesWithPressyPlugged).performClick();
		// Each turn also idles the main looper, so work the service's thread posted back to it,
		// such as the log write, can run.
		for (int i = 0; i < 300 && StatisticsLoggerServices.getEventLogs(app).isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(LogEventType.HeadphonesWithPressyPlugged, StatisticsLoggerServices.getEventLogs(app).get(0).getType());

		// State 0 is an unplug, so no microphone extra is needed; this one is handled
		// synchronously once the looper idles.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LogEventType.Unplugged, StatisticsLoggerServices.getEventLogs(app).get(0).getType());
		assertEquals(2, StatisticsLoggerServices.getEventLogs(app).size());
		service.destroy();
	}

	/**
	 * Dumps every JVM thread without monitor or synchronizer detail and reports whether any is
	 * blocked or waiting on a lock whose identity hash equals the given one; the match is by
	 * identity hash only.
	 */
	private static boolean waitingOn(int lock) {
		for (ThreadInfo t : ManagementFactory.getThreadMXBean().dumpAllThreads(false, false)) {
			if (t.getLockInfo() != null && t.getLockInfo().getIdentityHashCode() == lock) {
				return true;
			}
		}
		return false;
	}
}
