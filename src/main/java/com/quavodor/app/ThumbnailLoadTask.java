package com.quavodor.app;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.util.LinkedHashMap;

/**
 * Loads one thumbnail off the UI thread and fills the given item view once it is done.
 */
class ThumbnailLoadTask extends AsyncTask<Integer, Void, Bitmap> {

	final MediaThumbnailAdapter adapter;
	final View itemView;
	/**
	 * The adapter's cache when the view was bound. A delete puts a new cache in its place and
	 * shifts the positions, so a load begun before it is dropped.
	 */
	final LinkedHashMap<Integer, Bitmap> cache;
	int position;
	
	ThumbnailLoadTask(
			MediaThumbnailAdapter mediaThumbnailAdapter,
			View itemView) {
		adapter = mediaThumbnailAdapter;
		this.itemView = itemView;
		cache = mediaThumbnailAdapter.bitmapCache;
	}

	/**
	 * Runs on the background thread and only loads; onPostExecute fills the cache on the UI
	 * thread.
	 */
	protected Bitmap decodeThumbnail(Integer... params)
    {
        Bitmap bitmap = null;
        position = params[0];
        if (cache == adapter.bitmapCache) {
            bitmap = adapter.loadThumbnail(params);
        }
        return bitmap;
    }

    protected void showThumbnail(Bitmap bitmap)
    {
    	final ImageView imageThumbnail = (ImageView)itemView.findViewById(R.id.imgThumbnail);
    	
        // The image is shown even when loading failed (null bitmap), leaving the layout's default
        // image and hiding the spinner.
        imageThumbnail.setVisibility(View.VISIBLE);
    	itemView.findViewById(R.id.pgbLoadingThumbnail).setVisibility(View.INVISIBLE);
        if (bitmap != null) {
        	imageThumbnail.setImageBitmap(bitmap);
        }
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        
         return decodeThumbnail(params);
    }

    //Set image thumbnail
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if(null != bitmap) {

            //Keep the cache size bounded
            while (cache.size() > 30)
            {
                // Removes the oldest inserted key, since LinkedHashMap iterates in insertion
                // order, until no more than 30 remain before the put.
                cache.remove(cache.keySet().iterator().next());
            }
            //Add bitmap to cache
            cache.put(position, bitmap);
        }
        showThumbnail(bitmap);
    }

    @Override
    protected void onPreExecute() {
        itemView.findViewById(R.id.imgThumbnail).setVisibility(View.INVISIBLE);
    	itemView.findViewById(R.id.pgbLoadingThumbnail).setVisibility(View.VISIBLE);
    }    	

}
