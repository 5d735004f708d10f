/*
 * Tests the event log kept by StatisticsLoggerServices and the upgrade path of DatabaseHelper. One
 * event of each LogEventType is logged with the argument that type takes, read back newest first
 * with a known description for each, exported as a CSV file with one line more than the events,
 * and cleared. The second test seeds an old database file to check that a failing upgrade leaves
 * its stored version unchanged.
 */
package com.quavodor.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.quavodor.app.R;
import com.quavodor.app.actions.ActionFactory;
import com.quavodor.app.actions.ActionSettings;
import com.quavodor.app.data.EventLog;
import com.quavodor.app.data.Rule;
import com.quavodor.app.database.DatabaseHelper;
import com.quavodor.app.services.StatisticsLoggerServices.LogEventType;
import com.quavodor.sdk.PressyPattern;
import com.quavodor.sdk.PressyPatternElement.PressyButtonPressType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticsLoggerServicesTest {

	@Test
	public void eachEventTypeIsStoredReadBackClearedAndExported() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PressyPattern pattern = new PressyPattern(PressyButtonPressType.Short);
		pattern.addPress(PressyButtonPressType.Long);
		ActionSettings action = (ActionSettings) ActionFactory.createAction(12);
		action.setSettingToExecute(ActionSettings.SettingToExecute.Sound);
		Rule rule = new Rule("Mute", pattern, action, true, Rule.ShowToastRuleLaunch.No);
		// Saving the rule gives it the id later passed to deleteById.
		rule.save(app);

		LogEventType[] types = LogEventType.values();
		for (LogEventType type : types) {
			if (type == LogEventType.UnusedPatternLaunched) {
				StatisticsLoggerServices.logEvent(app, type, pattern);
			} else if (type.ordinal() >= LogEventType.ActionLaunched.ordinal() && type.ordinal() <= LogEventType.UnpauseAction.ordinal()) {
				StatisticsLoggerServices.logEvent(app, type, rule);
			} else {
				StatisticsLoggerServices.logEvent(app, type);
			}
		}
		// a deleted rule is still named by the stored info
		Rule.deleteById(app, rule.getId());

		ArrayList<EventLog> logs = StatisticsLoggerServices.getEventLogs(app);
		assertEquals(types.length, logs.size());
		for (int i = 0; i < types.length; i++) {
			// newest first
			EventLog log = logs.get(types.length - 1 - i);
			assertEquals(types[i], log.getType());
			// No event may fall back to the unknown-event description, even after its rule was
			// deleted.
			assertTrue(log.getDescription(app), !log.getDescription(app).equals(app.getString(R.string.event_log_desc_unknown_event)));
		}
		EventLog launched = logs.get(types.length - 1 - LogEventType.ActionLaunched.ordinal());
		assertEquals(app.getString(R.string.event_log_desc_rule_launched, "Mute"), launched.getDescription(app));
		assertEquals(pattern, launched.getPattern());
		assertEquals(app.getString(R.string.action_type_settings), launched.getActionLabel(app));
		assertEquals(pattern, logs.get(types.length - 1 - LogEventType.UnusedPatternLaunched.ordinal()).getPattern());

		String path = StatisticsLoggerServices.exportEventLog(app);
		assertNotNull(path);
		List<String> lines = Files.readAllLines(new File(path).toPath());
		assertEquals(types.length + 1, lines.size());
		// The file lists events newest first after one leading line, so the ActionLaunched event
		// sits at index length - ordinal.
		String launchedLine = lines.get(types.length - LogEventType.ActionLaunched.ordinal());
		assertTrue(launchedLine.contains("Short;Long;"));
		// the quotes around the rule's name are doubled inside the quoted value
		assertTrue(launchedLine, launchedLine.contains(",\"Rule \"\"Mute\"\" launched\","));

		// Clearing empties the stored log, so a fresh read returns an empty list.
		StatisticsLoggerServices.clearEventLog(app);
		assertEquals(0, StatisticsLoggerServices.getEventLogs(app).size());
	}

	@Test
	public void aFailedUpgradeKeepsTheOldVersionSoTheNextOpenRunsItAgain() {
		Application app = RuntimeEnvironment.getApplication();
		// a version 1 database without its rules table: the first step fails
		SQLiteDatabase old = app.openOrCreateDatabase("pressy", 0, null);
		old.setVersion(1);
		old.close();
		// Opening through DatabaseHelper runs the upgrade from version 1, which throws because the
		// rules table is missing.
		assertThrows(SQLiteException.class, () -> DatabaseHelper.getDatabase(app));
		old = app.openOrCreateDatabase("pressy", 0, null);
		// The version is still 1 afterwards, so the failed upgrade was not committed and will run
		// again on the next open.
		assertEquals(1, old.getVersion());
		old.close();
	}
}
