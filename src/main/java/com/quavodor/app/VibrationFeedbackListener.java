/*
 * Receives the vibration feedback choice as a boolean callback, logs it, and broadcasts it under
 * the feedback extra; unlike the long-press listener, this listener does not save the value.
 */
package com.quavodor.app;

import android.content.Intent;
import android.util.Log;

class VibrationFeedbackListener implements BooleanCallback {
    final SettingsActivity activity;

    VibrationFeedbackListener(SettingsActivity source) { 
        activity = source;
    }

    @Override
    public void onResult(boolean vibrationFeedbackEnabled) {
        Log.d("PressyApp", "Setting Pressy vibration feedback (" + vibrationFeedbackEnabled + ")");
        Intent intent = new Intent("com.quavodor.SET_VIBRATION_FEEDBACK");
        intent.putExtra("extra_feedback_enabled", vibrationFeedbackEnabled);
        activity.sendBroadcast(intent);
    }
}
