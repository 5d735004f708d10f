/*
 * Stores an intent's extra_long_press_enabled flag into the LongPressEnabled preference that
 * sendPressEvent checks, defaulting to true when the extra is absent. Any failure is logged and
 * not rethrown.
 */
package com.quavodor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class SetLongPressEnabledReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent) {
	    try
	    {
			SharedPreferences prefs = context.getSharedPreferences("Pressy",Context.MODE_PRIVATE);
			if (prefs==null)
				Log.e("Pressy", "Error getting pressy preferences");
					
			else
			{
				boolean enabled=intent.getBooleanExtra("extra_long_press_enabled", true);
				prefs.edit().putBoolean("LongPressEnabled", enabled).commit();
			}
	    }
			catch(Exception ex)
			{
				Log.e("Pressy", "Error setting pressy long press enabled", ex);
			}
	}

}
