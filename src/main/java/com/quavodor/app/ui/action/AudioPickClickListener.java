package com.quavodor.app.ui.action;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.quavodor.app.R;
import com.quavodor.app.services.ToastHelper;

class AudioPickClickListener implements View.OnClickListener {

	final ActionMediaView mediaView;
	
	AudioPickClickListener( ActionMediaView view ) {
		mediaView = view;
	}
	
	/**
	 * Request code 2 must match the audio branch of ActionMediaView.handleActivityResult. A context
	 * that is not an Activity, or no available picker, ends up in the catch and a toast.
	 */
	@Override
	public void onClick(View v) {
    	try {
	    	Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
	    	((Activity)mediaView.getContext()).startActivityForResult( intent, 2 );
    	}
    	catch( Exception e )
    	{
    		Log.e("PressyApp", "Error selecting audio file", e);
			ToastHelper.showToastResId(mediaView.getContext(), R.string.cant_browse_audio_files);
    	}
    }
}
