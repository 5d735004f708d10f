/*
 * Starts and stops the audio-recording foreground service through the base class's static intent
 * helpers, passing this class so each intent is addressed to this service.
 */
package com.quavodor.app;

import android.content.Context;

public class PressyAppAudioRecordForegroundService extends PressyAppForegroundService
{
	public static void stopAudioRecord(Context context)
	{
		requestStop(context, PressyAppAudioRecordForegroundService.class);
	}
	
	public static void startAudioRecordWithNotification(Context context, int iconId, String tickerText, String title,
			String message, Runnable pendingAction, NotificationAction ...actions)
	{
		startWithAction(context, PressyAppAudioRecordForegroundService.class, iconId, tickerText, title, message, pendingAction, actions);
	}
}
