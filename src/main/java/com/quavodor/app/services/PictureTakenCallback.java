package com.quavodor.app.services;

import android.hardware.Camera;
import android.util.Log;

class PictureTakenCallback implements Camera.PictureCallback {

    final AutoFocusCallbackHandler parent;

    PictureTakenCallback(AutoFocusCallbackHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Log.d("PressyApp", "Camera finished taking picture");
        // Passes on the JPEG bytes with the vibrate and sound flags that the preview callback
        // holds.
        CameraServices.storePicture(parent.parent.context, data, parent.rotation, parent.parent.vibrate, parent.parent.sound);
    }
}
