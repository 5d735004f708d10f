/*
 * Handler half of a repeating focus loop: on message 1, and only while the scan activity has a
 * camera, it requests autofocus with the callback that queues the next message.
 */
package com.quavodor.app;

import android.os.Handler;
import android.os.Message;

class AutoFocusHandler extends Handler {
    final QRScanActivity activity;
    
    AutoFocusHandler(QRScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (1 == msg.what) {
            if (null != activity.camera) {
                try {
                    activity.camera.autoFocus(activity.autoFocusCallback);
                }
                catch (Exception error) {}
            }
        }
    }

}
