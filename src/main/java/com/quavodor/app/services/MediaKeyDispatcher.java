/*
 * Simulates a media button press by sending a key-down event and then a key-up event with the same
 * key code to the system audio service. On API 19 and later it calls AudioManager directly. On
 * older releases it reaches the hidden audio service interface through reflection, and it logs and
 * swallows any failure.
 */
package com.quavodor.app.services;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;

public class MediaKeyDispatcher {

    /**
     * Down must come before up so that receivers see one complete press. Both events carry the
     * same code.
     */
    public static void sendMediaKeyPress(Context context, int keyCode) {
        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, keyCode);

        dispatchKeyEvent(context, downEvent);
        dispatchKeyEvent(context, upEvent);
    }

    private static void dispatchKeyEvent(Context context, KeyEvent event) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audio.dispatchMediaKeyEvent(event);
        } else {
            // Each reflective step can throw. A failure anywhere in the chain skips only this one
            // event, so the up event is still attempted after a failed down event.
            try {
                // Obtain the binder for the audio service (IAudioService) through reflection
                IBinder binder = (IBinder) Class.forName("android.os.ServiceManager").
                        getDeclaredMethod("checkService", String.class).invoke(null, Context.AUDIO_SERVICE);

                Object audioService = Class.forName("android.media.IAudioService$Stub").
                        getDeclaredMethod("asInterface", IBinder.class).invoke(null, binder);

                Class.forName("android.media.IAudioService").
                        getDeclaredMethod("dispatchMediaKeyEvent", KeyEvent.class).invoke(audioService, event);

            } catch (Exception e) {
                Log.e("PressyApp", "Error dispatching KeyEvent (" + event + ")", e);
            }
        }
    }
}
