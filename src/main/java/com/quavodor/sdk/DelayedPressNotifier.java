/*
 * Waits until PressyService stops queueing presses, then replays the presses it queued. It checks
 * PressyService.queueDisabled every 100 ms and then reads PressyService.pendingIntents. Each
 * queued intent less than two seconds old is sent through PressyService.dispatchIntent; older ones
 * are only logged.
 */
package com.quavodor.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Map;

/**
 * Async notifier to deliver delayed press callbacks
 * 
 */
final class DelayedPressNotifier implements Runnable {
    final Context context;

    DelayedPressNotifier(Context context) {
        this.context = context;
    }

    public void run() {
        // This loop blocks the calling thread until another thread sets queueDisabled, so run must
        // not be called on the main thread; interruptions are ignored.
        while (!PressyService.queueDisabled) {
            try {
                Thread.sleep (100);
            } catch (Exception e) {
            }
        }
        
        if (PressyService.pendingIntents == null) {
            Log.w("Pressy", "Pressy Service woken by unknown press");
        } else {
            Log.d("Pressy", "Pressy Service woken by press (" + PressyService.pendingIntents.size() + " presses waiting to be sent)");
            for (Map.Entry<Long, Intent> entry: PressyService.pendingIntents.entrySet()) {
                // presses older than two seconds are dropped
                long cutoff = System.currentTimeMillis() - 2000L;
                // Keys are compared as millisecond timestamps against a cutoff recomputed for each
                // entry: a press stamped 1500 ms ago is sent, one stamped 2500 ms ago is skipped.
                if (entry.getKey() > cutoff) {
                    Log.v("Pressy", "notify delayed press (" + entry.toString() + ")");
                    PressyService.dispatchIntent(context, entry.getValue());
                } else {
                    Log.v("Pressy", "Ignore delayed press (" + entry.toString() + ")");
                }
            }
        }
    }
};
