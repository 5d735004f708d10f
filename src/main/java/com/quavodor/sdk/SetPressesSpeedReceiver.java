/*
 * Stores the presses speed sent in a broadcast into the private "Pressy" preferences under the key
 * "PressesSpeed".
 */
package com.quavodor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class SetPressesSpeedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("Pressy", Context.MODE_PRIVATE);
            if (null == sharedPreferences) {
                Log.e("Pressy", "Error getting pressy preferences");
            } else {
                // Without the extra the stored value is 1. commit writes synchronously, and any
                // exception is logged rather than propagating out of onReceive.
                int pressSpeed = intent.getIntExtra("extra_presses_speed", 1);
                sharedPreferences.edit().putInt("PressesSpeed", pressSpeed).commit();
            }
        } catch (Exception ex) {
            Log.e("Pressy", "Error setting pressy presses speed", ex);
        }
    }
}
