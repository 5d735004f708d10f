/*
 * Runs the post-capture work for one picture: writes the JPEG bytes to a file through
 * CameraServices, shows an image toast, and posts a notification that opens the file in a viewer,
 * with a downscaled preview from Jelly Bean on. Whatever happens while saving, it then releases
 * the camera and plays the picture-taken feedback; if playPictureTakenSound returns false, the
 * camera action is finished right here instead.
 */
package com.quavodor.app.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;

import com.quavodor.app.R;

import java.io.File;

final class SavePictureTask implements Runnable {

    final Context context;
    final byte[] pictureData;
    final int rotation;
    final boolean vibrate;
    final boolean sound;

    SavePictureTask(Context context, byte[] pictureData, int rotation, boolean vibrate, boolean sound) {
        this.context = context;
        this.pictureData = pictureData;
        this.rotation = rotation;
        this.vibrate = vibrate;
        this.sound = sound;
    }

    @Override
    public void run() {
        try {
            String fileName = CameraServices.savePictureToFile(context, pictureData);
            // A null file name skips the toast and notification but still reaches the release and
            // feedback steps below.
            if (null != fileName) {
                ToastHelper.showImageToast(context, context.getString(R.string.picture_added_to_gallery_toast_message), fileName, rotation);

                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setDataAndType(Uri.fromFile(new File(fileName)), "image/*");
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The request code comes from the current time, so each picture gets its own
                // PendingIntent rather than replacing an earlier one; FLAG_ONE_SHOT lets it fire
                // only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), viewIntent, PendingIntent.FLAG_ONE_SHOT);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentTitle(context.getString(R.string.picture_taken_notification_title))
                        .setContentText(context.getString(R.string.picture_taken_notification_content))
                        .setSmallIcon(R.drawable.ic_notify_stat_camera)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    //decrease bitmap size
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode reads only the image dimensions and allocates no pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(fileName, options);
                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    // Integer division of picture width by screen width; e.g. 4160 / 1080 = 3,
                    // which the decoder rounds down to a power of two, so the preview is decoded
                    // at 2080 wide. A picture narrower than the screen gives 0, which decodes at
                    // full size.
                    int inSampleSize = options.outWidth / metrics.widthPixels;
                    Log.v("PressyApp", "Picture taken notification (" + options.outWidth + ", " + metrics.widthPixels + ", " + inSampleSize + ")");
                    BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
                    sampledOptions.inSampleSize = inSampleSize;
                    Bitmap bitmap = BitmapFactory.decodeFile(fileName, sampledOptions);
                    if(null != bitmap) {
                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.bigPicture(bitmap);
                        builder.setStyle(bigPictureStyle);
                    }
                }
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (null != notificationManager) {
                    // A time-based id keeps each picture's notification separate instead of
                    // overwriting the previous one.
                    notificationManager.notify((int) System.currentTimeMillis(), builder.build());
                }
            }
        } catch (Exception ex) {
            // Any failure here is only logged, so the camera is still released and the action
            // still finished.
            Log.e("PressyApp", "Unexpected error when storing picture to file", ex);
        }

        // The camera is released before the feedback is played, whether saving succeeded or not.
        CameraServices.releaseCamera(context);
        if (false == CameraServices.playPictureTakenSound(context, vibrate, sound)) {
            CameraServices.finishCameraAction(context);
        }
    }
}
