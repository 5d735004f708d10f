/*
 * Takes the result of an ordered broadcast and stores the longest pattern length from its result
 * extras on the owning PressyService, for that service to read later.
 */
package com.quavodor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Result receiver to get the longest pattern length
 * 
 */
class LongestPatternReceiver extends BroadcastReceiver {
    
    final PressyService service;
    
    LongestPatternReceiver(PressyService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {                
        Bundle result = getResultExtras(true);
        
        // With getResultExtras(true) an empty bundle is returned when no receiver set extras, so a
        // missing length falls back to 3.
        service.longestPatternLength = result.getInt("extra_longest_pattern_length", 3);
        Log.d("Pressy", "Longest pattern length is " + service.longestPatternLength);
    }    
}
