/*
 * Finishes the settings dashboard whenever the dialog it is attached to is dismissed.
 */
package com.quavodor.app;

import android.content.DialogInterface;

class DismissFinishListener implements DialogInterface.OnDismissListener {

    final SettingsDashboardActivity activity;

    DismissFinishListener(SettingsDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        // Closing the dialog in any way ends the activity as well.
        activity.finish();
    }
}
