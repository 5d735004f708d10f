/*
 * When the long press chooser dialog is cancelled, for example by the back key, it logs that and
 * finishes the activity so nothing is launched.
 */
package com.quavodor.sdk;

import android.content.DialogInterface;
import android.util.Log;

class LongPressCancelListener implements DialogInterface.OnCancelListener {

	final LongPressActivity activity;
	
	LongPressCancelListener(LongPressActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		Log.v("Pressy", "Cancelling long press chooser");
		activity.finish();
	}
}
