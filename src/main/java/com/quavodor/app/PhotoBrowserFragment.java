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

/** A fragment for browsing photos. */
public class PhotoBrowserFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        View view = inflater.inflate(R.layout.fragment_media_browser, container, false);
        
        // Look up the photos taken by Pressy.
        Cursor imagesCursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                             new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "='Pressy Images'", null,  
                                                             MediaStore.Images.Media.DATE_TAKEN + " DESC");

        // Create an adapter to hold the IDs for the thumbnails. We'll show a GridView of the thumbnails.
        GridView thumbnailsGrid = (GridView)view.findViewById(R.id.gridMediaItems);
        // Only images in the 'Pressy Images' bucket are queried, newest first by DATE_TAKEN.
        TextView emptyMessage = (TextView)view.findViewById(R.id.txtNoMediaItems);
        
        // query can return null; a null cursor and one without rows both lead to the empty
        // message.
        if (null != imagesCursor && imagesCursor.getCount() > 0) {
            MediaThumbnailAdapter adapter = new MediaThumbnailAdapter(getActivity(), android.R.layout.simple_list_item_1);
            // Only _ID is requested, so column 0 is the image ID; IDs enter the adapter in the
            // cursor's newest-first order.
            while (true == imagesCursor.moveToNext()) {
                adapter.add(imagesCursor.getLong(0));
            }

            // Set the adapter to the GridView. Since we have content, show the grid itself and hide
            // the empty label.
            emptyMessage.setVisibility(View.GONE);
            thumbnailsGrid.setVisibility(View.VISIBLE);
            // The adapter holds Long IDs, which PhotoItemClickListener casts back to build the
            // image URI.
            thumbnailsGrid.setAdapter(adapter);
            
            // Add a handler to open the image when it is touched.
            thumbnailsGrid.setOnItemClickListener(new PhotoItemClickListener(this));
        }
        else {
            // Since there are no images, we'll show a message telling the user to add some.
            emptyMessage.setText(R.string.no_photos_yet);
            // The grid is hidden while the message shows, so only one of the two is ever visible.
            emptyMessage.setVisibility(View.VISIBLE);
            thumbnailsGrid.setVisibility(View.GONE);
        }
        if (null != imagesCursor) {
            imagesCursor.close();
        }

        // Apply the font manager.
        FontManager.applyFontToViewGroup((ViewGroup)view);
        
        return view;
    }

}
