/*
 * Reports the result of sending a multipart SMS. Every part is logged, but a toast appears only
 * for the last part, and only if toasts for launched actions are enabled. The result code
 * delivered with the broadcast decides between the success and failure messages.
 */
package com.quavodor.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quavodor.app.services.PressySettings;
import com.quavodor.app.services.ToastHelper;

public class SMSPartSentReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Parts without the extra count as not last, so they only produce a log line.
		boolean isLastPart = intent.getBooleanExtra("extra_is_last_part", false);
		
		Log.d("PressyApp", "SMS Part sent (last=" + isLastPart + ", result=" + getResultCode() + ")");
		
		boolean showToast = PressySettings.getBoolean(context, "ShowToastForLaunchedActions", true);
		if (true == isLastPart && true == showToast)
		{
			// Only RESULT_OK counts as success; any other result code shows the failure message.
			if (Activity.RESULT_OK == getResultCode())
			{
				ToastHelper.showToastResId(context, R.string.message_send_result_success);
			}
			else
			{
				ToastHelper.showToastResId(context, R.string.message_send_result_fail);
			}
		}
	}
}
