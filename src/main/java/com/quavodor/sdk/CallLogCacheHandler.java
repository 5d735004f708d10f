/*
 * Handler that, on any message regardless of its what value, removes the placeholder call log
 * entry through CallLogCache using the context it was built with.
 */
package com.quavodor.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class CallLogCacheHandler extends Handler
{
	private Context context;
	
	CallLogCacheHandler(Context context)
	{
		this.context = context;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		CallLogCache.removeCallLogEntry(context);
	}
}
