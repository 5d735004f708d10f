/*
 * Shows image IDs from the media store as grid cells, each with a thumbnail and a delete button.
 * getView builds a fresh cell on every call and either shows the bitmap cached for that position
 * or starts a ThumbnailLoadTask, which calls loadThumbnail off the UI thread to fetch the mini
 * thumbnail and rotate it upright. The position-keyed bitmapCache is shared with those tasks.
 * deleteItem removes the image from the media store, swaps in a re-keyed cache and drops the ID
 * from the list. The media URI, layout and dialog texts come from protected methods that a
 * subclass can replace.
 */
package com.quavodor.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.LinkedHashMap;
import java.util.Map;

class MediaThumbnailAdapter extends ArrayAdapter<Long> {

    /**
     * Bitmap cache for media thumbnails
     */
    volatile LinkedHashMap<Integer, Bitmap> bitmapCache = new LinkedHashMap<Integer, Bitmap>();

    public MediaThumbnailAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Reads the EXIF orientation in degrees that MediaStore stores for the image; returns 0 when
     * the query yields no cursor or no row.
     */
    private int queryOrientation(long imageID) {

        String[] projection = {MediaStore.Images.Media.ORIENTATION};
        // Selects the single row whose _ID equals imageID; with no matching row the orientation
        // stays 0.
        Cursor cursor = getContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media._ID + "=" + imageID, null, null);

        // 0 means no rotation, so loadThumbnail leaves the bitmap as it is.
        int orientation = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                orientation = cursor.getInt(0);
            }
            // Closed whenever a cursor came back, whether or not it had a row.
            cursor.close();
        }
        return orientation;
    }

    /**
     * Builds a new bitmap rotated by angle degrees, and createBitmap shifts the result so all of
     * it stays in view; for example, a 96x128 thumbnail turned by 90 comes out 128x96. The final
     * true turns on filtering.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * params[0] is the adapter position, and the item stored there is the media-store image ID; a
     * null thumbnail is returned as is, without querying the orientation.
     */
    protected Bitmap loadThumbnail(Integer... params) {
        long id = getItem(params[0]);
        Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                getContext().getContentResolver(),
                id,
                MediaStore.Images.Thumbnails.MINI_KIND,
                null);

        if (bitmap != null) {
            //Image orientation
            int orientation = queryOrientation(id);
            //Update image orientation if needed
            if (0 != orientation) {
                // The orientation is used directly as the rotation angle in degrees, for example
                // 90 or 270.
                bitmap = rotateBitmap(bitmap, orientation);
            }
        }
        return bitmap;
    }

    /**
     * Base URI that deleteItem appends the item ID to.
     */
    protected Uri getMediaUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * Deletes the row from the content provider, then re-keys the cache, then removes the ID from
     * the list, in that order, so cached bitmaps stay lined up with the positions the list will
     * have.
     */
    protected void deleteItem(int position) {
        try {
            long itemIdForDelete = getItem(position);
            Uri uri = ContentUris.withAppendedId(getMediaUri(), itemIdForDelete);
            Log.d("PressyApp", "Deleting media item (id=" + itemIdForDelete + ",uri=" + uri + ")");
            getContext().getContentResolver().delete(uri, null, null);
            LinkedHashMap<Integer, Bitmap> newCacheMap = new LinkedHashMap<Integer, Bitmap>();
            // Example: deleting position 2 with cached keys 0 to 4 keeps 0 and 1, drops 2, and
            // moves 3 and 4 to 2 and 3.
            for (Map.Entry<Integer, Bitmap> entry : bitmapCache.entrySet()) {
                //Move items after the deleted one back 1 position in the cache
                if (entry.getKey() > position) {
                    newCacheMap.put(entry.getKey() - 1, entry.getValue());
                }
                //Cache items before the deleted image remain the same
                else if (entry.getKey() < position) {
                    newCacheMap.put(entry.getKey(), entry.getValue());
                }
            }
            // A new map is assigned rather than edited in place, because ThumbnailLoadTask keeps
            // the map it started with and skips loading once that map is no longer the adapter's
            // current one. Tasks that are still running then write into the cleared old map, which
            // the adapter no longer reads.
            bitmapCache.clear();
            bitmapCache = newCacheMap;
            // Removes by value, the boxed ID, not by index; ArrayAdapter then refreshes the grid
            // so each cell is rebound with its new position.
            remove(itemIdForDelete);
        } catch (Exception ex) {
            Log.e("PressyApp", "Error deleting media item", ex);
        }
    }

    protected int getLayoutResId() {
        return R.layout.view_thumbnail_image;
    }

    @SuppressLint("ViewHolder") // Dynamic views content
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Ignores convertView and inflates a new view each time, so every cell gets its own delete
        // listener and load task bound to this position.
        View itemView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);

        //Set grid item dimensions
        DisplayMetrics metrics = new DisplayMetrics();
        // The context must be an Activity; any other context type makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) getContext();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        // The cell is as tall as a third of the screen width, so a 1080-pixel-wide screen gives
        // 360-pixel rows.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, metrics.widthPixels / 3);
        itemView.setLayoutParams(params);

        //Delete button click handler
        itemView.findViewById(R.id.btnImageVideoDelete).setOnClickListener(new ThumbnailDeleteListener(this, position));

        // On a cache hit the spinner is hidden and the bitmap is shown at once; on a miss the load
        // task shows the spinner until the bitmap arrives.
        if (bitmapCache.get(position) != null) {
            itemView.findViewById(R.id.pgbLoadingThumbnail).setVisibility(View.INVISIBLE);
            ImageView imageThumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
            imageThumbnail.setImageBitmap(bitmapCache.get(position));
        } else {
            new ThumbnailLoadTask(this, itemView).execute(position);
        }

        return itemView;
    }

    /**
     * Title and message for the confirmation dialog that ThumbnailDeleteListener builds.
     */
    protected int getDeleteTitleResId() {
        return R.string.delete_image_file_are_you_sure_title;
    }

    protected int getDeleteMessageResId() {
        return R.string.delete_image_file_are_you_sure_message;
    }
}
