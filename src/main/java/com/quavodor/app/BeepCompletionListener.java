/*
 * Releases the media player once playback finishes, so a player used for one sound frees its
 * resources when done.
 */
package com.quavodor.app;

import android.media.MediaPlayer;

class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
    final QRScanActivity activity;
    
    BeepCompletionListener(QRScanActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
