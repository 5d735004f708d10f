/*
 * Stores the vibration feedback switch from a broadcast in the private "Pressy" preferences under
 * the key "VibrationFeedback".
 */
package com.quavodor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class SetVibrationFeedbackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("Pressy", Context.MODE_PRIVATE);
            if (null == sharedPreferences) {
                Log.e("Pressy", "Error getting pressy preferences");
            } else {
                // A missing extra stores true, so feedback is on by default. commit writes before
                // onReceive returns, and any exception is caught and logged.
                boolean feedbackEnabled = intent.getBooleanExtra("extra_feedback_enabled", true);
                sharedPreferences.edit().putBoolean("VibrationFeedback", feedbackEnabled).commit();
            }
        } catch (Exception ex) {
            Log.e("Pressy", "Error setting pressy vibration feedback", ex);
        }
    }
}
