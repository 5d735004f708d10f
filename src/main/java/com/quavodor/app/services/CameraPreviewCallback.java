/*
 * Drives one picture capture from the moment its preview surface exists: surfaceCreated opens the
 * shared camera through CameraServices, sets picture rotation, flash mode and the largest
 * supported picture size, starts the preview and asks for autofocus, whose handler then takes the
 * picture. The fields carry the camera id, flash mode and feedback flags from the constructor down
 * that callback chain. An open that fails or throws is reported through openCameraFailed; a busy
 * camera is not released here, other open failures release it, and failures after a successful
 * open also stop the camera foreground service.
 */
package com.quavodor.app.services;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.quavodor.app.PressyAppCameraForegroundService;

import java.util.List;

final class CameraPreviewCallback implements SurfaceHolder.Callback {

    final int cameraId;
    final Context context;
    final String flashMode;
    final boolean vibrate;
    final boolean sound;

    CameraPreviewCallback(int cameraId, Context context, String flashMode, boolean vibrate, boolean sound) {
        this.cameraId = cameraId;
        this.context = context;
        this.flashMode = flashMode;
        this.vibrate = vibrate;
        this.sound = sound;
    }

    /**
     * Nothing to redo on size changes; the camera is set up once, in surfaceCreated.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.v("PressyApp", "CameraServices.surfaceChanged");

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.v("PressyApp", "CameraServices.surfaceCreated");

        try {
            // Camera preview needs a push-buffer surface on platform versions before Honeycomb;
            // later versions ignore this deprecated call.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);

            try {
                // A null camera reports the failure and releases; a CameraBusyException only
                // reports and returns, leaving the camera unreleased; any other exception reports
                // and releases. None of these stop the foreground service, unlike the outer catch.
                if(null == CameraServices.openCamera(cameraId, CameraServices.CameraMode.Camera)) {
                    CameraServices.openCameraFailed(context, CameraServices.CameraMode.Camera);
                    Log.e("PressyApp", "Error opening camera (null)");
                    CameraServices.releaseCamera(context);
                    return;
                }
            } catch(CameraBusyException ex) {
                CameraServices.openCameraFailed(context, CameraServices.CameraMode.Camera);
                Log.w("PressyApp", "Camera busy while trying to open camera to take picture (cameraMode=" + ex.getCameraMode() + ")");
                return;
            } catch (Exception ex) {
                CameraServices.openCameraFailed(context, CameraServices.CameraMode.Camera);
                Log.e("PressyApp", "Error opening camera", ex);
                CameraServices.releaseCamera(context);
                return;
            }
            Camera.Parameters camParams = CameraServices.getCamera().getParameters();
            // The same rotation is stored in the autofocus handler and travels on to
            // CameraServices.storePicture with the picture bytes.
            int rotation = CameraServices.getPictureRotation(context, cameraInfo);
            camParams.setRotation(rotation);

            List<String> flashModes = camParams.getSupportedFlashModes();
            // An unset flash mode, or one the camera doesn't list, leaves the camera's current
            // flash setting in place.
            if(null != flashMode && null != flashModes) {
                if(true == flashModes.contains(flashMode)) {
                    camParams.setFlashMode(flashMode);
                }
            }
            // Keeps the supported size with the most pixels by comparing each against the size set
            // so far; e.g. with 1280x720 current and sizes 640x480 then 1920x1080, only 1920x1080
            // (2073600 > 921600) replaces it. Ties keep the earlier size.
            List<Camera.Size> sizes = camParams.getSupportedPictureSizes();
            if(null != sizes) {
                for(Camera.Size size:sizes) {
                    if(size.height * size.width > camParams.getPictureSize().height * camParams.getPictureSize().width) {
                        camParams.setPictureSize(size.width, size.height);
                    }
                }
            }

            // Order matters: parameters are applied before the preview starts, and autoFocus is
            // only valid while the preview runs; takePicture is then called from its callback.
            CameraServices.getCamera().setParameters(camParams);
            CameraServices.getCamera().setPreviewDisplay(holder);
            CameraServices.getCamera().startPreview();
            CameraServices.getCamera().autoFocus(new AutoFocusCallbackHandler(this, rotation));
        } catch (Exception ex) {
            Log.e("PressyApp", "Error taking picture", ex);
            CameraServices.releaseCamera(context);
            PressyAppCameraForegroundService.stopCamera(context);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.v("PressyApp", "CameraServices.surfaceDestroyed");
    }
}
