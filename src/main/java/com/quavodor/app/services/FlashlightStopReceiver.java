/*
 * Turns the flashlight off through CameraServices.stopFlashlight on every broadcast it receives.
 */
package com.quavodor.app.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FlashlightStopReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CameraServices.stopFlashlight(context);
    }
}
