package com.quavodor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VolumeModeReceiver extends BroadcastReceiver {
    final NotificationListener notificationListener;
    
    VolumeModeReceiver(NotificationListener notificationListener) {
        super();
        this.notificationListener = notificationListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read the new volume mode.
        int mode = intent.getIntExtra("volume_mode", -1);
        // -1 is the fallback when the extra is missing, so broadcasts without volume_mode are
        // ignored, as is a mode of -1.
        if (-1 != mode) {
            // Pass the volume mode on to the notification listener.
            notificationListener.setVolumeMode(mode);
        }
    }
}
