package com.quavodor.app.services;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

/**
 * Waits until a launched package is in the foreground (30 s at most), then until none is. Then it
 * restores the locks and resets the shared launcher state.
 */
final class LaunchMonitorTask implements Runnable {

    final Context context;

    LaunchMonitorTask(Context context) {
        this.context = context;
    }

    /**
     * Sleeps without propagating interruption
     * @param millis how long to sleep
     */
    private void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch(InterruptedException ex) {
            //safe to ignore
        }
    }

    @Override
    public void run() {
        boolean hasUsageStatsAccess;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            hasUsageStatsAccess = ForegroundAppLauncher.hasUsageStatsAccess(context);
        } else {
            hasUsageStatsAccess = true;
        }
        // Without usage access both waits are skipped and the locks are released at once.
        if(true == hasUsageStatsAccess) {
            // Polls every 200 ms. The wait for the launched app gives up after 30 s, so a launch
            // that never shows still releases the locks; the loop below has no timeout.
            long giveUpTime = SystemClock.elapsedRealtime() + 30000;
            while(SystemClock.elapsedRealtime() < giveUpTime) {
                String currentActivity = ForegroundAppLauncher.getForegroundPackage(context);
                if(true == ForegroundAppLauncher.launchedPackages.contains(currentActivity))
                {
                    //our target is active
                    Log.d("PressyApp", currentActivity + " is active");
                    break;
                } else {
                    //still waiting
                    sleepQuietly(200);
                }
            }
            while(true)
            {
                String currentActivity = ForegroundAppLauncher.getForegroundPackage(context);
                if(false == ForegroundAppLauncher.launchedPackages.contains(currentActivity))
                {
                    //our target is no longer active
                    Log.d("PressyApp", "Launched apps are no longer active");
                    break;
                } else {
                    //still waiting
                    sleepQuietly(200);
                }
            }
        }
        //turn the lockscreen back on
        ForegroundAppLauncher.releaseLocks();

        // Clearing launchThread lets the next launch start a new monitor.
        ForegroundAppLauncher.launchedPackages.clear();
        ForegroundAppLauncher.launchedPackages = null;
        ForegroundAppLauncher.launchThread = null;
    }
}
