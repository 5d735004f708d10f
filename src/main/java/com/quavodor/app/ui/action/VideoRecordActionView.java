/*
 * Adds video-specific controls to the shared recording view: a video-action radio group chooses
 * between opening the camera app and capturing video, and a camera group picks front or back.
 * Buttons for cameras the device lacks are hidden at construction. getActionData either writes
 * OpenCamera or prefixes the inherited record string with the camera name and a semicolon.
 * setAction restores the action, the record options and then the camera, in that order.
 */
package com.quavodor.app.ui.action;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavodor.app.R;
import com.quavodor.app.actions.Action;
import com.quavodor.app.actions.ActionRecordVideo;
import com.quavodor.app.actions.ActionRecordVideo.VideoAction;
import com.quavodor.app.services.CameraServices;
import com.quavodor.app.services.CameraServices.CameraToUse;

public class VideoRecordActionView extends RecordActionView {
    public VideoRecordActionView(Context context) {
        // The superclass inflates the video layout and wires the record-option and duration
        // controls before the ids below are looked up.
        super(context, R.layout.view_action_record_video);
        
        // Register additional listener on the video action options
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroupVideoAction);
        // This group is separate from the record-option group, so it gets its own listener, which
        // toggles the capture-details layout.
        radioGroup.setOnCheckedChangeListener( new VideoOptionListener(this) );
        
        // hide the camera options the device does not have
        boolean hasFrontCamera = CameraServices.hasFrontCamera();
        boolean hasBackCamera = CameraServices.hasBackCamera();
        
        if( !hasFrontCamera )
        	findViewById(R.id.radioFrontCamera).setVisibility( View.GONE );
        
        if( !hasBackCamera )
        	findViewById(R.id.radioBackCamera).setVisibility( View.GONE );
    }
    
    private void selectRadioButton( int radioButtonId ) {
    	((RadioButton) findViewById(radioButtonId)).setChecked(true);
    }
    
    @Override public String getActionData() {
    	String actionData = "";
    	RadioGroup radioGroupAction = (RadioGroup) findViewById(R.id.radioGroupVideoAction);
    	if( R.id.radioOpenCameraApp == radioGroupAction.getCheckedRadioButtonId() ) {
    		actionData = VideoAction.OpenCamera.name();
    	}
    	else {
    		String recordActionData = super.getActionData();
    		RadioGroup radioGroupCamera = (RadioGroup) findViewById(R.id.radioGroupSelectedCamera);
    		String cameraToUse = "";
    		if( R.id.radioBackCamera == radioGroupCamera.getCheckedRadioButtonId() ) {
    			cameraToUse = CameraToUse.Back.name();
    		}
    		else if( R.id.radioFrontCamera == radioGroupCamera.getCheckedRadioButtonId() ) {
    			cameraToUse = CameraToUse.Front.name();
    		}
			// For example, the back camera with toggle recording gives "Back;Toggle". With no
			// camera checked the prefix is empty, giving ";Toggle".
			actionData = cameraToUse + ";" + recordActionData;
    	}
        return actionData;
    }

    @Override public void setAction( Action action ) {
        ActionRecordVideo actionVideo = (ActionRecordVideo)action;
        if( actionVideo.getVideoAction() == VideoAction.OpenCamera ) {
        	selectRadioButton( R.id.radioOpenCameraApp );
        }
        else {
        	// Capture is checked before the inherited restore so the details layout is visible. A
        	// stored camera that is neither Back nor Front leaves the camera group as it was.
        	selectRadioButton( R.id.radioCaptureVideo );
        	super.setAction( action );
        	
	        CameraToUse cameraToUse = actionVideo.getCameraToUse();
	    	if( CameraToUse.Back == cameraToUse ) {
	    		selectRadioButton( R.id.radioBackCamera );
	    	}
	    	else if( CameraToUse.Front == cameraToUse ) {
	    		selectRadioButton( R.id.radioFrontCamera );
	    	}
        }
    }
 
}
