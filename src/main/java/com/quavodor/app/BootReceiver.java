/*
 * Starts the app service's initialization for each broadcast received, without checking the
 * intent's action.
 */
package com.quavodor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver  extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		PressyAppService.startInitialize(context);
	}
}
