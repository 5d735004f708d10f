/*
 * Runs on the given looper and reacts to two message codes: a pattern check sends the
 * pattern-completed result and schedules call log entry removal 2000 ms later, and the removal
 * message deletes the entry. Other codes are ignored.
 */
package com.quavodor.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Handler for pattern checks and call log entry removal
 */
class PressyServiceHandler extends Handler 
{		
	final PressyService service;
	
	PressyServiceHandler(PressyService service, Looper looper)
	{
		super(looper);
		this.service = service;
	}
	
    @Override
    public void handleMessage(Message msg) 
    {
        if((1) == msg.what) //MSG_CHECK_PATTERNS
        {
        	Log.v("Pressy", "Handling MSG_CHECK_PATTERNS");
        	service.sendPatternCompleted();
            // The follow-up is posted on the service's handler field, not necessarily this
            // instance, so removal runs wherever that handler lives.
            service.handler.sendEmptyMessageDelayed(2, 2000); //MSG_REMOVE_CALL_LOG_ENTRY
        }
        else if((2) == msg.what) //MSG_REMOVE_CALL_LOG_ENTRY
        {
        	// The service itself is passed as the Context used to reach the call log content
        	// resolver.
        	CallLogCache.removeCallLogEntry(service);
        }
    }
}
