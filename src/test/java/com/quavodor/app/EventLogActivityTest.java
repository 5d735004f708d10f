/*
 * Robolectric tests of EventLogActivity. setUp logs PressyPlugged and then Unplugged, sets
 * TotalExecutedActions to 5 and opens the activity, so each test starts with a two-row list and a
 * count of 5. The tests cover list order and the counter reset, the confirmation before clearing,
 * and the CSV export followed by sharing.
 */
package com.quavodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.quavodor.app.data.EventLog;
import com.quavodor.app.services.PressySettings;
import com.quavodor.app.services.StatisticsLoggerServices;
import com.quavodor.app.services.StatisticsLoggerServices.LogEventType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventLogActivityTest {
	private EventLogActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		// Order matters: Unplugged is logged last and must appear first in the list.
		StatisticsLoggerServices.logEvent(RuntimeEnvironment.getApplication(), LogEventType.PressyPlugged);
		StatisticsLoggerServices.logEvent(RuntimeEnvironment.getApplication(), LogEventType.Unplugged);
		PressySettings.setInt(RuntimeEnvironment.getApplication(), "TotalExecutedActions", 5);
		activity = Robolectric.buildActivity(EventLogActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.listEvents);
	}

	@Test
	public void listsEventsNewestFirstAndResetsTheCounter() {
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(LogEventType.Unplugged, ((EventLog) list.getAdapter().getItem(0)).getType());
		assertEquals(LogEventType.PressyPlugged, ((EventLog) list.getAdapter().getItem(1)).getType());
		// getView with a null convertView builds a fresh row, so its text comes from the adapter's
		// own binding.
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtLogEventText);
		assertEquals(((EventLog) list.getAdapter().getItem(0)).getDescription(activity), row.getText().toString());

		TextView total = (TextView) activity.findViewById(R.id.txtTotalExecutedActions);
		assertEquals(activity.getString(R.string.total_executed_actions, 5), total.getText().toString());
		// The reset must both store 0 and refresh the shown text; the default of -1 proves the
		// setting was written rather than absent.
		activity.findViewById(R.id.btnResetTotalExecutedActions).performClick();
		assertEquals(0, PressySettings.getInt(activity, "TotalExecutedActions", -1));
		assertEquals(activity.getString(R.string.total_executed_actions, 0), total.getText().toString());
	}

	@Test
	public void clearAsksAndEmptiesTheLogOnConfirm() {
		shadowOf(activity).clickMenuItem(R.id.action_clear_event_log);
		// Button index 1 leaves both logged events in place; index 0 then empties both the adapter
		// and the stored log.
		SettingsActivityTest.pressDialogButton(1);
		assertEquals(2, StatisticsLoggerServices.getEventLogs(activity).size());

		shadowOf(activity).clickMenuItem(R.id.action_clear_event_log);
		SettingsActivityTest.pressDialogButton(0);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, StatisticsLoggerServices.getEventLogs(activity).size());
	}

	@Test
	public void exportsCsvRowsOfTheEventsAndSharesIt() throws Exception {
		shadowOf(activity).clickMenuItem(R.id.action_export_event_log);
		File[] exported = new File(Environment.getExternalStorageDirectory(), "Pressy/Export").listFiles();
		assertEquals(1, exported.length);
		List<String> lines = Files.readAllLines(exported[0].toPath());
		assertEquals("\"Date\",\"Event\",\"Pattern\",\"Action\"", lines.get(0));
		// A header plus one line per logged event gives 3 lines for the 2 events.
		assertEquals(3, lines.size());
		ArrayList<EventLog> logs = StatisticsLoggerServices.getEventLogs(activity);
		// Line i+1 must begin with the quoted date and description of log i, so the CSV rows keep
		// getEventLogs order; the pattern and action columns are not checked.
		for (int i = 0; i < logs.size(); i++) {
			assertTrue(lines.get(i + 1).startsWith("\"" + logs.get(i).getFormattedDate(activity) + "\",\""
					+ logs.get(i).getDescription(activity) + "\""));
		}

		shadowOf(activity).clickMenuItem(R.id.action_share_event_log);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
		// Only the first stream is checked, and only that its path is an existing file.
		ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(streams.get(0).getPath()).isFile());
	}
}
