/*
 * Forwards the enabled flag from a broadcast to PressyService.setPressyEnabled; a missing extra
 * enables Pressy, and failures are only logged.
 */
package com.quavodor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SetPressyEnabledReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            PressyService.setPressyEnabled(context, intent.getBooleanExtra("extra_pressy_enabled", true));
        } catch (Exception ex) {
            Log.e("Pressy", "Error setting pressy enabled", ex);
        }
    }
}
