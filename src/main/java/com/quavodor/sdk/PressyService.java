/*
 * Long-running service that collects button presses into patterns and broadcasts each finished
 * pattern to listeners. Static helpers called from receivers filter presses by preferences,
 * vibrate, and dispatch press intents. They start the service when its process is not running and
 * keep a pendingIntents queue until queueing is disabled. Inside the service, recordPress appends
 * elements to pressHistory and reschedules a check on the main-looper handler.
 * sendPatternCompleted then sends the history as an ordered broadcast and clears it, while
 * refreshPatternLength asks listeners for their longest pattern.
 */
package com.quavodor.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;

import com.quavodor.sdk.PressyPatternElement.PressyButtonPressType;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * PressyService is a special service within pressy sdk that needs to be running
 * to get pressy events. It records presses and broadcasts completed patterns.
 */
public final class PressyService extends Service {

	/**
	 * Set of states that Pressy transceiver can be when headphone jack pluged
	 */
	public enum PressyState {
		/**
		 * Pressy sensor plugged into headphone and working
		 */
		Pressy,
		/**
		 * Headset (with pressy sensor) plugged into headphone and working
		 */
		HeadphonesWithPressy,
		/**
		 * Headset (and no pressy sensor) plugged into headphone and working
		 */
		Headphones,
		/**
		 * No headset plugged into headphone
		 */
		Unplugged,
		/**
		 * State is unknown
		 */
		Unknown
	}

	/**
	 * When pressHistory reaches this size the check runs without waiting; 3 is used until
	 * listeners report a length.
	 */
	protected int longestPatternLength=3;

	WakeLockReceiver phoneStateReceiver;
	/**
	 * Static, so it survives until onDestroy clears it; setPressyEnabled also uses it to replay a
	 * plug event.
	 */
	private static HeadsetPlugReceiver headsetReceiver;	

	KeepAliveHandler keepAliveHandler;	
	private PressReceiver pressReceiver;
	private BroadcastReceiver refreshReceiver;
	
	/**
	 * Long.MAX_VALUE marks that no press has been recorded yet; recordPress swaps it for 0.
	 */
	private long lastPressTime = Long.MAX_VALUE;
	Handler handler = new PressyServiceHandler(this, Looper.getMainLooper());
	/**
	 * Wait after a press before the pattern is checked, chosen by the PressesSpeed preference: 0
	 * slowest, 2 fastest, anything else treated as 1. Example: speed 2 gives 300 ms after a short
	 * press and 1200 ms after a long one.
	 */
	private long getPressDelay(PressyButtonPressType type) {
		
        switch (getSharedPreferences("Pressy",Context.MODE_PRIVATE).getInt("PressesSpeed", 1)) {
		case 0:
			return (type == PressyButtonPressType.Short) ? 800 : 2000;
		case 1:
			return (type == PressyButtonPressType.Short) ? 500 : 1500;
		case 2:
			return (type == PressyButtonPressType.Short) ? 300 : 1200;
		default:
			return (type == PressyButtonPressType.Short) ? 500 : 1500;
        }    
	}
	/**
	 * A missing cache entry, which setPressyStateAndNotify leaves for Unplugged and Unknown, reads
	 * as Unknown.
	 */
	protected static PressyState getPressyState(Context context)
	{
		PressyState state=(PressyState)PressyCache.get(context,"extra_pressy_state");
		return (null==state)?PressyState.Unknown:state;
	}
	private LinkedList<PressyPatternElement> pressHistory;
	

	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy()
	{
		Log.v("Pressy", "Service destroyed");
		
		MediaButtonManager.stop(getApplicationContext());

		unregisterQuietly(headsetReceiver);
		headsetReceiver = null;
		unregisterQuietly(phoneStateReceiver);
		unregisterQuietly(pressReceiver);
		unregisterQuietly(refreshReceiver);

		super.onDestroy();
	}
	
	/**
	 * Each receiver is created and registered only while its field is null, so repeated start
	 * commands never register twice; synchronized keeps concurrent starts from racing on those
	 * checks.
	 */
	@Override
	public synchronized int onStartCommand(Intent intent,int flags, int startId)
	{
		Log.d("Pressy", "PressyService Start - Start");
		if (pressHistory==null)
		{
			Log.d("Pressy", "PressyService Start - Phase 1");
			pressHistory = new LinkedList<PressyPatternElement>();
		}
		
		if (pressReceiver==null)
		{
			Log.d("Pressy", "PressyService Start - Phase 2");
			pressReceiver = new PressReceiver(this);

			IntentFilter filter = new IntentFilter();

			filter.addAction("com.quavodor.ACTION_SHORT_PRESS");
			filter.addAction("com.quavodor.ACTION_LONG_PRESS");

			// Registered with a permission, so only senders holding PRESS_EVENTS reach this
			// receiver.
			registerReceiver(pressReceiver, filter, "com.quavodor.permission.PRESS_EVENTS", null);
		}
			
		// listen for outgoing calls and phone state changes
		if (phoneStateReceiver==null)
		{
			Log.d("Pressy", "PressyService Start - Phase 3");
			phoneStateReceiver =  new WakeLockReceiver(this);

			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
			filter.addAction("android.intent.action.PHONE_STATE");

			
			registerReceiver(phoneStateReceiver, filter);
		}
		
		PressyState state=getPressyState(this);
		
		if (headsetReceiver==null)
		{
			Log.d("Pressy", "PressyService Start - Phase 4");
			headsetReceiver = new HeadsetPlugReceiver(this,this);			
			registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
			Log.d("Pressy", "PressyService Start - Phase 5");
		}
		else
			if (PressyState.Pressy==state || PressyState.HeadphonesWithPressy==state)
			{
				Log.d("Pressy", "PressyService Start - Phase 6");
				if (true==isPressyEnabled(this))
				{
					Log.d("Pressy", "PressyService Start - Phase 7");
					MediaButtonManager.start(this);
				}
				
				Log.d("Pressy", "PressyService Start - Phase 8");
				queueDisabled=true; // stop queueing presses
			}
		
		
		if (keepAliveHandler==null)
		{
			Log.d("Pressy", "PressyService Start - Phase 9");
			keepAliveHandler=new KeepAliveHandler(this);
			keepAliveHandler.scheduleNext();
		}
		Log.d("Pressy", "PressyService Start - Phase 10");
		
		if (refreshReceiver==null)
		{
			refreshReceiver = new PatternRefreshReceiver(this);
			registerReceiver(refreshReceiver, new IntentFilter("com.quavodor.INITIATE_MONITORED_PATTERNS_REFRESH"));			
			Log.d("Pressy", "PressyService Start - Phase 11");
		}
		
		refreshPatternLength();
		Log.d("Pressy", "PressyService Start - Finish");

		return START_STICKY;
	}

	
	
	@Override
	public void onTaskRemoved(Intent rootIntent) {
	    Intent restartServiceIntent = new Intent(getApplicationContext(),this.getClass());
	    restartServiceIntent.setPackage(getPackageName());

	    PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
	    AlarmManager alarmService = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
	    alarmService.set(
	    AlarmManager.ELAPSED_REALTIME_WAKEUP,
	    SystemClock.elapsedRealtime() + 10000,
	    restartServicePendingIntent);        
	}
	
	
	private static boolean longPressConfiguring = false;
	
	protected static void setPressyState( Context context, PressyState pressyState) {
		setPressyStateAndNotify(context, pressyState, false);
	
	}
	/**
	 * Plugged states are cached and announced only when sendDialogResult is true; Unplugged and
	 * Unknown clear the cache and are always broadcast on PRESSY_STATE.
	 */
	protected static void setPressyStateAndNotify( Context context, PressyState pressyState, boolean sendDialogResult) {
		Log.v("Pressy", "Set Pressy State to " + pressyState);
		if ((PressyState.Pressy == pressyState) || (PressyState.HeadphonesWithPressy == pressyState) || (PressyState.Headphones == pressyState)) {
				PressyCache.put(context, "extra_pressy_state", pressyState);
						
				
			if (true==sendDialogResult)
			{
				Intent intent = new Intent("com.quavodor.PRESSY_DIALOG_RESULT");
				intent.putExtra("extra_pressy_state", pressyState);
				context.sendBroadcast(intent);
			}
		}
		else
		{
		   PressyCache.remove(context, "extra_pressy_state");
		   Intent intent = new Intent("com.quavodor.PRESSY_STATE");
		   intent.putExtra("extra_pressy_state", pressyState);
		   context.sendBroadcast(intent);
		}
	}
	
	/**
	 * UnknownPatternReceiver gets the final result code, which stays RESULT_CANCELED unless a
	 * listener matched. The history is cleared even when it was empty.
	 */
	final void sendPatternCompleted()
	{
		if (pressHistory!=null)
		{
        	if (pressHistory.size()>0)
        	{
        		// the first element is added without its timing
        		PressyPattern pattern = new PressyPattern(pressHistory.get(0).getType());
        		for (int i=1;i<pressHistory.size();++i)
        			pattern.addElement(pressHistory.get(i));

        		Intent intent = new Intent("com.quavodor.ACTION_PATTERN_COMPLETED");
        		intent.putExtra("extra_pattern", pattern);
        		sendOrderedBroadcast(intent, null, new UnknownPatternReceiver(this), null, Activity.RESULT_CANCELED, null, null);
        		Log.v("Pressy", "Pattern completed (pattern=" + pattern + ")");
        	}
			pressHistory.clear();
		}		
	}	
	
	void recordPress(PressyButtonPressType type, long pressTime, long releaseTime)
	{		
		
		if (pressHistory==null)
			pressHistory = new LinkedList<PressyPatternElement>();

		
		if (Long.MAX_VALUE==lastPressTime)
			lastPressTime=0;

		// The duration is the gap from the previous release to this press. Example: a release at
		// 1000 and a press at 1250 give 250. A pattern's first press gets a raw or stale gap, but
		// sendPatternCompleted drops that timing.
		pressHistory.add(new PressyPatternElement(type,(int) (pressTime - lastPressTime)));
		Log.v("Pressy", "History:"+pressHistory.toString());

		lastPressTime= releaseTime;

		
		// Each press cancels the pending check and restarts the wait, so a pattern ends after a
		// pause; reaching the longest monitored length ends it at once.
		if (pressHistory.size() == longestPatternLength)
			scheduleCheckPatterns(0);
		else
			scheduleCheckPatterns(getPressDelay(type));
	}
	
	private void scheduleCheckPatterns(long delay)
	{
		Log.v("Pressy", "scheduleCheckPatterns");

		handler.removeMessages(1);
		
        handler.sendMessageDelayed(handler.obtainMessage(1), delay);
	}
	
	void showPressyCheck(final PressyStateCallbacks callback)
	{
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
		Intent intent = new Intent(this, IsThatAPressyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// A fresh lock object is made for each check before the activity and the
		// PressyStateRunnable thread start.
		activityLock=new Object();
		startActivity(intent);
		

		(new Thread(new PressyStateRunnable(this,callback))).start();

	}


 public static Object activityLock = null;
 

 /**
  * Skips vibration only when VibrationFeedback is explicitly false; a missing preference counts as
  * enabled.
  */
 private static void vibrate(Context context, long duration)
 {
	 SharedPreferences prefs = context.getSharedPreferences("Pressy",Context.MODE_PRIVATE);
	 
	 if (prefs==null)
	 {
		 Log.e("Pressy", "Error getting pressy preferences. Assuming vibrate feedback enabled");
	 }

	 else		 
		 if (false==prefs.getBoolean("VibrationFeedback",true))
			 return;
	 
	 Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		 v.vibrate(duration);
 }
	static boolean queueDisabled=false;
	static LinkedHashMap<Long,Intent> pendingIntents;
	
	static  void setLongPressConfiguring(boolean enabled) {
		 longPressConfiguring=enabled;		
	 }
	
	 /**
	  * Entries are keyed by the current millisecond, so two intents in the same millisecond share
	  * one slot holding the later one. When the service process is not running, the intent is not
	  * broadcast here; the service is started and a DelayedPressNotifier thread is launched.
	  */
	 static void dispatchIntent(Context context, Intent intent)
	 {
		if (false==queueDisabled)
		{
			if(pendingIntents==null)
				pendingIntents=new LinkedHashMap<Long,Intent>();
			
			pendingIntents.put(System.currentTimeMillis(), intent);
		}
		
		// ensure service is running

		if (false==isServiceRunning(context))
		{
			Log.i("Pressy", "Pressy service is not running. wake service by press (" + intent + ")");
		    context.startService(new Intent(context, PressyService.class));				

			(new Thread(new DelayedPressNotifier(context))).start();
		}
		else
			context.sendBroadcast(intent);						
	 }

		
	
	/**
	 * Drops presses while Pressy is disabled, and drops long presses during configuration or when
	 * LongPressEnabled is false. The rest vibrate, 50 ms for short and 200 ms for long, and carry
	 * the down and up timestamps that PressyListener reads.
	 */
	static void sendPressEvent(Context context, String actionId, long pressTime, long releaseTime)
	{
		if (false==isPressyEnabled(context))
		{
			Log.i("Pressy", "Press detected (" + actionId + ") when Pressy disabled. ignoring");
			return;
		}				
		
		
		
		if (true==actionId.equals("com.quavodor.ACTION_LONG_PRESS"))
		{
			if (true==longPressConfiguring)
			{
				Log.i("Pressy", "Long press ignored. During long press configuration");
				return;
			}
			
			SharedPreferences prefs = context.getSharedPreferences("Pressy",Context.MODE_PRIVATE);			
			
			if (false==prefs.getBoolean("LongPressEnabled",true))
			{
				Log.i("Pressy", "Long press ignored. user disabled long press on Pressy app");
				return;
			}
		}

		
		
		if (true==actionId.equals("com.quavodor.ACTION_SHORT_PRESS"))
			vibrate(context,50);
		else
			if (true==actionId.equals("com.quavodor.ACTION_LONG_PRESS"))
				vibrate(context,200);

		
		CallLogCache.ensureCallLogEntry(context);
		
		Intent intent = new Intent(actionId);
		intent.putExtra("extra_down_timestamp",pressTime);
		intent.putExtra("extra_up_timestamp", releaseTime);
		
		dispatchIntent(context,intent);
		
	}
	/**
	 * Used for start and end actions and carries the single timestamp that PressyListener reads as
	 * extra_event_timestamp.
	 */
	static void sendPressAction(Context context, String actionId, long timestamp)
	{
		if (false==isPressyEnabled(context))
		{
			Log.i("Pressy", "Pressy action detected (" + actionId + ") when Pressy disabled. ignoring");
			return;
		}		

		Intent intent = new Intent(actionId);

			intent.putExtra("extra_event_timestamp", timestamp);
				
		dispatchIntent(context,intent);
	}

		
	/**
	 * Detects the service as a running process named com.quavodor.service with a nonzero pid.
	 */
	static boolean isServiceRunning(Context context)
	{
	    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    
		boolean ret=false;
	    
	    for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses())
	    {
	    	if (true=="com.quavodor.service".equals(process.processName) &&	
	    		   0!=process.pid)
	    	
	    	{
	    		ret=true;
	    		break;
	    	}

	    }
	    
	    return ret;
	}
	static boolean isPressyEnabled(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("Pressy",Context.MODE_PRIVATE);
		if (prefs==null)
		{
			Log.e("Pressy", "Error getting pressy preferences. Assuming pressy enabled");
			return true;
		}
		
		return prefs.getBoolean("PressyEnabled", true);
	}
	
	/**
	 * commit writes the flag synchronously. When enabling, registerReceiver with a null receiver
	 * returns the last sticky headset-plug intent; state 1 means plugged. If the Pressy state is
	 * still Unknown, that intent is replayed into headsetReceiver. The service is restarted only
	 * if it was already running, which reruns onStartCommand.
	 */
	public static void setPressyEnabled(Context context, boolean enabled)
	{
		SharedPreferences prefs = context.getSharedPreferences("Pressy",Context.MODE_PRIVATE);
		if (prefs==null)
			Log.e("Pressy", "Error getting pressy preferences");
				
		else
		{
			prefs.edit().putBoolean("PressyEnabled", enabled).commit();
			if (false==enabled)
				MediaButtonManager.stop(context.getApplicationContext());
			else
			{
				Intent intent = context.getApplicationContext().registerReceiver(null,new IntentFilter(Intent.ACTION_HEADSET_PLUG));
				int state = intent.getIntExtra("state", -1);
				PressyState pressyState = getPressyState(context);

				Log.d("Pressy", "HEADSET_PLUGGED when setting Pressy enabled to " + enabled + " (PressyState: "+ getPressyState(context) + ", " + intent.toUri(Intent.URI_INTENT_SCHEME) + ")");
				if (1==state && PressyState.Unknown == pressyState && null != headsetReceiver) {
					Log.i("Pressy", "Headset/Pressy is plugged but in unknown state");
					headsetReceiver.onReceive(context, intent);
				}
	
				
				if (true==isServiceRunning(context))
					context.startService(new Intent(context, PressyService.class));
			}
		}
	}
	
	
	final void refreshPatternLength()
	{
		Log.d("Pressy", "Refreshing pressy service patterns length");	
		Intent resultIntent = new Intent("com.quavodor.ACTION_REFRESH_MONITORED_PATTERNS");
		Intent patternCompletedIntent = new Intent("com.quavodor.ACTION_PATTERN_COMPLETED");
		
		PackageManager pm = getPackageManager();
        List<ResolveInfo> liResult =  pm.queryBroadcastReceivers(resultIntent, 0);
        
        List<ResolveInfo> liCompleted =  pm.queryBroadcastReceivers(patternCompletedIntent, 0);
		
        // A differing count means some pattern receivers do not answer the refresh and their
        // lengths cannot be known, so the default 3 is used.
        if (null!=liCompleted && null!=liResult && liCompleted.size()!=liResult.size())
        {
            // revert to 3
			Log.w("Pressy", "Setting longest pattern to 3");
	    	longestPatternLength=3;
        }
		else
		{
	        // The ordered broadcast starts the length at 0 and each PressyListener may raise it;
	        // LongestPatternReceiver receives the final bundle.
	        Bundle b = new Bundle();
	        b.putInt("extra_longest_pattern_length", 0);

			sendOrderedBroadcast(resultIntent,null,new LongestPatternReceiver(this),null, 0, null,b );
		}
		
	}
	/**
	 * Swallows the exception unregisterReceiver throws for a receiver that was never registered,
	 * so onDestroy can release every field.
	 */
	public void unregisterQuietly(BroadcastReceiver receiver)
	{
		try{
			unregisterReceiver(receiver);
		}
		catch(Exception e){
			// don't throw exceptions on destroy
		}
	}
}
