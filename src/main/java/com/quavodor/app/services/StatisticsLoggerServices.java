/*
 * Records app events as rows in the t_log table and reads them back, clears them or exports them
 * to CSV. The public logEvent overloads all feed one private method, which builds the row from the
 * current time, the event's ordinal and the optional rule and pattern fields. getEventLogs turns
 * each row into an EventLog, and exportEventLog formats that list into four CSV columns. Each
 * method opens its own database through DatabaseHelper and closes it afterwards. Errors are logged
 * instead of thrown.
 */
package com.quavodor.app.services;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quavodor.app.data.EventLog;
import com.quavodor.app.data.Rule;
import com.quavodor.app.database.DatabaseHelper;
import com.quavodor.sdk.PressyPattern;

import java.util.ArrayList;

/**
 * Writes app events to the t_log table and reads, clears and exports them.
 */
public class StatisticsLoggerServices {

	/**
	 * t_log stores the ordinal: keep this order (EventLog reads it back).
	 */
	public enum LogEventType {
		PressyPlugged,
		HeadphonesWithPressyPlugged,
		HeadphonesPlugged,
		ActionLaunched,
		UnusedPatternLaunched,
		Unplugged,
		AddAction,
		DeleteAction,
		PauseAction,
		UnpauseAction,
		AllowLongPress,
		DenyLongPress
	}

	public static void logEvent(Context context, LogEventType type) {
		logEvent(context, type, null, null);
	}

	public static void logEvent(Context context, LogEventType type, Rule rule) {
		// The rule's own pattern fills the pattern column; a null rule passes a null pattern
		// rather than dereferencing it.
		logEvent(context, type, rule, (rule != null) ? rule.getPattern() : null);
	}

	public static void logEvent(Context context, LogEventType type, PressyPattern pattern) {
		logEvent(context, type, null, pattern);
	}

	private static void logEvent(Context context, LogEventType type, Rule rule, PressyPattern pattern) {
		SQLiteDatabase db = null;
		try {
			ContentValues values = new ContentValues();
			values.put("timestamp", System.currentTimeMillis());
			values.put("event_type", type.ordinal());
			if (pattern != null) {
				values.put("pattern", PatternUtils.serializePattern(pattern));
			}
			if (rule != null) {
				if (rule.getAction() != null) {
					values.put("action_type", rule.getAction().getCategoryId());
					values.put("action_data", rule.getAction().serialize());
				}
				// A rule whose getId() is null leaves rule_id unset, while info is written even
				// when the name is null.
				if (rule.getId() != null) {
					values.put("rule_id", rule.getId());
				}
				values.put("info", rule.getName());
			}
			db = DatabaseHelper.getDatabase(context);
			db.insert("t_log", null, values);
		} catch (Exception e) {
			Log.e("PressyApp", "Error logging event " + type, e);
		}

		// The close sits after the try/catch, so it runs whether or not the insert failed. If
		// getDatabase threw, db is still null and nothing is closed.
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Newest first.
	 */
	public static ArrayList<EventLog> getEventLogs(Context context) {
		ArrayList<EventLog> res = new ArrayList<EventLog>();
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getDatabase(context);
			// Rows with equal timestamps fall back to id, highest first, so events logged in the
			// same millisecond still have a fixed order.
			Cursor c = db.query("t_log", null, null, null, null, null, "timestamp DESC, id DESC");
			if (c != null) {
				while (c.moveToNext()) {
					res.add(new EventLog(c));
				}
				c.close();
			}
		} catch (Exception e) {
			Log.e("PressyApp", "Error loading event log", e);
		}

		if (db != null && db.isOpen()) {
			db.close();
		}

		// After an error, the rows read before it are returned; the result is never null, only
		// possibly empty.
		return res;
	}

	public static void clearEventLog(Context context) {
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getDatabase(context);
			db.delete("t_log", null, null);
		} catch (Exception e) {
			Log.e("PressyApp", "Error clearing event log", e);
		}

		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Returns the CSV file's path, or null on failure.
	 */
	public static String exportEventLog(Context context) {
		String path = null;
		try {
			ArrayList<String> header = new ArrayList<String>();
			header.add("Date");
			header.add("Event");
			header.add("Pattern");
			header.add("Action");

			ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
			for (EventLog log : getEventLogs(context)) {
				ArrayList<String> row = new ArrayList<String>();
				row.add(log.getFormattedDate(context));
				row.add(log.getDescription(context));
				row.add(PatternUtils.serializePattern(log.getPattern()));
				String action = log.getActionLabel(context);
				// A missing action label becomes an empty cell, so every row keeps the header's
				// four columns.
				row.add(action != null ? action : "");
				rows.add(row);
			}
			// For example, three logged events give a header plus three rows. Any exception before
			// or during this call leaves path null.
			path = CsvExporter.exportToCsv("EventLog", header, rows);
		} catch (Exception e) {
			Log.e("PressyApp", "Error exporting event log", e);
		}
		return path;
	}
}
