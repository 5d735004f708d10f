package com.quavodor.app;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.quavodor.app.services.FontManager;

/**
 * Lists videos from the 'Pressy Videos' bucket, newest first by DATE_TAKEN, with an empty message
 * when there are none.
 */
public class VideoBrowserFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_media_browser, container, false);

	    // Look up the video taken by Pressy.
	    Cursor videoCursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
	                                                        new String[] { MediaStore.Video.Media._ID }, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + "='Pressy Videos'", null,  
	                                                        MediaStore.Video.Media.DATE_TAKEN + " DESC");

	    // Create an adapter to hold the IDs for the thumbnails. We'll show a GridView of the thumbnails.
	    GridView thumbnailsGrid = (GridView)view.findViewById(R.id.gridMediaItems);
	    TextView emptyMessage = (TextView)view.findViewById(R.id.txtNoMediaItems);
	    
	    // query can return null; a null cursor and one without rows both lead to the empty
	    // message.
	    if (null != videoCursor && videoCursor.getCount() > 0) {
	        VideoThumbnailAdapter adapter = new VideoThumbnailAdapter(getActivity(), android.R.layout.simple_list_item_1);
	        // Only _ID is requested, so column 0 is the video ID; IDs enter the adapter in
	        // newest-first order.
	        while (true == videoCursor.moveToNext()) {
	            adapter.add(videoCursor.getLong(0));
	        }

	        // Set the adapter to the GridView. Since we have content, show the grid itself and hide
	        // the empty label.
	        emptyMessage.setVisibility(View.GONE);
	        thumbnailsGrid.setVisibility(View.VISIBLE);
	        // The adapter holds Long IDs, which VideoItemClickListener casts back to build the
	        // video URI.
	        thumbnailsGrid.setAdapter(adapter);
	        
	        // Add a handler to open the video when it is touched.
	        thumbnailsGrid.setOnItemClickListener(new VideoItemClickListener(this));
	    }
	    else {
	        // Since there are no videos, we'll show a message telling the user to add some.
	        emptyMessage.setText(R.string.no_videos_yet);
	        // The grid is hidden while the message shows, so only one of the two is ever visible.
	        emptyMessage.setVisibility(View.VISIBLE);
	        thumbnailsGrid.setVisibility(View.GONE);
	    }
	    if (null != videoCursor) {
	        videoCursor.close();
	    }

	    // Apply the font manager.
	    FontManager.applyFontToViewGroup((ViewGroup)view);
	        
	    return view;
	}
}
