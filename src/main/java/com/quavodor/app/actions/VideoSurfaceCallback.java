/*
 * Sets up video recording once the surface exists; only surfaceCreated does any work. It picks the
 * camera facing the chosen way and opens it in camcorder mode. It sets the recording hint and
 * continuous-video focus where available, then unlocks the camera for MediaRecorder. Next it
 * configures the shared recorder with preview, camera, sources, profile, orientation and output
 * file, then prepares, starts and broadcasts the active state. A busy camera or any failure after
 * the camera opens leads to onStop.
 */
package com.quavodor.app.actions;

import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import com.quavodor.app.services.CameraBusyException;
import com.quavodor.app.services.CameraServices;
import com.quavodor.app.services.CameraServices.CameraMode;
import com.quavodor.app.services.CameraServices.CameraToUse;

class VideoSurfaceCallback implements SurfaceHolder.Callback {
	final StartVideoRecordRunnable runnable;
	VideoSurfaceCallback(StartVideoRecordRunnable runnable){
		this.runnable = runnable;
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		Log.v("PressyApp","ActionRecordVideo.setRecorderProperties.surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.v("PressyApp","ActionRecordVideo.setRecorderProperties.surfaceCreated");
		
		// Stays -1 when cameraToUse is neither Back nor Front, or when no camera faces that way.
		// In that case an error is only logged.
		int cameraIndex = -1;
		if(CameraToUse.Back == runnable.videoAction.cameraToUse){
			cameraIndex = CameraServices.findCameraIndex(CameraInfo.CAMERA_FACING_BACK);
		}else if(CameraToUse.Front == runnable.videoAction.cameraToUse){
			cameraIndex = CameraServices.findCameraIndex(CameraInfo.CAMERA_FACING_FRONT);
		}
		
		if(-1 == cameraIndex){
			Log.e("PressyApp","Can't find camera for video record (" + runnable.videoAction.cameraToUse + ")");
		}
		
		try{                        
			// Older Android versions need this surface type for camera preview; newer ones ignore
			// it.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			
			// open camera
			CameraServices.openCamera(cameraIndex, CameraMode.Camcorder);
			// When no camera was opened, nothing further is done.
			if(null != CameraServices.getCamera()){
				
				// set camera params
				Parameters params = CameraServices.getCamera().getParameters();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					// setRecordingHint exists only from API 14.
					params.setRecordingHint(true);
				} 
				if(true == params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				}
				
				CameraServices.getCamera().setParameters(params);
				
				// The camera must be unlocked before setCamera, so that MediaRecorder can take
				// control of it.
				CameraServices.getCamera().unlock();
				
				// specify preview
				ActionRecord.recorder.setPreviewDisplay(holder.getSurface());
				// set camera and sources
		        ActionRecord.recorder.setCamera(CameraServices.getCamera());
		        // Sources must be set before setProfile, which applies the output format, encoders
		        // and sizes from the high-quality profile of this camera.
		        ActionRecord.recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		        ActionRecord.recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		        // set output format and encoding from the camcorder profile
		        ActionRecord.recorder.setProfile(CamcorderProfile.get(cameraIndex, CamcorderProfile.QUALITY_HIGH));
		        
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					CameraInfo cameraInfo = new CameraInfo();
					Camera.getCameraInfo(cameraIndex, cameraInfo);
					int orientation = CameraServices.getCameraOrientation(runnable.context, cameraInfo);
					
					Log.d("PressyApp", "cameraOrientation=" + orientation);
					
					// Only tags the file with a rotation for playback; the frames themselves are
					// not rotated. It must come before prepare.
					ActionRecord.recorder.setOrientationHint(orientation);
				}
		        
		        try{
			        
			        String filePath = runnable.videoAction.getRecordedFilePath(runnable.context);
			        // The output file is set after the profile's output format and before prepare,
			        // as MediaRecorder requires.
			        ActionRecord.recorder.setOutputFile(filePath);
			        
			        ActionRecord.recorder.prepare();
			        ActionRecord.recorder.start();
			        runnable.videoAction.broadcastRecordingState(runnable.context, true, filePath);
		        }catch(Exception e){
					Log.e("PressyApp","Error starting video record", e);
					// onStop is left to release the recorder and clean up after the failure.
					runnable.videoAction.onStop(runnable.context);
				}
			}
		}catch(CameraBusyException e){
			// Thrown by openCamera when the camera is already in use.
			Log.w("PressyApp","Camera busy while trying to open camera for video record (cameraMode=" + e.getCameraMode() + ")");
			runnable.videoAction.onStop(runnable.context);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.v("PressyApp","ActionRecordVideo.setRecorderProperties.surfaceDestroyed");
	}
	
}
