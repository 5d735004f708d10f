/*
 * Holds the arguments of a flashlight request so that CameraServices.startFlashlight can be called
 * later, on whatever thread runs this object. The label, duration in milliseconds, silent flag and
 * persistent flag are passed on unchanged. All fields are final and are set once, in the
 * constructor.
 */
package com.quavodor.app.services;

import android.content.Context;

final class FlashlightStartRunnable implements Runnable {
    final Context context;
    final String label;
    final int durationMs;
    final boolean silentMode;
    final boolean persistent;

    FlashlightStartRunnable(Context context, String label, int durationMs, boolean silentMode,
                            boolean persistent) {
        this.context = context;
        this.label = label;
        this.durationMs = durationMs;
        this.silentMode = silentMode;
        this.persistent = persistent;
    }

    @Override
    public void run() {
        // Start the flashlight
        CameraServices.startFlashlight(context, label, durationMs, silentMode, persistent);
    }
}
