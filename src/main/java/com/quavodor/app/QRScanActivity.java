/*
 * Activity that scans QR codes from a live camera preview using the ZBar ImageScanner. onCreate
 * opens the camera and inserts a preview view that is wired to the frame and autofocus callbacks.
 * onStop releases the camera, and onRestart opens a new camera with a new preview. playBeep gives
 * audio feedback when a scan completes. The activity result is set to canceled at start.
 */
package com.quavodor.app;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.quavodor.app.ui.CameraPreviewView;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;

public class QRScanActivity extends Activity 
{
	private CameraPreviewView previewView;
	
	// For QR code scanning
	static
	{
        // The native iconv library is loaded once, when the class loads, before any scanner is
        // created.
        System.loadLibrary("iconv");
    }
    
	/**
	 * The handler and callbacks are built once per activity and reused by every preview view.
	 */
	Handler handler = new AutoFocusHandler(this);
    Camera camera;
    ImageScanner scanner;
    
    Camera.AutoFocusCallback autoFocusCallback = new AutoFocusCallback(this);
    
    private Camera openCamera()
    {
        Camera camera = null;
        try 
        {
            // Camera.open() takes the first back-facing camera; on failure the error is logged and
            // null is returned.
            camera = Camera.open();
        } 
        catch (Exception e)
        {
        	Log.e("PressyApp", "Error getting camera", e);
        }
        
        return camera;
    }

    private void releaseCamera()
    {
        if (camera != null) 
        {
            // The preview callback is cleared before release, so no frames are delivered to a
            // released camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }
    
	private Camera.PreviewCallback previewCallback = new PreviewFrameCallback(this);
	
	/**
     * Plays a short beep sound once a scan completed.
     */
    protected void playBeep()
    {
    	MediaPlayer mediaPlayer = new MediaPlayer();
    	mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
    	mediaPlayer.setOnCompletionListener(new BeepCompletionListener(this));
    	
    	// The beep is read from a raw resource as a file descriptor. It is closed once
    	// setDataSource returns.
    	AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
    	try 
    	{
    		mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
    		file.close();
    		// Both channels are set to 0.1, a tenth of full volume.
    		mediaPlayer.setVolume(0.1f, 0.1f);
    		mediaPlayer.prepare();
    		mediaPlayer.start();
        } 
    	catch (Exception e) 
        {
            Log.w("PressyApp", "Error playing beep sound when scan completed", e);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_qr_scan);
    	
    	// The result stays canceled unless it is set again later.
    	setResult(RESULT_CANCELED);

    	// Prepare QR scanner
    	scanner = new ImageScanner();
        // A density of 3 on both axes sets how many rows and columns the scanner samples.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);
        camera = openCamera();
       
        // If the camera could not be opened, the placeholder stays empty and no scanning happens.
        if (camera != null)
        {
        	previewView = new CameraPreviewView(this, camera, previewCallback, autoFocusCallback);
        	((ViewGroup)findViewById(R.id.previewPlaceholder)).addView(previewView);
        }
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        // Releasing the camera in onStop frees it for other apps while this screen is hidden.
        releaseCamera();
    }
    
    @Override
    public void onRestart()
    {
        super.onRestart();
        // onStop released the camera, so a return to this screen opens it again, with a new
        // preview in place of the old one.
        ViewGroup placeholder = (ViewGroup)findViewById(R.id.previewPlaceholder);
        // The old preview still refers to the released camera, so it is removed before a new one
        // is added.
        placeholder.removeAllViews();
        camera = openCamera();
        if (camera != null)
        {
        	previewView = new CameraPreviewView(this, camera, previewCallback, autoFocusCallback);
        	placeholder.addView(previewView);
        }
    }
    
    
}
