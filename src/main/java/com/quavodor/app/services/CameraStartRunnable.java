/*
 * Runnable that calls CameraServices.startCamera with the stored context whenever something runs
 * it.
 */
package com.quavodor.app.services;

import android.content.Context;

final class CameraStartRunnable implements Runnable {
    final Context context;

    CameraStartRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        CameraServices.startCamera(context);
    }
}
