package com.quavodor.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;

/**
 * Adds and removes a Pressy placeholder call log entry on HTC devices.
 */
class CallLogCache 
{
	/**
	 * Guarded by the class lock; non-null while a delayed removal is pending.
	 */
	private static CallLogCacheHandler handler;
	
	/**
	 * Add Pressy custom Call log entry. It is removed again after a delay
	 */
	static synchronized void ensureCallLogEntry(Context context)
	{
		if(true == isHtcDevice())
		{
			//Check whether the entry is already here
			Cursor cur = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, 
					CallLog.Calls.CACHED_NAME + "='PRESSY_CACHED_NAME'", null, null);
			
			// Inserts only when no entry with the marker name exists, so repeated calls keep a
			// single entry. A null cursor counts as no entry.
			if(null == cur || cur.getCount() <= 0)
			{
				//Does not exist yet.
				ContentValues values = new ContentValues();
				values.put(CallLog.Calls.NUMBER, "");
				values.put(CallLog.Calls.DATE, System.currentTimeMillis());
				values.put(CallLog.Calls.DURATION, Integer.valueOf(0));
				values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
				values.put(CallLog.Calls.NEW, Integer.valueOf(1));
				values.put(CallLog.Calls.CACHED_NAME, "PRESSY_CACHED_NAME");
				values.put(CallLog.Calls.CACHED_NUMBER_TYPE, Integer.valueOf(0));
				values.put(CallLog.Calls.CACHED_NUMBER_LABEL, "");
				
				context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
				
			
				// Only the first insert schedules removal. While a handler exists, later inserts
				// do not push back the 3.5 s removal.
				if (null == handler) 
				{
					handler = new CallLogCacheHandler(context.getApplicationContext());
					handler.removeMessages(0);
					
					handler.sendEmptyMessageDelayed(0, 3500L); 
				} 
			}
		}
	}
	
	private static boolean isHtcDevice()
	{
		return Build.MANUFACTURER.equalsIgnoreCase("HTC");
	}

	/**
	 * Remove Pressy custom call log entry
	 */
	static synchronized void removeCallLogEntry(Context context)
	{
		if(true == isHtcDevice())
		{
			// Clearing the handler lets the next ensureCallLogEntry schedule a new removal.
			if (null != handler) 
			{
				handler.removeMessages(0);
				handler = null;
			}
			
			// Deletes every entry carrying the marker name, the same selection ensureCallLogEntry
			// queries.
			context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, 
					CallLog.Calls.CACHED_NAME + "='PRESSY_CACHED_NAME'", null);
		}
	}
}
