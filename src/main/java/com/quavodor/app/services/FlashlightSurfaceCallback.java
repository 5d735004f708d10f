/*
 * Turns on torch mode once the preview surface exists. The shared camera from CameraServices is
 * given this holder as its preview display, switched to torch flash mode and started. A partial
 * wake lock is then stored in CameraServices.wakeLock, where FlashlightReleaseRunnable later
 * releases and clears it. The surfaceChanged and surfaceDestroyed callbacks only log.
 */
package com.quavodor.app.services;

import android.content.Context;
import android.hardware.Camera;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;

final class FlashlightSurfaceCallback implements SurfaceHolder.Callback {
    final Context context;

    FlashlightSurfaceCallback(Context context) {
        this.context = context;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.v("PressyApp", "CameraServices.surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.v("PressyApp", "CameraServices.surfaceCreated");
        // The Surface has been created, tell the camera where to draw.
        try {
            // The preview display must be set before startPreview. The torch parameters are
            // applied in between, so the light comes on when the preview starts.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // If CameraServices.getCamera() returns null, this call throws and the catch logs it,
            // so no wake lock is taken.
            CameraServices.getCamera().setPreviewDisplay(surfaceHolder);
            Camera.Parameters params = CameraServices.getCamera().getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            CameraServices.getCamera().setParameters(params);
            CameraServices.getCamera().startPreview();

            // Set WakeLock
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
            // PARTIAL_WAKE_LOCK keeps the CPU running while the torch is on.
            CameraServices.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "Flashlight");
            CameraServices.wakeLock.acquire();
        } catch (Exception e) {
            Log.e("PressyApp", "Failed setting flashlight state", e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.v("PressyApp", "CameraServices.surfaceDestroyed");
    }
}
