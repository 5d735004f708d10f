/*
 * Turns media-button broadcasts into press events sent through PressyService. Headset-hook DOWN
 * events with repeat 0 start a press, and repeated DOWNs held past 1000 ms send a long press once
 * and cache the down time in PressyCache. UP sends a short or long press, using that cache entry
 * to avoid a duplicate, then ends the press. Any other key code is re-dispatched to the system as
 * a DOWN/UP pair once released, after MediaButtonManager.stop is called, and a restart message is
 * posted one second later. lastKeyCode and restartHandler are static, so their state is shared by
 * every instance.
 */
package com.quavodor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;

import java.lang.reflect.Method;

public final class MediaButtonReceiver extends BroadcastReceiver {
	
	/**
	 * Created on first use and reused. removeMessages cancels any pending restart before a new one
	 * is posted, so each forwarded key pushes the single restart back to one second after that
	 * key.
	 */
	private static Handler restartHandler = null;
	/**
	 * Key code of the last forwarded non-hook key. Later events with the same code, including the
	 * re-dispatched pair if it arrives here, are ignored without forwarding, and this class never
	 * resets it.
	 */
	static int lastKeyCode = -1;
	/**
	 * A cached down time equal to this event's means the long press for this press was already
	 * sent during the repeated-DOWN phase; the Long is unboxed so the values are compared
	 * numerically.
	 */
	private boolean isIgnoredDownEvent(Context context, KeyEvent keyEvent) {
		Long result = (Long)PressyCache.get(context, "extra_action_down_timestamp");
		return result != null && result == keyEvent.getDownTime();
	}

	/**
	 * KitKat and later use the public AudioManager method, while older releases reach the hidden
	 * IAudioService through ServiceManager by reflection, where any failure is only logged.
	 */
	public void dispatchMediaKeyEvent (Context context, KeyEvent event) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.dispatchMediaKeyEvent(event);
		}
		else {
			try {
				Class<?> serviceManagerclass = Class.forName("android.os.ServiceManager");
				Method checkService = serviceManagerclass.getDeclaredMethod("checkService", String.class);
				IBinder audioBinder = (IBinder) checkService.invoke(null, "audio");
				Class<?> stub = Class.forName("android.media.IAudioService$Stub");
				Method asInterface = stub.getDeclaredMethod("asInterface", IBinder.class);
				Object audioService = asInterface.invoke(null, audioBinder);
				Class<?> audioservice = Class.forName("android.media.IAudioService");
				Method dispatchMediaKeyEvent = audioservice.getDeclaredMethod("dispatchMediaKeyEvent", KeyEvent.class);
				dispatchMediaKeyEvent.invoke(audioService, event);
			}  catch(Exception e) {
				Log.e("Pressy", "Error dispatching KeyEvent (" + event + ")", e);
			}		
		}
	}
	
    @Override
    public synchronized void onReceive(final Context context, Intent intent) {
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

        Log.v("Pressy", "MediaButtonReceiver.MediaButton received " + keyEvent.getKeyCode() + ", " + keyEvent.getAction());
        

        if(keyEvent.getKeyCode() != KeyEvent.KEYCODE_HEADSETHOOK ) {
        	if( lastKeyCode != keyEvent.getKeyCode() ) {
                Log.v("Pressy", "Ignoring keyevent (" + keyEvent + ")");
    			// Re-dispatch the key as a DOWN/UP pair once it is released
    			if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            		lastKeyCode = keyEvent.getKeyCode();
            		MediaButtonManager.setIgnoreReceiverChanges(true);
            		MediaButtonManager.stop(context.getApplicationContext());
            		KeyEvent newEvent = new KeyEvent(keyEvent.getDownTime(), keyEvent.getDownTime(), KeyEvent.ACTION_DOWN, keyEvent.getKeyCode(), 0, keyEvent.getMetaState(), keyEvent.getDeviceId(), keyEvent.getScanCode());
            		CallLogCache.ensureCallLogEntry(context);
            		dispatchMediaKeyEvent(context, newEvent);
            		dispatchMediaKeyEvent(context, keyEvent);
            		
                	// Post a delayed message to the handler after 1 second
            		if (null == restartHandler) {
            			restartHandler = new MediaButtonRestartHandler(this, context);
            		}
                	restartHandler.removeMessages(0);
                	// For example, forwarded keys at 0 s and 0.6 s leave one restart message due
                	// at 1.6 s.
                	restartHandler.sendEmptyMessageDelayed(0, 1000);
        		}
        	}
    		return;
    	}
    	
        
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
        	
        	// For example, down at 5,000 and up at 6,200 gives 1,200 ms, a long press unless
        	// already cached, while an up at 5,400 gives a short press; exactly 1,000 ms still
        	// counts as short.
        	long timeSinceDown = keyEvent.getEventTime() - keyEvent.getDownTime();
        	Log.v("Pressy", "MEDIA_BUTTON UP (TimeSinceDown = " + timeSinceDown + ")");
        	if (timeSinceDown > 1000L) {
        		// The long press was already sent during the DOWN repeats, so the cache entry is
        		// consumed instead of sending a second one.
        		if (true == isIgnoredDownEvent(context, keyEvent)) {
        			try {
        				PressyCache.remove(context, "extra_action_down_timestamp");
        			} catch(Exception e) {
        				Log.e("Pressy", "Unexpected error when removing ignore event from cache", e);
        			}
        		} else {
        			PressyService.sendPressEvent(context, "com.quavodor.ACTION_LONG_PRESS", keyEvent.getDownTime(), keyEvent.getEventTime());
        		}
        	} else {
        		PressyService.sendPressEvent(context, "com.quavodor.ACTION_SHORT_PRESS", keyEvent.getDownTime(), keyEvent.getEventTime());
        	}
            // The end action follows every UP, whatever type of press was reported.
            PressyService.sendPressAction(context, "com.quavodor.ACTION_END_PRESS", keyEvent.getEventTime());
            
        } else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
        	Log.v("Pressy", "MEDIA_BUTTON DOWN (Time = " + keyEvent.getEventTime() + ", down time = " + keyEvent.getDownTime() +
        			", key=" + keyEvent.getKeyCode() + ", repeat=" + keyEvent.getRepeatCount() + ")");
            if(keyEvent.getRepeatCount() == 0) {
                PressyService.sendPressAction(context, "com.quavodor.ACTION_START_PRESS", keyEvent.getEventTime());
            }
            else if( !isIgnoredDownEvent(context, keyEvent) && keyEvent.getDownTime() + 1000L < keyEvent.getEventTime()) {
        		Log.v("Pressy", "During ACTION_DOWN with long delay. Simulate button LONG_PRESS");
            	PressyService.sendPressEvent(context, "com.quavodor.ACTION_LONG_PRESS", keyEvent.getDownTime(), keyEvent.getEventTime());
        		PressyCache.put(context, "extra_action_down_timestamp", Long.valueOf(keyEvent.getDownTime()));
        	}
        }
    }

}
