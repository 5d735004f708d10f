/*
 * Turns short and long press broadcasts into press records on PressyService, passing the down and
 * up times; other actions are ignored.
 */
package com.quavodor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PressReceiver extends BroadcastReceiver {
    final PressyService service;

    PressReceiver(PressyService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing timestamps default to the current time, so an intent without extras gives a
        // press of roughly zero length, with dt and ut within a millisecond or so of each other.
        long dt = intent.getLongExtra("extra_down_timestamp", System.currentTimeMillis());
        long ut = intent.getLongExtra("extra_up_timestamp", System.currentTimeMillis());
        if (intent.getAction().equals("com.quavodor.ACTION_SHORT_PRESS")) {
            service.recordPress(PressyPatternElement.PressyButtonPressType.Short, dt, ut);
        } else if (intent.getAction().equals("com.quavodor.ACTION_LONG_PRESS")) {
            service.recordPress(PressyPatternElement.PressyButtonPressType.Long, dt, ut);
        }
    }
}
