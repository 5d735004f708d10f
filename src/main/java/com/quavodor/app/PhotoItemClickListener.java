/*
 * Opens a tapped photo in an external viewer by appending the media store ID held at that adapter
 * position to the external images URI. Launch failures are logged and shown as a toast instead of
 * being thrown.
 */
package com.quavodor.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.quavodor.app.services.ToastHelper;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	
	final PhotoBrowserFragment fragment;
	
	PhotoItemClickListener(PhotoBrowserFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View clickedView, int position, long id) {
		// The cast expects a Long item, as the photo fragment fills the adapter with cursor IDs.
		long itemId = (Long)adapterView.getAdapter().getItem(position);
		
		Intent viewIntent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(itemId)).build());
		try {
			fragment.startActivity(viewIntent);
		}
		catch (ActivityNotFoundException error) {
			// A missing viewer app gets its own message; any other failure falls to the general
			// catch below.
			Log.w("PressyApp", "No activity found when trying to view image (" + viewIntent + ")");
			ToastHelper.showToastResId(fragment.getActivity(), R.string.no_app_found_to_show_image);
		}
		catch (Exception error) {
			// An unknown error occurred trying to display the image... log it.
			Log.e("PressyApp", "Unknown error when trying to view image (" + viewIntent + ")");
			ToastHelper.showToastResId(fragment.getActivity(), R.string.failed_show_image);
		}		
	}
}
