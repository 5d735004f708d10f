/*
 * Handles the final result of an ordered pattern-completed broadcast. When the result code is
 * still RESULT_CANCELED, it reads the pattern from the original intent and sends it on as a new
 * com.quavodor.ACTION_UNKNOWN_PATTERN_COMPLETED broadcast.
 */
package com.quavodor.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Result receiver to execute on completion of an unknown pattern
 *
 */
class UnknownPatternReceiver extends BroadcastReceiver {
    final PressyService service;
    
    UnknownPatternReceiver(PressyService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {                
        Log.d("Pressy", "Pattern completed broadcast result (" + getResultCode() + ")");
        
        // Only RESULT_CANCELED leads to the rebroadcast; any other result code stops after the log
        // line.
        if (getResultCode() == Activity.RESULT_CANCELED) {
            PressyPattern pattern = intent.getParcelableExtra("extra_pattern");
            
            Intent gestureIntent = new Intent("com.quavodor.ACTION_UNKNOWN_PATTERN_COMPLETED");
            gestureIntent.putExtra("extra_pattern", pattern);
            context.sendBroadcast(gestureIntent);
        }   
    }
}
