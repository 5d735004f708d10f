/*
 * Starts and stops the camera foreground service through the base class helpers. It releases the
 * camera whenever the service is destroyed, including after a stop request.
 */
package com.quavodor.app;

import android.content.Context;
import android.util.Log;

import com.quavodor.app.services.CameraServices;

public class PressyAppCameraForegroundService extends PressyAppForegroundService
{
	public static void stopCamera(Context context)
	{
		requestStop(context, PressyAppCameraForegroundService.class);
	}
	
	public static void startCameraWithNotification(Context context, int iconId, String tickerText, String title,
			String message, Runnable pendingAction, NotificationAction ...actions)
	{
		startWithAction(context, PressyAppCameraForegroundService.class, iconId, tickerText, title, message, pendingAction, actions);
	}

	@Override
	public void onDestroy()
	{
		Log.d("PressyApp", "Camera service destroyed");
		
		// The camera is released before super.onDestroy, so a stop request that ends in stopSelf
		// always frees it.
		CameraServices.releaseCamera(this);
		
		super.onDestroy();
	}
}
