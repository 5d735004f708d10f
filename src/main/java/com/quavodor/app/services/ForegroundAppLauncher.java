/*
 * Starts an app's intent from the background even when the screen is off or locked, and undoes
 * that afterwards. launchIntentWithLockPolicy wakes the screen with a wake lock if needed, then by
 * platform level and keyguard security either aborts, disables the keyguard and launches directly,
 * or hands the intent to WakeScreenActivity. When the direct path holds a lock, it records the
 * launched package and starts one LaunchMonitorTask thread, which polls getForegroundPackage until
 * that package has come and gone and then calls releaseLocks. The static locks, package list,
 * thread and query start time are shared between the synchronized launch method and that thread.
 */
package com.quavodor.app.services;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quavodor.app.R;
import com.quavodor.app.WakeScreenActivity;

import java.util.ArrayList;
import java.util.List;

public class ForegroundAppLauncher {
    /**
     * Packages launched while a lock was held; created with the first monitor thread, appended on
     * each such launch, and cleared and nulled by the monitor when it finishes.
     */
    static ArrayList<String> launchedPackages;
    /**
     * Non-null while a monitor thread runs; later launches reuse it instead of starting another,
     * and the monitor nulls it when done.
     */
    static Thread launchThread;
    /**
     * Held while the keyguard is disabled and null otherwise, so the disable step and releaseLocks
     * each act at most once per cycle.
     */
    private static KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Wake lock that turned the screen on; acquired at most once until releaseLocks nulls it.
     */
    private static PowerManager.WakeLock wakeLock;
    /**
     * Start of the usage-stats query window; set one second before a monitor starts and not moved
     * while it runs, so each poll covers everything since then.
     */
    private static long lastCheckTime;

    /**
     * Tasks that are not running report id -1 and are skipped; the result is null when none
     * qualifies.
     */
    private static ActivityManager.RecentTaskInfo findFirstValidTask(List<ActivityManager.RecentTaskInfo> recentTaskInfos)
    {
        for (ActivityManager.RecentTaskInfo recentTaskInfo : recentTaskInfos)
        {
            if (recentTaskInfo.id > -1)
            {
                return recentTaskInfo;
            }
        }
        return null;
    }

    /**
     * Each lock is released and nulled only if held, so repeated calls do nothing and the next
     * launch acquires fresh ones. Called by the monitor thread, an aborted secure launch, the
     * wake-screen path and an unknown-package launch.
     */
    public static void releaseLocks() {
        if (null != keyguardLock) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Launches the given intent
     * @param context context to use
     * @param intent intent to launch
     */
    public static void launchIntent(Context context, Intent intent) {
        // Always allows disabling the lockscreen.
        launchIntentWithLockPolicy(context, intent, true);
    }

    /**
     * Launches intent with needed lockscreen measures (sync)
     * @param context context to use
     * @param intent intent to launch
     * @param disableLock true to disable lockscreen if possible
     */
    public synchronized static void launchIntentWithLockPolicy(Context context, Intent intent, boolean disableLock) {
        // The wake lock is taken only when the screen is off and none is held yet;
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at once, and ON_AFTER_RELEASE keeps it on for
        // a while after release.
        if (false == ScreenUtils.isScreenOn(context)) {
            Log.d("PressyApp", "Launching intent when screen off");
            if (null == wakeLock) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "Pressy");
                wakeLock.acquire();
                Log.d("PressyApp", "Screen turned on");
            }
        }
        // isKeyguardSecure exists only from Jelly Bean, so older devices go straight to the bypass
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (true == km.isKeyguardSecure()) {
                // Without permission to bypass a secure lockscreen nothing is launched, and a wake
                // lock taken above is dropped.
                if (false == disableLock) {
                    Log.d("PressyApp", "Launch intent with secured lockscreen (Don't bypass lockscreen. Aborting)");
                    releaseLocks();
                } else {
                    Log.d("PressyApp", "Launch intent with secured lockscreen (bypass lockscreen)");
                    launchIntentBypassingLock(context, intent);
                }
            } else {
                Log.d("PressyApp", "Launch intent with non-secured lockscreen (" + Build.VERSION.SDK_INT + ")");
                // Unsecured lockscreen: from Lollipop the keyguard is disabled directly; earlier
                // versions go through WakeScreenActivity, which is given the intent to launch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    launchIntentBypassingLock(context, intent);
                } else {
                    launchViaWakeScreen(context, intent);
                }
            }
        } else {
            Log.d("PressyApp", "Launch intent with unknown lockscreen");
            launchIntentBypassingLock(context, intent);
        }
    }

    /**
     * Launches the given intent while disabling lockscreen
     * @param context context to use
     * @param intent intent to launch
     */
    private static void launchIntentBypassingLock(Context context, Intent intent) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard is disabled only while it is actually showing, and only once while the lock
        // is held.
        if (true == keyguardManager.inKeyguardRestrictedInputMode()) {
            Log.d("PressyApp", "Launching intent when locked");
            if (null == keyguardLock) {
                keyguardLock = keyguardManager.newKeyguardLock("Pressy");
                keyguardLock.disableKeyguard();
                Log.d("PressyApp", "lockscreen disabled");
            }
        }
        // An intent with neither package nor component is pinned to the resolved package, so the
        // app that opens is the one recorded for the monitor; explicit intents are left unchanged.
        // The caller's intent object is modified.
        String packageName = resolveIntentPackage(context, intent);
        if (null != packageName) {
            Log.d("PressyApp", "Launching activity in package " + packageName);
            if (intent.getPackage() == null && intent.getComponent() == null) {
                intent.setPackage(packageName);
            }
        } else {
            Log.d("PressyApp", "Can't determine package name for intent " + intent);
        }

        // While a lock is held, the package must be known so the monitor can tell when to restore
        // the locks. If it is unknown, nothing is launched, and locks that no monitor watches are
        // released.
        if (null != wakeLock || null != keyguardLock) {
            if (null == packageName) {
                Log.w("PressyApp", "Can't disable lockscreen when unknown package is launched");
                // With a monitor already running, the locks stay held for it to release when its
                // packages leave the foreground.
                if (null == launchThread) {
                    releaseLocks();
                }
                return;
            } else {
                if (null == launchedPackages) {
                    launchedPackages = new ArrayList<String>();
                }
                // Repeated launches of the same package add duplicates, which the monitor's
                // contains checks treat as one.
                launchedPackages.add(packageName);
                //Start a thread to turn the lock back on
                if (null == launchThread) {
                    lastCheckTime = System.currentTimeMillis() - 1000; /* we will check last 1000ms */
                    // Only one monitor runs at a time; later launches just append to the list it
                    // is already polling.
                    launchThread = new Thread(new LaunchMonitorTask(context));
                    launchThread.start();
                }
            }
        }
        // Needed to start an activity from a non-Activity context such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.w("PressyApp", "Failed launching intent (Activity not found)", ex);
        }
    }

    /**
     * returns the package name for the foreground app after a given intent was launched.
     * Depending on the API level of the phone the detection is done different
     */
    static String getForegroundPackage(Context context) {
        String foregroundPackage;
        // From Lollipop getRecentTasks no longer reports other apps' tasks, so usage statistics
        // are used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            foregroundPackage = getUsageStatsPackage(context);
        } else {
            foregroundPackage = getRecentTaskPackage(context);
        }
        return foregroundPackage;
    }

    /**
     * Launches an intent by waking the screen first
     */
    private static void launchViaWakeScreen(Context context, Intent intent) {
        Intent wakeIntent = new Intent(context, WakeScreenActivity.class);
        // The original intent travels as a Parcelable extra; the locks are released right after,
        // since this path starts no monitor.
        wakeIntent.putExtra("intent_to_launch", intent);
        wakeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(wakeIntent);
        } catch (ActivityNotFoundException ex) {
            Log.w("PressyApp", "Failed launching intent (Activity not found)", ex);
        }
        releaseLocks();
    }

    /**
     * Returns the package name of the first valid recent task
     */
    private static String getRecentTaskPackage(Context context) {
        ActivityManager mgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Up to 10 recent tasks, including ones excluded from the recents list; the package comes
        // from the base intent of the first running one.
        List<ActivityManager.RecentTaskInfo> taskInfo = mgr.getRecentTasks(10, ActivityManager.RECENT_WITH_EXCLUDED);

        ActivityManager.RecentTaskInfo previousApp = findFirstValidTask(taskInfo);
        return previousApp.baseIntent.getComponent().getPackageName();
    }

    /**
     * resolve package name for the given intent
     * @return packagename
     */
    private static String resolveIntentPackage(Context context, Intent intent) {
        String packageName = null;
        if (null != intent) {
            // Precedence: explicit component, then explicit package, then the first activity the
            // package manager resolves; e.g. a view intent matched by two browsers yields
            // whichever is listed first. A null intent or no match gives null.
            if (null != intent.getComponent()) {
                packageName = intent.getComponent().getPackageName();
            } else if (null != intent.getPackage()) {
                packageName = intent.getPackage();
            } else {
                PackageManager packageManager = context.getPackageManager();
                List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
                if (null != activities && activities.size() > 0) {
                    Log.d("PressyApp", "Found " + activities.size() + " app(s) that match " + intent);
                    packageName = activities.get(0).activityInfo.packageName;
                }
            }
        }
        return packageName;
    }

    /**
     * returns the foreground Package name by using the UsageStats from the device
     * @return package name
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getUsageStatsPackage(Context context) {
        String packageName = null;
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // Uses INTERVAL_YEARLY over the window from lastCheckTime to now; of all returned entries,
        // the one with the latest last-used time wins. Starting from Long.MIN_VALUE lets the first
        // entry always be taken. An empty or null result gives null.
        List<UsageStats> usageStats =  usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_YEARLY, lastCheckTime, System.currentTimeMillis());
        if(usageStats != null && usageStats.size() > 0) {
            long lRecentTime = Long.MIN_VALUE;
            UsageStats lRecentUseStats = null;

            for(UsageStats usageStat : usageStats){
                long time = usageStat.getLastTimeUsed();
                if(time > lRecentTime)
                {
                    lRecentTime = time;
                    lRecentUseStats = usageStat;
                }
            }
            if(lRecentUseStats != null)
                packageName = lRecentUseStats.getPackageName();
        }
        return packageName;
    }

    /**
     * tries to access the UsageStats by querry the UsageStatsManager
     * @return true(API level less than 21 or has access) / false
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static boolean hasUsageStatsAccess(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            // A query over the past 364 days returns an empty list when usage access has not been
            // granted, which is taken as no access.
            List<UsageStats> usageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_YEARLY, System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 364 /* 364 days in milliseconds */, System.currentTimeMillis());
            if(true == (null == usageStats || usageStats.size() == 0))
            {
                Log.i("PressyApp", "No usage stats received. most likely no access by user");
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                    // calls, updating it in place.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(context);
                    notificationBuilder
                            .setWhen(System.currentTimeMillis())
                            .setTicker(context.getString(R.string.usage_stats_access_required_ticker))
                            .setContentTitle(context.getString(R.string.usage_stats_access_required_title))
                            .setContentText(context.getString(R.string.usage_stats_access_required_short_message))
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setAutoCancel(true)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setShowWhen(true)
                            .setContentIntent(pendingIntent)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                            .setStyle(new NotificationCompat.BigTextStyle()
                                .setBigContentTitle(context.getString(R.string.usage_stats_access_required_title))
                                .bigText(context.getString(R.string.usage_stats_access_required_message)));
                    Notification notification = notificationBuilder.build();
                    // Set vibrate, sound, lights
                    notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;

                    NotificationManager notificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // fixed notification id, so repeated calls update the same notification
                    notificationManager.notify(R.string.usage_stats_access_required_title, notification);
                } catch (ActivityNotFoundException e)
                {
                    Log.e("PressyApp", "Can't launch apps with usage access activity", e);
                }
                // False comes back right after posting the notification; the monitor then skips
                // polling and releases the locks straight away.
                return false;
            } else {
                Log.d("PressyApp", "Pressy has usage stats access");
                return true;

            }
        }
        else return true; //older than lollipop has access
    }
}
