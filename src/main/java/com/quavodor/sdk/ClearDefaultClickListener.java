/*
 * Dialog button handler that removes every default-handler choice recorded for the activity's own
 * package, turns off the long-press configuring flag in PressyService, and then closes the
 * activity.
 */
package com.quavodor.sdk;

import android.content.DialogInterface;

class ClearDefaultClickListener implements DialogInterface.OnClickListener {
    final PressySetDefaultLongPressActivity activity;

    ClearDefaultClickListener(PressySetDefaultLongPressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passing the activity's own package name clears only defaults that point at this package,
        // not those of other apps.
        activity.getPackageManager().clearPackagePreferredActivities(activity.getPackageName());
        // The flag is reset before finish(), so it does not stay set once this path has closed the
        // activity.
        PressyService.setLongPressConfiguring(false);
        activity.finish();
    }
}
