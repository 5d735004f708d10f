package com.quavodor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * Finishes the activity on a headset state change that is not a plug-in, unless the broadcast names pressy
 */
class FinishOnStateChangeReceiver extends BroadcastReceiver 
{
	final IsThatAPressyActivity activity;
	
	FinishOnStateChangeReceiver(IsThatAPressyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{	
		String name = intent.getStringExtra("name");
		if(!("pressy".equals(name)))
		{
			// A missing state reads as -1. Any state other than 1 from a device not named pressy
			// finishes the activity, and a null name counts as not pressy.
			int state = intent.getIntExtra("state", -1);
			if(!(true == (state == 1))) 
			{	
				activity.finish();
			}
		}	
	}	
}
