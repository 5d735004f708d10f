/*
 * Keeps an alarm ready to restart PressyService. Every 20 seconds on the main looper it re-arms a
 * wake-up alarm one minute ahead that would start the service, so the alarm fires only if these
 * runs stop for a full minute. scheduleNext must be called once to begin the cycle.
 */
package com.quavodor.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

class KeepAliveHandler extends Handler {
    final PressyService service;

    public KeepAliveHandler(PressyService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    public void scheduleNext() {
        removeMessages(1);
        // Pending runs are removed first, so repeated calls leave exactly one run queued.
        sendMessageDelayed(service.keepAliveHandler.obtainMessage(1), 20000);
    }

    @Override
    public void handleMessage(Message msg) {
        if (1 == msg.what) {
            // Create an intent to pass to the alarm scheduler
            Intent intent = new Intent(service.getApplicationContext(), PressyService.class);
            // FLAG_CANCEL_CURRENT replaces the previous PendingIntent with request code 1, and
            // setting an alarm with the same intent replaces the earlier one, so only one restart
            // alarm exists at a time.
            PendingIntent pendingIntent = PendingIntent.getService(service.getApplicationContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // One-shot alarm that restarts the service unless it is pushed back again
            long firstTime = SystemClock.elapsedRealtime();
            // Example: the run at t=0 sets the alarm for t=60s and queues the next run for t=20s,
            // which moves the alarm to t=80s, and so on.
            firstTime += 60 * 1000; // wait a minute
            AlarmManager alarmManager = (AlarmManager) service.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, pendingIntent);
            scheduleNext();
        }
    }
}
