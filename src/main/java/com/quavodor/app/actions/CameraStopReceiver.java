package com.quavodor.app.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CameraStopReceiver extends BroadcastReceiver {

	final ActionCamera camera;
	final String outputPath;
	
	CameraStopReceiver(ActionCamera camera, String outputPath) {
		this.camera = camera;
		this.outputPath = outputPath;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The receiver unregisters itself before opening the camera, so one registration opens the
		// camera at most once.
		context.unregisterReceiver(this);
		camera.openCamera(context, 0, outputPath);
	}

}
