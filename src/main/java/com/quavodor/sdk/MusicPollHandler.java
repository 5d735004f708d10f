/*
 * Runs a one-second poll: each run restarts MediaButtonManager when the audio manager reports
 * music playing, then queues the next run on MediaButtonManager.pollHandler, so stop() ends the
 * loop by removing that message.
 */
package com.quavodor.sdk;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

final class MusicPollHandler extends Handler {
    final Context c;

    MusicPollHandler(Context c) {
        this.c = c;
    }

    @Override
    synchronized public void handleMessage(Message msg) {
        if (1 == msg.what) {
            AudioManager audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
            if (true == audioManager.isMusicActive()) {
                MediaButtonManager.start(c);
            }
            MediaButtonManager.pollHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }
}
