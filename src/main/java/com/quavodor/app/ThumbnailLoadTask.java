package com.quavodor.app;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

/**
 * Loads one thumbnail off the UI thread and fills the given item view once it is done.
 */
class ThumbnailLoadTask extends AsyncTask<Integer, Void, Bitmap> {

	final MediaThumbnailAdapter adapter;
	final View itemView;
	
	ThumbnailLoadTask(
			MediaThumbnailAdapter mediaThumbnailAdapter,
			View itemView) {
		adapter = mediaThumbnailAdapter;
		this.itemView = itemView;
	}

	/**
	 * Runs on the background thread and mutates the adapter's cache from there.
	 */
	protected Bitmap decodeThumbnail(Integer... params)
    {
        Bitmap bitmap = null;
        bitmap = adapter.loadThumbnail(params);
        if(null != bitmap) {

            //Keep the cache size bounded
            while (adapter.bitmapCache.size() > 30)
            {
                // Removes the oldest inserted key, since LinkedHashMap iterates in insertion
                // order, until no more than 30 remain before the put.
                adapter.bitmapCache.remove(adapter.bitmapCache.keySet().iterator().next());
            }
            //Add bitmap to cache
            adapter.bitmapCache.put(params[0], bitmap);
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
        showThumbnail(bitmap);
    }

    @Override
    protected void onPreExecute() {
        itemView.findViewById(R.id.imgThumbnail).setVisibility(View.INVISIBLE);
    	itemView.findViewById(R.id.pgbLoadingThumbnail).setVisibility(View.VISIBLE);
    }    	

}
