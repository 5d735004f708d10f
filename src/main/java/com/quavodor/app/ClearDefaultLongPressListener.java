/*
 * Handles the confirming button of the dialog that turns off long presses. It clears the preferred
 * default activities held by this app's package, then logs the denial event, reaching the settings
 * activity through its parent listener.
 */
package com.quavodor.app;

import android.content.DialogInterface;

import com.quavodor.app.services.StatisticsLoggerServices;

class ClearDefaultLongPressListener implements DialogInterface.OnClickListener {
    final LongPressCheckClickListener parent;
    
    ClearDefaultLongPressListener(LongPressCheckClickListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Simply erase the preferred defaults.
        parent.activity.getPackageManager().clearPackagePreferredActivities(parent.activity.getPackageName());
        StatisticsLoggerServices.logEvent(parent.activity, StatisticsLoggerServices.LogEventType.DenyLongPress);
    }
}
