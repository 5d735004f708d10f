/*
 * Opens the app's SQLite database at version 4 and keeps its schema current. A fresh install
 * creates the rule and log tables. An upgrade runs, in order, every step whose version is above
 * the old one. getDatabase builds a new helper on each call and returns a writable handle, and
 * getDatabasePath returns the file location without opening it.
 */
package com.quavodor.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quavodor.app.actions.ActionMedia.MediaActionType;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "pressy";
	/**
	 * Raising this makes the next open call onUpgrade, which needs a matching oldVersion step.
	 */
	private static final int DATABASE_VERSION = 4;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static SQLiteDatabase getDatabase(Context context) {
		return new DatabaseHelper(context).getWritableDatabase();
	}

	private void createRuleTable(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE t_rule(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, pattern TEXT, action_type INTEGER, action_data TEXT, show_toast TEXT, is_active INTEGER, launch_when_screen_off INTEGER)");
	}
	
	private void createLogTable(SQLiteDatabase database)
	{
		database.execSQL("CREATE TABLE t_log(id INTEGER PRIMARY KEY AUTOINCREMENT, "+
						"timestamp INTEGER, "+
						"event_type INTEGER, "+
						"pattern TEXT, "+
						"action_type INTEGER, "+
						"action_data TEXT, "+
						"rule_id INTEGER, "+
						"info TEXT)");
	}

	public static String getDatabasePath(Context context) {
		return context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		createRuleTable(database);		
		createLogTable(database);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			Log.i("PressyApp", "START Migrating DB from version " + oldVersion
					+ " to " + newVersion);
			if (oldVersion < 2) {
				// Existing rules get 1 for the new column.
				db.execSQL("ALTER TABLE t_rule ADD COLUMN launch_when_screen_off INTEGER DEFAULT 1");
			}
			if (oldVersion < 3) {
				// Moves rules of type 12 whose data is exactly one of the three playback names to
				// type 8; the names come from the enum, so renaming a constant changes which rows
				// match.
				db.execSQL("UPDATE t_rule SET action_type=8 WHERE action_type=12 AND (action_data='"
						+ MediaActionType.PlayPause.name()
						+ "' OR action_data='" + MediaActionType.NextTrack.name()
						+ "' OR action_data='" + MediaActionType.PrevTrack.name() + "')");
			}
			if(oldVersion < 4)
			{
				// Databases older than 4 have no log table, so it is created here; onCreate
				// creates it for new installs.
				createLogTable(db);
			}
			
			Log.i("PressyApp", "FINISH Migrating DB from version " + oldVersion
					+ " to " + newVersion);

		} catch (Exception ex) {
			// Errors are logged and rethrown, so the whole upgrade is rolled back, the version
			// stays as it was and the next open runs every step again.
			Log.e("PressyApp", "Error migrating DB from version " + oldVersion
					+ " to " + newVersion, ex);
			throw ex;
		}
	}

}
