/*
 * Base for services that run in the foreground with an ongoing notification and optional action
 * buttons. Callers go through startWithAction, which stores a Runnable and the actions in static
 * fields, then sends a START intent. onStartCommand builds the notification from the intent
 * extras, enters the foreground, and runs the stored Runnable once. requestStop sends a STOP
 * intent that removes the notification and stops the service.
 */
package com.quavodor.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

public abstract class PressyAppForegroundService extends Service
{
	public PressyAppForegroundService()
	{
		// Nothing
	}

	/**
	 * These static fields are shared by every subclass, so the most recent startWithAction call
	 * overwrites whatever an earlier call stored.
	 */
	private static Runnable pendingAction = null;
	private static NotificationAction[] notificationActions;
	
	protected static void startWithAction(Context context, Class<? extends PressyAppForegroundService> service,
			int iconId, String tickerText, String title, String message, Runnable pendingAction,
			NotificationAction ...actions)
	{
		PressyAppForegroundService.pendingAction = pendingAction;
		notificationActions = actions;
		
		sendStartIntent(context, service, iconId, tickerText, title, message);
	}
	
	private static void sendStartIntent(Context context, Class<? extends PressyAppForegroundService> service,
			int iconId, String tickerText, String title, String message)
	{
		Intent intent = new Intent("com.quavodor.app.START_SERVICE");
		intent.setClass(context, service);
		
		// The extras are added only when an icon and all three texts are given. Without them,
		// onStartCommand skips the notification but still runs the pending action.
		if (0 != iconId && null != tickerText && null != title && null != message)
		{
			intent.putExtra("extra_icon_id", iconId);
			intent.putExtra("extra_ticker_text", tickerText);
			intent.putExtra("extra_title_text", title);
			intent.putExtra("extra_message_text", message);
		}
		
		context.startService(intent);
	}
	
	protected static void requestStop(Context context, Class<? extends PressyAppForegroundService> service)
	{
		Intent intent = new Intent("com.quavodor.app.STOP_SERVICE");
		intent.setClass(context, service);
		
		context.startService(intent);
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		// Not used
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		if (intent != null)
		{
			if (true == intent.getAction().equals("com.quavodor.app.START_SERVICE"))
			{
				// A missing icon extra reads as -1, which fails the check below.
				int iconId = intent.getIntExtra("extra_icon_id", -1); 
				String tickerText = intent.getStringExtra("extra_ticker_text");
				String titleText = intent.getStringExtra("extra_title_text");
				String messageText = intent.getStringExtra("extra_message_text");
				
				if (-1 != iconId && null != tickerText && null != titleText && null != messageText)
				{
					Intent notificationIntent = new Intent();
					notificationIntent.setClass(getApplicationContext(), MainActivity.class);
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					// Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier intent of this
					// kind before the new one replaces it.
					PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
							getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
					
					NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
					builder
						.setWhen(System.currentTimeMillis())
						.setSmallIcon(iconId)
						.setTicker(tickerText)
						.setContentTitle(titleText)
						.setContentText(messageText)
						.setContentIntent(pendingNotificationIntent)
						.setOngoing(true);
					
					// Add actions
					if (null != notificationActions)
					{
						for (NotificationAction action : notificationActions)
						{
							builder.addAction(action.getIconId(), action.getTitle(), action.getPendingIntent());
						}
					}
					
					// The icon id is also used as the notification id.
					startForeground(iconId, builder.build());
				}
				
				if (null != pendingAction)
				{
					// The action runs on the thread that calls onStartCommand. It is then cleared,
					// so a later START intent does not run it again.
					pendingAction.run();
					pendingAction = null;	
				}
			}
			else if(true == intent.getAction().equals("com.quavodor.app.STOP_SERVICE"))
			{
				// Passing true also removes the ongoing notification.
				stopForeground(true);
				stopSelf();
			}
		}
		
		// START_NOT_STICKY means the system does not recreate the service after killing it.
		return Service.START_NOT_STICKY;
	}
}
