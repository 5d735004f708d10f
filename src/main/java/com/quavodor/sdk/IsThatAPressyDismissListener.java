/*
 * On dialog dismissal, tells the activity to unregister its pressed-when-plugged receiver and then
 * run onUnplugged, in that order.
 */
package com.quavodor.sdk;

import android.content.DialogInterface;

class IsThatAPressyDismissListener implements DialogInterface.OnDismissListener
{
	final IsThatAPressyActivity activity;
	
	IsThatAPressyDismissListener(IsThatAPressyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		activity.unregisterPressedWhenPluggedReceiver();
		activity.onUnplugged();
	}	
}
