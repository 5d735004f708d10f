/*
 * A checked exception that records which CameraMode held the camera. The message embeds the mode,
 * so a null mode reads as "cameraMode=null".
 */
package com.quavodor.app.services;

/**
 * Thrown by CameraServices.openCamera when the camera is already held, carrying the mode that
 * holds it.
 */
public class CameraBusyException extends Exception {

    private static final long serialVersionUID = 1L;

    private final CameraServices.CameraMode cameraMode;

    public CameraBusyException(CameraServices.CameraMode cameraMode) {
        super("Camera busy (cameraMode=" + cameraMode + ")");
        this.cameraMode = cameraMode;
    }

    public CameraServices.CameraMode getCameraMode() {
        return cameraMode;
    }
}
