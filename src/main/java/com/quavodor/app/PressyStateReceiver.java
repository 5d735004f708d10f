/*
 * Logs statistics events for accessory state changes. The state is read from PressyManager rather
 * than from the intent. A dialog-result broadcast logs which kind of accessory was plugged in. Any
 * other broadcast logs an unplug event only when the state is Unplugged or Unknown.
 */
package com.quavodor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavodor.app.services.StatisticsLoggerServices;
import com.quavodor.app.services.StatisticsLoggerServices.LogEventType;
import com.quavodor.sdk.PressyManager;
import com.quavodor.sdk.PressyService.PressyState;

public class PressyStateReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		PressyState state = PressyManager.getPressyState(context);
		
		// Received once the plugged accessory was determined
		if (intent.getAction().equals("com.quavodor.PRESSY_DIALOG_RESULT"))
		{
			// States other than these three are not logged on a dialog result.
			if (PressyState.Pressy == state)
			{
				StatisticsLoggerServices.logEvent(context, LogEventType.PressyPlugged);
			}
			else if (PressyState.HeadphonesWithPressy == state)
			{
				StatisticsLoggerServices.logEvent(context, LogEventType.HeadphonesWithPressyPlugged);
			}
			else if (PressyState.Headphones == state)
			{
				StatisticsLoggerServices.logEvent(context, LogEventType.HeadphonesPlugged);
			}
		}
		else
		{
			// Handle changes in the state
			if (PressyState.Unplugged == state || PressyState.Unknown == state)
			{
				StatisticsLoggerServices.logEvent(context, LogEventType.Unplugged);
			}
		}
	}
}
