/*
 * Handles the three answers of the Pressy check that HeadsetPlugReceiver starts. Each answer
 * switches audio routing and media-button handling to fit what was plugged, then saves the
 * resulting state through PressyService with notification.
 */
package com.quavodor.sdk;

import android.util.Log;

class HeadsetDetectionCallback implements PressyStateCallbacks {
    final HeadsetPlugReceiver owner;

    HeadsetDetectionCallback(HeadsetPlugReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void onPressy() {
        Log.i("Pressy", "YES! it's a Pressy. Waiting for presses...");
        // applyPluggedState routes audio away from the headset and starts the service. The state
        // is saved before disableHeadphonesConnected sends its simulated unplug named "pressy", so
        // the receiver sees a known state and ignores that echo.
        owner.applyPluggedState(PressyService.PressyState.Pressy);
        PressyService.setPressyStateAndNotify(owner.service.getApplicationContext(), PressyService.PressyState.Pressy, true);
        owner.disableHeadphonesConnected();
    }

    @Override
    public void onHeadphonesWithPressy() {
        Log.i("Pressy", "Headphones with Pressy plugged. Waiting for presses...");
        owner.applyPluggedState(PressyService.PressyState.HeadphonesWithPressy);
        AudioRedirectManager.enableHeadsetAudio(owner.service.getApplicationContext());
        PressyService.setPressyStateAndNotify(owner.service.getApplicationContext(), PressyService.PressyState.HeadphonesWithPressy, true);
    }

    @Override
    public void onHeadphones() {
        Log.i("Pressy", "Headphones plugged. Don't wait for presses...");
        // Plain headphones need no press detection, so media-button handling and any proximity
        // wake lock are dropped before audio goes back to the headset.
        MediaButtonManager.stop(owner.service.getApplicationContext());
        if (null != owner.service.phoneStateReceiver) {
            owner.service.phoneStateReceiver.releaseWakeLock();
        }
        AudioRedirectManager.enableHeadsetAudio(owner.service.getApplicationContext());
        PressyService.setPressyStateAndNotify(owner.service.getApplicationContext(), PressyService.PressyState.Headphones, true);
    }
}
