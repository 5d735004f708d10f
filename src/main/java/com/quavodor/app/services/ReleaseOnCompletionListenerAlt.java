/*
 * Behaves like ReleaseOnCompletionListener: when playback completes it frees the player first and
 * only then calls CameraServices.finishCameraAction.
 */
package com.quavodor.app.services;

import android.content.Context;
import android.media.MediaPlayer;

final class ReleaseOnCompletionListenerAlt implements MediaPlayer.OnCompletionListener {

    final Context context;

    ReleaseOnCompletionListenerAlt(Context context) {
        this.context = context;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
        CameraServices.finishCameraAction(context);
    }
}
