package com.quavodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import com.quavodor.app.actions.ActionFactory;
import com.quavodor.app.actions.ActionSettings;
import com.quavodor.app.data.EventLog;
import com.quavodor.app.data.Rule;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PressyAppServiceTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	private static PressyPattern pattern(PressyButtonPressType... presses) {
		PressyPattern p = new PressyPattern(presses[0]);
		for (int i = 1; i < presses.length; i++) {
			p.addPress(presses[i]);
		}
		return p;
	}

	private Rule soundRule(String name, PressyPattern p, boolean enabled) {
		ActionSettings action = (ActionSettings) ActionFactory.createAction(12);
		action.setSettingToExecute(ActionSettings.SettingToExecute.Sound);
		Rule rule = new Rule(name, p, action, true, Rule.ShowToastRuleLaunch.No);
		rule.setEnabled(enabled);
		rule.save(app);
		return rule;
	}

	/** Sends the pattern as the sdk's service does and runs the service start it leads to. */
	private void completePattern(PressyPattern p) {
		app.sendOrderedBroadcast(new Intent("com.quavodor.ACTION_PATTERN_COMPLETED").putExtra("extra_pattern", p), null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		if (started != null) {
			Robolectric.buildIntentService(PressyAppService.class, started).create().handleIntent();
		}
	}

	@Test
	public void matchingEnabledRuleRunsOnceIsCountedAndLogged() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		PressyPattern two = pattern(PressyButtonPressType.Short, PressyButtonPressType.Long);
		Rule paused = soundRule("Paused", two, false);
		Rule active = soundRule("Active", two, true);

		completePattern(pattern(PressyButtonPressType.Short, PressyButtonPressType.Long));

		// the toggle ran once: the paused rule's copy did not run
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(1, PressySettings.getInt(app, "TotalExecutedActions", 0));
		ArrayList<EventLog> logs = StatisticsLoggerServices.getEventLogs(app);
		assertEquals(1, logs.size());
		assertEquals(LogEventType.ActionLaunched, logs.get(0).getType());
		assertEquals(app.getString(R.string.event_log_desc_rule_launched, "Active"), logs.get(0).getDescription(app));
		assertNotNull(paused.getId());
		assertNotNull(active.getId());
	}

	@Test
	public void unmatchedPatternToastsAndIsLogged() {
		soundRule("Single", pattern(PressyButtonPressType.Short), true);
		PressySettings.setBoolean(app, "GettingStartedCompleted", true);
		PressyPattern unknown = pattern(PressyButtonPressType.Long, PressyButtonPressType.Long);

		completePattern(unknown);
		// nothing claimed it: the sdk re-broadcasts it as unknown
		app.sendBroadcast(new Intent("com.quavodor.ACTION_UNKNOWN_PATTERN_COMPLETED").putExtra("extra_pattern", unknown));
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(ShadowToast.getLatestToast());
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
		Intent init = shadowOf(app).getNextStartedService();
		assertEquals("com.quavodor.app.INITIALIZE_SERVICE", init.getAction());
		Robolectric.buildIntentService(PressyAppService.class, init).create().handleIntent();
		assertEquals(PressyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Robolectric registers manifest receivers by action only (no data scheme): deliver as the system does
		new PressyAppUpdateReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:other.app")));
		assertNull(shadowOf(app).getNextStartedService());
		new PressyAppUpdateReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
		assertEquals("com.quavodor.app.INITIALIZE_SERVICE", shadowOf(app).getNextStartedService().getAction());
	}
}
