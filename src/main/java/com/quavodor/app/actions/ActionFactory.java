package com.quavodor.app.actions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.quavodor.app.R;

public class ActionFactory
{	
	/**
	 * Maps a stored action type code to a new Action instance. It never returns null.
	 */
	public static Action createAction(int actionType)
	{
		Action action = null;
		
		if (1 == actionType)
		{
			action = new ActionPhone();
		}
		else if (2 == actionType)
		{
			action = new ActionSendSms();
		}
		else if (3 == actionType)
		{
			action = new ActionCamera();
		}
		else if (4 == actionType)
		{
			action = new ActionLight();
		}
		else if (5 == actionType)
		{
			action = new ActionRecordAudio();
		}
		else if (6 == actionType)
		{
			action = new ActionRecordVideo();
		}
		else if (7 == actionType)
		{
			action = new ActionRunApp();
		}
		else if (8 == actionType)
		{
			action = new ActionMedia();
		}
		else if (12 == actionType)
		{
			action = new ActionSettings();
		}
		else if (9 == actionType)
		{
			// Types 9, 10 and 11 get placeholder actions that keep their own type code, label and
			// icon.
			action = new ActionUnsupported(9, R.string.action_type_developer, R.drawable.ic_action_developer);
		}
		else if (10 == actionType)
		{
			action = new ActionUnsupported(10, R.string.action_type_location, R.drawable.ic_action_location);
		}
		else if (11 == actionType)
		{
			action = new ActionUnsupported(11, R.string.action_type_script, R.drawable.ic_action_script);
		}
		else
		{
			// Any other code, including 0 and negative values, is logged and mapped to a default
			// ActionUnsupported rather than failing.
			Log.e("PressyApp", "Unknown action type requested");
			action = new ActionUnsupported();
		}
		
		return action; 
	}
	
	/**
	 * Types with no branch here (4, 7, 8, 9 to 12 and unknown codes) always report supported.
	 */
	public static boolean isActionSupported(Context context, int actionType)
	{
		boolean result = true;
		
		if (2 == actionType)
		{
			// checkCallingOrSelfPermission also grants when this app holds the permission, even
			// while it is serving another process.
			if (PackageManager.PERMISSION_DENIED == context.checkCallingOrSelfPermission(android.Manifest.permission.SEND_SMS)
					|| !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
			{
				// If sending SMS is not permitted or this is not a phone we can't send an SMS message from this phone
				result = false;
			}
		}
		else if (1 == actionType)
		{
			if (PackageManager.PERMISSION_DENIED == context.checkCallingOrSelfPermission(android.Manifest.permission.CALL_PHONE)
					|| !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
			{
				// If making phone calls is not permitted or this is not a phone we can't call numbers
				result = false;
			}
		}
		else if (3 == actionType)
		{
			if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
					&& !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))
			{
				// If there are no cameras we can't take a photo
				result = false;
			}
		}
		else if (5 == actionType)
		{
			if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE))
			{
				// If there is no microphone we can't record audio
				result = false;
			}
		}
		else if (6 == actionType)
		{
			if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)
					|| (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
							&& !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)))
			{
				// If there are no cameras or we don't have a microphone we can't record video
				result = false;
			}
		}
		
		return result;
	}
}
