/*
 * Hides the capture-details layout when opening the camera app is chosen. It shows the layout for
 * any other checked id, including -1 when the group is cleared.
 */
package com.quavodor.app.ui.action;

import android.view.View;
import android.widget.RadioGroup;

import com.quavodor.app.R;

class VideoOptionListener implements RadioGroup.OnCheckedChangeListener {
	
	final VideoRecordActionView videoView;
	
	VideoOptionListener( VideoRecordActionView view ) {
		videoView = view;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		View layoutVideoDetails = videoView.findViewById(R.id.layoutCaptureVideoDetails);
		if( R.id.radioOpenCameraApp == checkedId ) {
			layoutVideoDetails.setVisibility( View.GONE );
		}
		else {
			layoutVideoDetails.setVisibility( View.VISIBLE );
		}
	}

}
