/*
 * After each focus attempt, whatever its result, queues message 1 on the scan activity's handler
 * one second later; AutoFocusHandler turns that message into the next focus attempt.
 */
package com.quavodor.app;

import android.hardware.Camera;

class AutoFocusCallback implements android.hardware.Camera.AutoFocusCallback {
    final QRScanActivity activity;
    
    AutoFocusCallback(QRScanActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAutoFocus(boolean result, Camera camera) {
        // Just wait a second, and try again.
        activity.handler.sendEmptyMessageDelayed(1, 1000);
    }
}
