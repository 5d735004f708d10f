/*
 * Bridges broadcasts to PressyService: it holds the service it was built for and calls
 * refreshPatternLength on it, on the thread that delivers the broadcast, for as long as it stays
 * registered.
 */
package com.quavodor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver that refreshes the service's pattern length
 */
class PatternRefreshReceiver extends BroadcastReceiver 
{
	final PressyService service;
	
	PatternRefreshReceiver(PressyService service)
	{
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// Any broadcast delivered here triggers refreshPatternLength; the intent action is not
		// checked.
		service.refreshPatternLength();
	}	
}
