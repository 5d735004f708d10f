/*
 * Reacts to wired-headset plug broadcasts by guessing whether the plugged device is a Pressy, then
 * routing audio and media-button handling to match and storing the state in PressyService. When
 * the state is unknown, a plug assumes Pressy at once and opens a check. The answer to that check
 * arrives in HeadsetDetectionCallback, which calls back into applyPluggedState and
 * disableHeadphonesConnected. The simulated unplug this class sends is tagged with the name
 * "pressy" so it can be told apart from real broadcasts.
 */
package com.quavodor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

class HeadsetPlugReceiver extends BroadcastReceiver {
    final PressyService service;

    /**
     * A saved Pressy or HeadphonesWithPressy state is re-applied at construction, so audio routing
     * and the running service are restored without waiting for a new plug event.
     */
    HeadsetPlugReceiver(PressyService service, Context context) {
        this.service = service;
        PressyService.PressyState pressyState = PressyService.getPressyState(context);
        Log.d("Pressy", "Initializing headset plugged listener (pressyState=" + pressyState + ")");
        if (PressyService.PressyState.Pressy == pressyState || PressyService.PressyState.HeadphonesWithPressy == pressyState) {
            applyPluggedState(pressyState);
        }
    }

    /**
     * Makes the system treat the wired headset as unplugged while the Pressy stays in. Below Jelly
     * Bean it sends a sticky headset-plug broadcast with state 0; on later versions it calls
     * AudioManager.setWiredDeviceConnectionState by reflection, and any failure there is only
     * logged.
     */
    final void disableHeadphonesConnected() {
        Log.v("Pressy", "disableHeadphonesConnected");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Intent headsetPlug = new Intent(Intent.ACTION_HEADSET_PLUG);
            headsetPlug.putExtra("state", 0);
            headsetPlug.putExtra("microphone", 1);
            headsetPlug.putExtra("name", "pressy");
            headsetPlug.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            service.getApplicationContext().sendStickyBroadcast(headsetPlug);
        } else {
            AudioManager am = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
            try {
                Method m = am.getClass().getMethod("setWiredDeviceConnectionState", Integer.TYPE, Integer.TYPE, String.class);
                // int device, int state, String name
                m.setAccessible(true);
                m.invoke(am, 4, 0, "pressy");
            } catch (Exception ex) {
                Log.e("Pressy", "Error simulating headphones disconnected");
            }
        }
    }

    /**
     * Only the Pressy state turns headset audio off here; for HeadphonesWithPressy this just
     * starts PressyService and leaves audio routing to the caller.
     */
    final void applyPluggedState(PressyService.PressyState pressyState) {
        if (PressyService.PressyState.Pressy == pressyState) {
            AudioRedirectManager.disableHeadsetAudio(service.getApplicationContext());
        }
        Intent i = new Intent(service.getApplicationContext(), PressyService.class);
        service.getApplicationContext().startService(i);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PressyService.PressyState pressyState = PressyService.getPressyState(context);
        String name = intent.getStringExtra("name");
        // A missing state extra reads as -1, which counts as unplugged; the microphone flag works
        // the same way.
        boolean plugged = (intent.getIntExtra("state", -1) == 1);
        boolean microphone = (intent.getIntExtra("microphone", -1) == 1);
        Log.d("Pressy", "HEADSET_PLUGGED [" + name + ", " + plugged + ", " + microphone + ", " + pressyState + "]");
        // A broadcast is acted on only while the state is Unknown or when its name is not
        // "pressy", which skips the echo of disableHeadphonesConnected once a state has been
        // stored. Example: a real plug named "x" while the state is Unknown takes the first
        // branch, while a plug arriving when the state is already Pressy does nothing.
        if (PressyService.PressyState.Unknown == pressyState || !"pressy".equals(name)) {
            if (true == plugged && PressyService.PressyState.Unknown == pressyState) {
                if (false == PressyService.isPressyEnabled(context)) {
                    Log.i("Pressy", "Headset plugged when Pressy disabled. ignoring");
                } else {
                    Log.i("Pressy", "Assume pressy is plugged until getting a response");
                    // The state is stored as Pressy before the check is shown, so a second plug
                    // broadcast during the check no longer counts as Unknown and does not open
                    // another check.
                    PressyService.setPressyState(service.getApplicationContext(), PressyService.PressyState.Pressy);
                    applyPluggedState(PressyService.PressyState.Pressy);
                    service.showPressyCheck(new HeadsetDetectionCallback(this));
                }
            } else if (false == plugged) {
                // Any unplug not named "pressy", or any unplug while the state is Unknown, tears
                // everything down: headset audio off, media buttons released, wake lock dropped
                // and state set to Unplugged.
                Log.i("Pressy", "Unplugged. Waiting for Pressy...");
                AudioRedirectManager.disableHeadsetAudio(service.getApplicationContext());
                MediaButtonManager.stop(service.getApplicationContext());
                if (null != service.phoneStateReceiver) {
                    service.phoneStateReceiver.releaseWakeLock();
                }
                PressyService.setPressyState(service.getApplicationContext(), PressyService.PressyState.Unplugged);
            }
        }
    }
}
