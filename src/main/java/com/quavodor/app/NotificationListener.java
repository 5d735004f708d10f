/*
 * Lets other parts of the app switch the device's interruption filter through a broadcast.
 * onCreate registers a receiver for the SET_VOLUME_MODE action, guarded by a permission, and
 * onDestroy unregisters it. setVolumeMode maps a mode number onto the listener's interruption
 * filter request, which exists only from Lollipop on.
 */
package com.quavodor.app;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.util.Log;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class NotificationListener extends NotificationListenerService
{
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void setVolumeMode(int volumeMode)
	{
		Log.d("PressyApp", "Setting volume mode to " + volumeMode);
		
		// The runtime check keeps requestInterruptionFilter from being called on devices older
		// than Lollipop, where the method does not exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// Mode 0 silences all interruptions
			if (0 == volumeMode)
			{
				requestInterruptionFilter(NotificationListenerService.INTERRUPTION_FILTER_NONE);
			}
			else
			{
				// Any mode other than 0 turns interruptions back on; for example, 1 or 2 both give
				// INTERRUPTION_FILTER_ALL.
				requestInterruptionFilter(NotificationListenerService.INTERRUPTION_FILTER_ALL);
			}
		}
	}
	
	private BroadcastReceiver volumeModeReceiver;
	
	@Override
	public void onCreate()
	{
		// The field keeps this instance so onDestroy can unregister the same receiver.
		volumeModeReceiver = new VolumeModeReceiver(this);
		// Senders must hold this app's signature permission, so other apps can't set the mode.
		registerReceiver(volumeModeReceiver, new IntentFilter("com.quavodor.app.SET_VOLUME_MODE"), "com.quavodor.app.permission.SET_VOLUME_MODE", null);
	}
	
	@Override
	public void onDestroy()
	{
		try
		{
			// Any exception from unregisterReceiver is swallowed, for example when the receiver
			// was never registered, so super.onDestroy still runs.
			unregisterReceiver(volumeModeReceiver);
		}
		catch (Exception ignored) { }
		
		volumeModeReceiver = null;
		
		super.onDestroy();
	}
}
