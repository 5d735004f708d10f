/*
 * Releases the finished MediaPlayer and then ends the camera action through CameraServices, so
 * finishing follows the end of playback.
 */
package com.quavodor.app.services;

import android.content.Context;
import android.media.MediaPlayer;

final class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {

    ReleaseOnCompletionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
        CameraServices.finishCameraAction(context);
    }

    final Context context;
}
