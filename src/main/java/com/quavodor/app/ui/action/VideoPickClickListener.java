package com.quavodor.app.ui.action;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.quavodor.app.R;
import com.quavodor.app.services.ToastHelper;

class VideoPickClickListener implements View.OnClickListener {
	
	final ActionMediaView mediaView;
	
	VideoPickClickListener( ActionMediaView view ) {
		mediaView = view;
	}
	
	/**
	 * Request code 1 must match the video branch of ActionMediaView.handleActivityResult. A context
	 * that is not an Activity, or no available picker, ends up in the catch and a toast.
	 */
	@Override
	public void onClick(View v) {
    	try {
	    	Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
	    	((Activity)mediaView.getContext()).startActivityForResult( intent, 1 );
    	}
    	catch( Exception e )
    	{
    		Log.e("PressyApp", "Error selecting video file", e);
			ToastHelper.showToastResId(mediaView.getContext(), R.string.cant_browse_video_files);
    	}
    }
}
