/*
 * Takes over headset media-button events for the process. On systems without MediaSession it
 * registers a media-button receiver; otherwise it uses an active MediaSession. All state is
 * static, so start and stop act on one shared session, observer and poll handler. start also
 * launches a poll that re-runs start every second while music is playing, re-claiming the buttons;
 * stop ends the poll before releasing anything.
 */
package com.quavodor.sdk;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

class MediaButtonManager {
    /**
     * Non-null only between start and stop; MusicPollHandler reads it to queue its next poll.
     */
    static Handler pollHandler;
    private static MediaSession mediaSession;
    private static MediaButtonReceiverObserver contentObserver;
    private static MediaSessionButtonCallback callback;
    static boolean ignoreReceiverChanges = false;

    public static void start(Context c) {
        if (true == lacksMediaSession()) {
            registerMediaButtonReceiver(c);
        } else {
            createMediaSession(c);
        }
        // The poll is created only once. Later start calls, including those from the poll itself,
        // only re-register and leave the existing poll running, so there is never more than one
        // poll chain.
        if (null == pollHandler) {
            pollHandler = new MusicPollHandler(c);
            pollHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    static void setIgnoreReceiverChanges(boolean newValue) {
        ignoreReceiverChanges = newValue;
    }

    /**
     * The poll is stopped first, so a queued poll cannot call start again after the buttons are
     * released.
     */
    public static void stop(Context c) {
        if (null != pollHandler) {
            pollHandler.removeMessages(1);
            pollHandler = null;
        }

        if (true == lacksMediaSession()) {
            unregisterMediaButtonReceiver(c);
        } else {
            releaseMediaSession(c);
        }
    }

    private static void registerMediaButtonReceiver(Context c) {
        Log.v("Pressy", "registerMediaButtonReceiverWithAudioManager");
        ComponentName compName = new ComponentName(c, MediaButtonReceiver.class);
        AudioManager audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        audioManager.registerMediaButtonEventReceiver(compName);
        // Watch for changes of the system's media button receiver setting
        if (null == contentObserver) {
            // The observer on the media_button_receiver system setting is registered once and kept
            // until unregisterMediaButtonReceiver, so repeated registrations from the poll do not
            // add more observers.
            contentObserver = new MediaButtonReceiverObserver(c, new Handler(Looper.getMainLooper()));
            c.getContentResolver().registerContentObserver(Settings.System.getUriFor("media_button_receiver"), false, contentObserver);
        }
    }

    private static boolean lacksMediaSession() {
        // Falls back to the receiver when the SDK is below Lollipop or when the MediaSession class
        // cannot be loaded.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !hasMediaSessionClass();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void createMediaSession(Context c) {
        // Each call replaces any existing session, while the callback is built once and reused
        // across sessions.
        if (null != mediaSession) {
            releaseMediaSession(c);
        }

        mediaSession = new MediaSession(c, "Pressy");
        Log.v("Pressy", "Media session created");

        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        if (null == callback) {
            callback = new MediaSessionButtonCallback(c);
        }
        mediaSession.setCallback(callback);
        // The session reports itself as playing at normal speed with an unknown position,
        // accepting play, pause and play/pause.
        PlaybackState playbackState = new PlaybackState.Builder()
                .setState(PlaybackState.STATE_PLAYING, PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1.0f)
                .setActions(PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE).build();
        mediaSession.setPlaybackState(playbackState);
        mediaSession.setActive(true);
    }

    private static boolean hasMediaSessionClass() {
        boolean hasMediaSessionClass = false;
        try {
            Class.forName("android.media.session.MediaSession");
            hasMediaSessionClass = true;
        } catch (ClassNotFoundException e) {
        }
        return hasMediaSessionClass;
    }

    /**
     * The observer is removed and cleared first so that a later registration creates a new one;
     * failures there are logged and the AudioManager unregistration still runs.
     */
    private static void unregisterMediaButtonReceiver(Context c) {
        try {
            if (null != contentObserver) {
                c.getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
                contentObserver = null;
            }
        } catch (Exception e) {
            Log.w("Pressy", "Error while unregistering media receiver change listener", e);
        }
        AudioManager audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        audioManager.unregisterMediaButtonEventReceiver(new ComponentName(c.getApplicationContext(), MediaButtonReceiver.class));
    }

    private static void releaseMediaSession(Context c) {
        if (null != mediaSession) {
            // The callback is detached before release, but the callback object itself stays cached
            // for the next session.
            mediaSession.setCallback(null);
            mediaSession.release();
            mediaSession = null;
        }
    }
}
