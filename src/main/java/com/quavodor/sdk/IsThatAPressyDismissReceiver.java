/*
 * Broadcast receiver that dismisses the activity's pressedWhenPluggedDialog on each broadcast
 * except the initial sticky one delivered at registration.
 */
package com.quavodor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class IsThatAPressyDismissReceiver extends BroadcastReceiver 
{
	final IsThatAPressyActivity activity;
	
	IsThatAPressyDismissReceiver(IsThatAPressyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		//Ignore the initial sticky broadcast
		if(!isInitialStickyBroadcast())
		{
			// Requires the activity's dialog field to be set by the time a non-sticky broadcast
			// arrives.
			activity.pressedWhenPluggedDialog.dismiss();
		}
	}
}
