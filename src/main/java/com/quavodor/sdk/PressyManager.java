package com.quavodor.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * Pressy manager utility for registering different Pressier callbacks.
 * 
 * It will also start the Pressy service when it is not running.
 */
public final class PressyManager 
{
    /**
     * Lazily created under the class lock and never reset once built.
     */
    private static PressyManager instance = null;
    
    /**
     * Singleton class - use getInstance
     */
    private PressyManager() {}
    
    private static synchronized PressyManager getInstance()
    {
    	if(instance == null)
    	{
    		instance = new PressyManager();
    	}
    	
    	return instance;
    }
    
    /**
     * Request Pressy patterns refresh by broadcasting a refresh request
     */
    public static synchronized void requestRefresh(Context context)
    {
    	// Implicit broadcast: any receiver registered for this action gets it.
    	Intent intent = new Intent("com.quavodor.INITIATE_MONITORED_PATTERNS_REFRESH");
    	context.sendBroadcast(intent);
    }
    
    /**
     * Register for Pressy callbacks. Starts the Pressy service if it is not running,
     * otherwise requests a patterns refresh.
     * 
     * @param context - context
     * @param receiver - custom listener to send callbacks to
     */
    public static synchronized void register(Context context, PressyListener receiver)
    {
    	getInstance().registerInstance(context, receiver);
    }
    
    /**
     * Get Pressy state. This method provides access to state of current Pressy 
     * configuration. Based on whether user has a pressable device, headphones, 
     * or is not wearing headphones this method will return the appropriate state.  
     * 
     * @param context - Application context
     */
    public static PressyService.PressyState getPressyState(Context context) 
    {
        return PressyService.getPressyState(context);
    }
    
    /**
     * Remove listener of Pressy callbacks.
     * 
     * @param context - context
     * @param receiver - Pressy listener to remove from receiving callbacks
     */
    public static synchronized void unregister(Context context, PressyListener receiver)
    {
    	getInstance().unregisterInstance(context, receiver);
    }
    
    /**
     * A null receiver skips registration but still starts the service or requests a refresh.
     */
    private synchronized void registerInstance(Context context, PressyListener receiver)
    {
    	if(null != receiver)
    	{
	    	//Set intent filter
	        IntentFilter filter = new IntentFilter();
	        
	        // Only the actions listed here reach the listener.
	        filter.addAction("com.quavodor.ACTION_SHORT_PRESS");
	        filter.addAction("com.quavodor.ACTION_LONG_PRESS");
	        filter.addAction("com.quavodor.ACTION_START_PRESS");
	        filter.addAction("com.quavodor.ACTION_END_PRESS");
	        filter.addAction("com.quavodor.ACTION_PATTERN_COMPLETED");
	        filter.addAction("com.quavodor.ACTION_UNKNOWN_PATTERN_COMPLETED");
	        filter.addAction("com.quavodor.ACTION_REFRESH_MONITORED_PATTERNS");
	        
	    	context.registerReceiver(receiver, filter, "com.quavodor.permission.PRESS_EVENTS", null);
    	}
    	
    	//Start Pressy service if necessary
        if(!PressyService.isServiceRunning(context))
        {
        	//Service not running. Start and register new receiver
            Intent i = new Intent(context, PressyService.class);
            
            // The listener is registered above, before the service starts and can broadcast.
            // startService returns before the service is running.
            context.startService(i);
            Log.v("Pressy", "Pressy service not running. starting service with listener (" + receiver + ")");
        }
        else
        {
        	//Service is running. Refresh patterns for it: new broadcast receiver. 
        	PressyManager.requestRefresh(context);
        }
    }
    
    /**
     * Check whether Pressy activity is set as default for the monitored voice intents
     */
    public static boolean isPressyDefaultSet(Context context)
    {
    	return LongPressDefaultManager.areVoiceIntentsHandled(context);
    }
    
    private synchronized void unregisterInstance(Context context, PressyListener receiver)
    {
    	try
    	{
    		if(null != receiver)
    		{
    			// unregisterReceiver throws for a receiver that is not registered. That and any
    			// other exception are swallowed, so a repeated unregister has no effect.
    			context.unregisterReceiver(receiver);
    		}
    	}
    	catch(Exception e) 
    	{
    		//Ignore
    	}
    }
    
    public static boolean isDefaultConflictPresent(Context context)
    {
    	// Returns launchDefaultSetupIfNeeded's result, so a call runs that method's full behavior,
    	// not only a check.
    	return LongPressDefaultManager.launchDefaultSetupIfNeeded(context);
    }
}
