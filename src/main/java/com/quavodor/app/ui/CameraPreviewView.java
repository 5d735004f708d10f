/*
 * Surface view that shows a live camera preview rotated by 90 degrees and passes preview frames
 * and autofocus results to the callbacks given at construction. surfaceCreated binds the camera to
 * the new surface. Each later surfaceChanged stops any running preview, rebinds the display, sets
 * the rotation and restarts the preview with autofocus. The camera is supplied by the caller, and
 * nothing here opens or releases it.
 */
package com.quavodor.app.ui;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private Camera.AutoFocusCallback autoFocusCallback;
    
    public CameraPreviewView(Context context, Camera camera, Camera.PreviewCallback previewCallback, Camera.AutoFocusCallback autoFocusCallback) {
        super(context);
        this.camera = camera;
        this.previewCallback = previewCallback;
        this.autoFocusCallback = autoFocusCallback;
        this.holder = getHolder();
        this.holder.addCallback(this);
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Without a surface there is nothing to draw the preview into, so the call returns early.
        if (this.holder.getSurface() == null){
          return;
        }
        // Stopping first lets the preview be reconfigured for the new surface. A failure here is
        // ignored, such as when no preview was running yet.
        try {
            camera.stopPreview();
        } catch (Exception e) {
        }
        try {
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(this.holder);            
            camera.setPreviewCallback(previewCallback);
            camera.startPreview(); 
            // Autofocus is requested only after startPreview, because the camera can focus only
            // while a preview is running.
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            Log.d("DBG", "Error starting camera preview: " + e.getMessage());
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.d("DBG", "Error setting camera preview: " + e.getMessage());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
