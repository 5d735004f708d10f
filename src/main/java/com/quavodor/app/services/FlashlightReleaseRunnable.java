package com.quavodor.app.services;

import android.content.Context;
import android.util.Log;

import com.quavodor.app.PressyAppCameraForegroundService;

/**
 * Stops the preview before releasing the camera, then releases the wake lock if one exists. Only
 * after that does it call the foreground service's stopCamera.
 */
final class FlashlightReleaseRunnable implements Runnable {
    final Context context;

    FlashlightReleaseRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (null != CameraServices.getCamera()) {
            CameraServices.getCamera().stopPreview();
        }
        CameraServices.releaseCamera(context);

        if (null != CameraServices.wakeLock) {
            Log.v("PressyApp", "Releasing flashlight");
            CameraServices.wakeLock.release();
            // Cleared so a later release without a new lock does not release it twice.
            CameraServices.wakeLock = null;
        }
        PressyAppCameraForegroundService.stopCamera(context);
    }
}
