/*
 * Asks CameraServices to create a surface. The VideoSurfaceCallback given to it does all camera
 * and recorder setup once that surface exists.
 */
package com.quavodor.app.actions;

import android.content.Context;

import com.quavodor.app.services.CameraServices;

class StartVideoRecordRunnable implements Runnable {
	final ActionRecordVideo videoAction;
	final Context context;
	StartVideoRecordRunnable(ActionRecordVideo videoAction, Context context){
		this.videoAction = videoAction;
		this.context = context;
	}
	@Override
	public void run() {
		CameraServices.createSurface(context, true, new VideoSurfaceCallback(this));
	}
}
