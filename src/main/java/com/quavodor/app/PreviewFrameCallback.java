/*
 * Scans each camera preview frame for a barcode with the activity's scanner. On the first frame
 * that yields a result, it stops the preview, returns the first symbol's data as the activity
 * result, plays a beep and finishes.
 */
package com.quavodor.app;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.util.Log;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

class PreviewFrameCallback implements android.hardware.Camera.PreviewCallback {
    final QRScanActivity activity;
    
    PreviewFrameCallback(QRScanActivity activity) {
        this.activity = activity;
    }
    
    @Override 
    public void onPreviewFrame(byte[] data, Camera camera) {
    	Camera.Size size = camera.getParameters().getPreviewSize();
    	
    	// Decode the image.
    	Image barcode = new Image(size.width, size.height, "Y800");
    	barcode.setData(data);
    	
    	// A nonzero return means at least one symbol was decoded; on zero the preview keeps
    	// running and the next frame is tried. The preview callback is cleared before the preview
    	// stops, so later frames do not reach this method.
    	if (0 != activity.scanner.scanImage(barcode)) {
    	    // Stop the camera.
    	    activity.camera.setPreviewCallback(null);
    	    activity.camera.stopPreview();
    	    
    	    // Read out the data.
    	    SymbolSet results = activity.scanner.getResults();
    	    if (null != results) {
    	        for (Symbol result : results) {
    	            // Return the barcode result when we have it.
    	            Log.i("PressyApp", "barcode result " + result.getData());
    	            Intent resultIntent = new Intent();
    	            resultIntent.putExtra("extra_scan_result", result.getData());
    	            activity.setResult(Activity.RESULT_OK, resultIntent);

    	            // Play a sound about the result.
    	            activity.playBeep();
    	            
    	            // Finish the activity.
    	            activity.finish();
    	            // The break keeps only the first symbol, so the result is set once and finish
    	            // is called once.
    	            break;
    	        }
    	    }
    	}
    }
}
