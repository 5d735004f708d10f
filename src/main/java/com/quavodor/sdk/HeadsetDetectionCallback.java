package com.quavodor.sdk;

import android.util.Log;

class HeadsetDetectionCallback implements PressCallbacks {
    final HeadsetPlugReceiver owner;

    HeadsetDetectionCallback(HeadsetPlugReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void onPress() {
        Log.i("Pressy", "YES! it's a Pressy. Waiting for presses...");
        owner.applyPluggedState(PressyService.PressyState.Pressy);
        PressyService.setPressyStateAndNotify(owner.service.getApplicationContext(), PressyService.PressyState.Pressy, true);
        owner.disableHeadphonesConnected();
    }

    @Override
    public void onPatternComplete() {
        Log.i("Pressy", "Headphones with Pressy plugged. Waiting for presses...");
        owner.applyPluggedState(PressyService.PressyState.HeadphonesWithPressy);
        AudioRedirectManager.enableHeadsetAudio(owner.service.getApplicationContext());
        PressyService.setPressyStateAndNotify(owner.service.getApplicationContext(), PressyService.PressyState.HeadphonesWithPressy, true);
    }

    @Override
    public void onRelease() {
        Log.i("Pressy", "Headphones plugged. Don't wait for presses...");
        MediaButtonManager.stop(owner.service.getApplicationContext());
        if (null != owner.service.phoneStateReceiver) {
            owner.service.phoneStateReceiver.releaseWakeLock();
        }
        AudioRedirectManager.enableHeadsetAudio(owner.service.getApplicationContext());
        PressyService.setPressyStateAndNotify(owner.service.getApplicationContext(), PressyService.PressyState.Headphones, true);
    }
}
