/*
 * One-shot broadcast receiver: on its first broadcast it unregisters itself, then asks the given
 * ActionCamera to open the back-facing camera with the flash mode captured when it was created.
 */
package com.quavodor.app.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;

class CameraStopReceiver extends BroadcastReceiver {

	final ActionCamera camera;
	final String flashMode;
	
	CameraStopReceiver(ActionCamera camera, String flashMode) {
		this.camera = camera;
		this.flashMode = flashMode;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		context.unregisterReceiver(this);
		camera.openCamera(context, Camera.CameraInfo.CAMERA_FACING_BACK, flashMode);
	}

}
