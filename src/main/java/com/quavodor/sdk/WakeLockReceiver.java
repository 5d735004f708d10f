/*
 * Holds a proximity screen-off wake lock while a call is active and a Pressy is plugged, and
 * routes audio away from the headset in the plain Pressy state. The wake lock level is read by
 * reflection, and support is checked through either of two PowerManager methods, also looked up by
 * reflection, before any lock is created, acquired or released. HeadsetPlugReceiver and
 * HeadsetDetectionCallback also call releaseWakeLock directly.
 */
package com.quavodor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class WakeLockReceiver extends BroadcastReceiver {
    final PressyService service;
    private PowerManager.WakeLock wakeLock;
    /**
     * Integer.MIN_VALUE marks that the constant could not be read, and every support check then
     * answers false.
     */
    private int wakeLockLevel = Integer.MIN_VALUE;

    public WakeLockReceiver(PressyService service) {
        this.service = service;
        try {
            Field wakeLockLevelProperty = PowerManager.class.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
            wakeLockLevel = wakeLockLevelProperty.getInt(null);
        } catch (Exception e) {
            Log.w("Pressy", "Error getting PROXIMITY_SCREEN_OFF_WAKE_LOCK", e);
        }
    }

    /**
     * The lock is created once and reused, so acquire and release always act on the same object.
     */
    private void createWakeLock() {
        if (null == wakeLock) {
            PowerManager powerManager = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(wakeLockLevel, "Pressy");
        }
    }

    private boolean isWakeLockLevelSupported() {
        boolean supported = false;
        // When the first method can be called, its answer is final even if it is false; the flags
        // mask is consulted only when that method is absent or throws. Example: flags 0b0110 with
        // level 0b0010 give a nonzero AND, so the result is true.
        if (Integer.MIN_VALUE != wakeLockLevel) {
            PowerManager powerManager = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
            try {
                Method isWakeLockLevelSupported = PowerManager.class.getMethod("isWakeLockLevelSupported", int.class);
                if (null != isWakeLockLevelSupported) {
                    return ((Boolean) isWakeLockLevelSupported.invoke(powerManager, wakeLockLevel)).booleanValue();
                }
            } catch (Exception ex) {
                Log.w("Pressy", "isWakeLockLevelSupported does not exist or failed execution {"+ ex.getClass().getName()+"}");
            }

            try {
                Method getSupportedWakeLockFlags = PowerManager.class.getMethod("getSupportedWakeLockFlags");
                if (null != getSupportedWakeLockFlags) {
                    int flags = ((Integer)getSupportedWakeLockFlags.invoke(powerManager)).intValue();
                    if (0 != (flags & wakeLockLevel)) {
                        return true;
                    }
                }
            } catch (Exception ex) {
                Log.w("Pressy", "getSupportedWakeLockFlags does not exist or failed execution {" + ex.getClass().getName() + "}");
            }
        }
        return supported;
    }

    protected void acquireWakeLock() {
        if (true == isWakeLockLevelSupported()) {
            createWakeLock();
            // Wake locks are reference counted by default, so checking isHeld keeps acquires from
            // stacking and one release enough.
            if (null != wakeLock && false == wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
    }

    protected void releaseWakeLock() {
        // Release is gated on the same support check as acquire.
        if (true == isWakeLockLevelSupported() && null != wakeLock && true == wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    synchronized public void onReceive(Context context, Intent intent) {
        PressyService.PressyState pressyState = PressyService.getPressyState(context);
        if (PressyService.PressyState.Pressy == pressyState) {
            Log.d("Pressy", "Pressy is plugged. setting audio mode (isInCall=" + AudioRedirectManager.isInCall(context) + ")");
            AudioRedirectManager.disableHeadsetAudio(service.getApplicationContext());
        }
        // In either Pressy state the lock follows the call state: it is held during a call and
        // released otherwise.
        if (PressyService.PressyState.Pressy == pressyState || PressyService.PressyState.HeadphonesWithPressy == pressyState) {
            if (true == AudioRedirectManager.isInCall(context)) {
                acquireWakeLock();
            } else {
                releaseWakeLock();
            }
        }
    }
}
