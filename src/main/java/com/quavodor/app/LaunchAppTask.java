/*
 * Starts the activity's launchIntent and then always finishes the WakeScreenActivity.
 */
package com.quavodor.app;

import android.util.Log;

class LaunchAppTask implements Runnable {

    final WakeScreenActivity activity;

    LaunchAppTask(WakeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.startActivity(activity.launchIntent);
        } catch (Exception ex) {
            // A launch failure is only logged, so finish below still runs and the wake screen does
            // not stay open.
            Log.e("ButtonApp", "Error launching app (" + activity.getIntent() + ")", ex);
        }
        activity.finish();
    }

}
