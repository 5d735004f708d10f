/*
 * Video version of MediaThumbnailAdapter: it supplies the MediaStore video collection URI, the
 * video thumbnail layout, the delete dialog strings and a mini thumbnail loader.
 */
package com.quavodor.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

class VideoThumbnailAdapter extends MediaThumbnailAdapter {

    public VideoThumbnailAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    protected Bitmap loadThumbnail(Integer... params) {
        // params[0] is a list position, and the item stored at that position is the MediaStore
        // video id.
        final Long id = getItem(params[0]);
        // MINI_KIND requests the small thumbnail; this call can block while MediaStore generates
        // one, so it must run off the UI thread.
        return MediaStore.Video.Thumbnails.getThumbnail(getContext().getContentResolver(), id,
                MediaStore.Video.Thumbnails.MINI_KIND, null);
    }

    @Override
    protected Uri getMediaUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_thumbnail_video;
    }

    @Override
    protected int getDeleteTitleResId() {
        return R.string.delete_video_file_are_you_sure_title;
    }

    @Override
    protected int getDeleteMessageResId() {
        return R.string.delete_video_file_are_you_sure_message;
    }
}
