/*
 * Handles a pick in the long press chooser: the clicked index selects a ResolveInfo from
 * chooserItems, and the activity's own intent is relaunched explicitly at that app's activity
 * before the chooser activity finishes.
 */
package com.quavodor.sdk;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;

class LongPressChooserListener implements DialogInterface.OnClickListener {
	final LongPressActivity activity;
	final ArrayList chooserItems;
	
	/**
	 * chooserItems must hold ResolveInfo objects, and which must be a valid index into it, or
	 * onClick throws.
	 */
	LongPressChooserListener(LongPressActivity activity, ArrayList chooserItems)
	{
		this.activity = activity;
		this.chooserItems = chooserItems;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{	
		Log.v("Pressy", "Custom long press chooser selected " + chooserItems.get(which));
		
		// Copying the incoming intent keeps its action, data and extras; only the target component
		// and the flags change.
		Intent i = new Intent(activity.getIntent());
		i.setClassName(((ResolveInfo) chooserItems.get(which)).activityInfo.packageName, 
				       ((ResolveInfo) chooserItems.get(which)).activityInfo.name);
		// setFlags replaces any flags copied from the original intent, leaving only
		// FLAG_ACTIVITY_NEW_TASK.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(i);
		activity.finish();
	}
}
