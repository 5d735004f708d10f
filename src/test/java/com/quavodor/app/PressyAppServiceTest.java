/*
 * Exercises the background side under Robolectric. Tests save rules, raise the pattern-completed
 * broadcast as the sdk does, and then deliverStartedServices plays out the service starts that
 * follow. Robolectric only records service starts, so that loop must run after every broadcast or
 * capture for any rule to execute. Results are read from the ringer mode, the executed-actions
 * counter, the event log, toasts, picture files, released cameras and window views.
 */
package com.quavodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.quavodor.app.actions.Action;
import com.quavodor.app.actions.ActionCameraTest;
import com.quavodor.app.actions.ActionFactory;
import com.quavodor.app.actions.ActionSettings;
import com.quavodor.app.data.EventLog;
import com.quavodor.app.data.Rule;
import com.quavodor.app.services.CameraServices;
import com.quavodor.app.services.PressySettings;
import com.quavodor.app.services.StatisticsLoggerServices;
import com.quavodor.app.services.StatisticsLoggerServices.LogEventType;
import com.quavodor.sdk.PressyPattern;
import com.quavodor.sdk.PressyPatternElement.PressyButtonPressType;
import com.quavodor.sdk.PressyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PressyAppServiceTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	private static PressyPattern pattern(PressyButtonPressType... presses) {
		// At least one press is required, since presses[0] is read unconditionally.
		PressyPattern p = new PressyPattern(presses[0]);
		for (int i = 1; i < presses.length; i++) {
			p.addPress(presses[i]);
		}
		return p;
	}

	private Rule soundRule(String name, PressyPattern p, boolean enabled) {
		// The cast needs createAction(12) to return an ActionSettings. Set to Sound, the rule
		// toggles the ringer mode, and No keeps a launch toast out of the checks.
		ActionSettings action = (ActionSettings) ActionFactory.createAction(12);
		action.setSettingToExecute(ActionSettings.SettingToExecute.Sound);
		Rule rule = new Rule(name, p, action, true, Rule.ShowToastRuleLaunch.No);
		rule.setEnabled(enabled);
		rule.save(app);
		return rule;
	}

	/** Sends the pattern as the sdk's service does and runs the service start it leads to. */
	private void completePattern(PressyPattern p) {
		// Sent as an ordered broadcast with no permission, carrying the pattern in the extra the
		// receivers read.
		app.sendOrderedBroadcast(new Intent("com.quavodor.ACTION_PATTERN_COMPLETED").putExtra("extra_pattern", p), null);
		deliverStartedServices();
	}

	/** Runs the app's and the camera's service starts in the order that they were made, as the system does. */
	private void deliverStartedServices() {
		// The first idle lets receivers run and queue their service starts. Each start is then run
		// in queue order: the intent service handles its intent synchronously, and the camera
		// service gets one start command. The camera service is destroyed only when it stopped
		// itself, as the system would. Starts for any other service are dropped. The idle after
		// each start lets that start queue further starts, which the same loop then picks up.
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent i = shadowOf(app).getNextStartedService(); null != i; i = shadowOf(app).getNextStartedService()) {
			String service = i.getComponent().getClassName();
			if (PressyAppService.class.getName().equals(service)) {
				Robolectric.buildIntentService(PressyAppService.class, i).create().handleIntent();
			} else if (PressyAppCameraForegroundService.class.getName().equals(service)) {
				ServiceController<PressyAppCameraForegroundService> camera =
						Robolectric.buildService(PressyAppCameraForegroundService.class, i).create().startCommand(0, 1);
				if (shadowOf(camera.get()).isStoppedBySelf()) {
					camera.destroy();
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Creates the picture's surface and focuses: the picture is taken, saved and its camera let go. */
	private Camera shoot() {
		// Uses the camera currently held by CameraServices, so a capture must already be under
		// way. A successful autofocus callback triggers the picture. The returned camera lets the
		// test check that it was released.
		ActionCameraTest.createLastSurface(app);
		Camera camera = CameraServices.getCamera();
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		deliverStartedServices();
		return camera;
	}

	@Test
	public void matchingEnabledRuleRunsOnceIsCountedAndLogged() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Starting from the normal mode makes one toggle land on silent, so a second run would
		// show as a different mode.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		PressyPattern two = pattern(PressyButtonPressType.Short, PressyButtonPressType.Long);
		soundRule("Paused", two, false);
		soundRule("Active", two, true);

		completePattern(pattern(PressyButtonPressType.Short, PressyButtonPressType.Long));

		// the toggle ran once: the paused rule's copy did not run
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(1, PressySettings.getInt(app, "TotalExecutedActions", 0));
		ArrayList<EventLog> logs = StatisticsLoggerServices.getEventLogs(app);
		assertEquals(1, logs.size());
		assertEquals(LogEventType.ActionLaunched, logs.get(0).getType());
		assertEquals(app.getString(R.string.event_log_desc_rule_launched, "Active"), logs.get(0).getDescription(app));
	}

	@Test
	public void bothCamerasRuleTakesTheFrontThenTheBackPicture() {
		// The cameras added here are opened front (id 1) first, then back (id 0), with one file
		// saved per shot.
		ActionCameraTest.addCameras();
		Action both = ActionFactory.createAction(3);
		both.deserialize("Both;off;true;false");
		new Rule("Both", pattern(PressyButtonPressType.Short), both, true, Rule.ShowToastRuleLaunch.No).save(app);

		completePattern(pattern(PressyButtonPressType.Short));
		Camera front = shoot();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(1, CameraServices.getPictureDirectory().listFiles().length);
		Camera back = shoot();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		assertEquals(2, CameraServices.getPictureDirectory().listFiles().length);
		assertTrue(shadowOf(front).isReleased());
		assertTrue(shadowOf(back).isReleased());
		// Afterwards no camera is held, and the window manager holds no views, so the surface
		// added for the shots was removed.
		assertNull(CameraServices.getCamera());
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		assertTrue(wm.getViews().isEmpty());
	}

	@Test
	public void unmatchedPatternToastsAndIsLogged() {
		soundRule("Single", pattern(PressyButtonPressType.Short), true);
		// Marks setup as done before the unknown pattern is handled.
		PressySettings.setBoolean(app, "GettingStartedCompleted", true);
		PressyPattern unknown = pattern(PressyButtonPressType.Long, PressyButtonPressType.Long);

		completePattern(unknown);
		// nothing claimed it: the sdk re-broadcasts it as unknown
		app.sendBroadcast(new Intent("com.quavodor.ACTION_UNKNOWN_PATTERN_COMPLETED").putExtra("extra_pattern", unknown));
		shadowOf(Looper.getMainLooper()).idle();

		// The toast text is read from the app's own toast layout, by id.
		TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toastText);
		assertEquals(app.getString(R.string.no_matching_rule_found_for_pattern), toast.getText().toString());
		// Nothing ran, so the counter stays at 0 and the only log entry is the unused pattern
		// itself.
		assertEquals(0, PressySettings.getInt(app, "TotalExecutedActions", 0));
		ArrayList<EventLog> logs = StatisticsLoggerServices.getEventLogs(app);
		assertEquals(1, logs.size());
		assertEquals(LogEventType.UnusedPatternLaunched, logs.get(0).getType());
		assertEquals(unknown, logs.get(0).getPattern());
	}

	@Test
	public void bootAndUpdateStartTheService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// A boot broadcast queues the initialize start, and handling it starts the sdk's service.
		Intent init = shadowOf(app).getNextStartedService();
		assertEquals("com.quavodor.app.INITIALIZE_SERVICE", init.getAction());
		Robolectric.buildIntentService(PressyAppService.class, init).create().handleIntent();
		assertEquals(PressyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Robolectric registers manifest receivers by action only (no data scheme): deliver as the system does
		new PressyAppUpdateReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:other.app")));
		// A replaced package other than this app starts nothing; only the app's own package queues
		// the initialize start again.
		assertNull(shadowOf(app).getNextStartedService());
		new PressyAppUpdateReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
		assertEquals("com.quavodor.app.INITIALIZE_SERVICE", shadowOf(app).getNextStartedService().getAction());
	}
}
