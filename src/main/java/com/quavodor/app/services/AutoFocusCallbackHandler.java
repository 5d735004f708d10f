/*
 * Once autofocus ends, whether or not it succeeded, takes a picture on the shared camera with only
 * a JPEG callback, passing itself along so that callback can reach the stored rotation and the
 * preview callback's settings.
 */
package com.quavodor.app.services;

import android.hardware.Camera;

class AutoFocusCallbackHandler implements Camera.AutoFocusCallback {

    final CameraPreviewCallback parent;
    final int rotation;

    AutoFocusCallbackHandler(CameraPreviewCallback parent, int rotation) {

        this.parent = parent;
        this.rotation = rotation;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        CameraServices.getCamera().takePicture(null, null, new PictureTakenCallback(this));
    }
}
