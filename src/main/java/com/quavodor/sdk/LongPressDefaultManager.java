/*
 * Inspects and helps change which activity the system resolves as default for three voice-related
 * actions: WEB_SEARCH, VOICE_SEARCH_HANDS_FREE (API 16 and above only) and com.sec.action.SVOICE.
 * resolveDefaultActivity returns the activity picked by resolveActivity only when it is also among
 * the queried handlers, and isPressyDefaultFor compares that pick with LongPressActivity.
 * getDefaultStates builds one LongPressDefaultResult per action through collectDefaultState.
 * launchDefaultSetupIfNeeded starts PressySetDefaultLongPressActivity when any entry is not
 * DefaultPressy. promptClearDefault sends the user either to the bare action or to the current
 * default app's details page.
 */
package com.quavodor.sdk;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class LongPressDefaultManager {

	/**
	 * Per-action classification set by collectDefaultState: NoDefault when no resolved default is
	 * among the handlers, DefaultPressy when LongPressActivity is the default,
	 * DefaultOtherAppRequiresClearDefault when a preferred-activity filter has the action, and
	 * DefaultOtherAppRequiresDisable otherwise.
	 */
	enum IntentCheckResult {
		NoDefault,
		DefaultPressy,
		DefaultOtherAppRequiresClearDefault,
		DefaultOtherAppRequiresDisable
	}
    
	private static boolean isPressyDefaultFor(Context context, String intentAction) {
		ResolveInfo defaultApp = resolveDefaultActivity(context, intentAction);
		return null != defaultApp && true == defaultApp.activityInfo.name.equals(LongPressActivity.class.getName());
	}
	
	/**
	 * Returns true when a screen was launched for the user, and false when LongPressActivity is
	 * already default or launching the details page threw.
	 */
	static boolean promptClearDefault(Context context, String intentAction) {
		
        if (false == isPressyDefaultFor(context, intentAction)) {
            
			ResolveInfo defaultActivity = resolveDefaultActivity(context, intentAction);
			// With no resolved default, the action itself is launched, with the instruction toast
			// shown 100 px from the top.
			if (null == defaultActivity) {
				Toast errorToast = Toast.makeText(context, R.string.set_pressy_default_instructions, Toast.LENGTH_LONG);
				errorToast.setGravity(Gravity.TOP, 0, 100);
				errorToast.show();
				Intent intent = new Intent(intentAction);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			} else {
				Log.v("Pressy", "defaultActivityForIntent(" + intentAction + "): " + defaultActivity.activityInfo.packageName);
				try {
					// Opens the system application details page for the current default's package,
					// then a toast names that app by its label.
					Intent appDetailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
					appDetailsIntent.setData(Uri.parse("package:" + defaultActivity.activityInfo.packageName));
					appDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(appDetailsIntent);
					
					// Notify user what should be done
					final String appName = defaultActivity.activityInfo.loadLabel(
    						context.getPackageManager()).toString();
					Toast errorToast = Toast.makeText(context, 
							                          context.getString(R.string.clear_default_long_press_handler_instructions, appName), 
							                          Toast.LENGTH_LONG);
					errorToast.setGravity(Gravity.TOP, 0, 100);
					errorToast.show();
					return true;
				} catch(Exception e) {
					Log.e("Pressy", "Error launching " + intentAction + " default app settings page for " 
				                    + defaultActivity.activityInfo.packageName, e);
				}	
			}
		}
		
		return false;
	}
	
	/**
	 * Always leaves an entry for intentAction. It starts as NoDefault listing every handler
	 * component, and later steps replace the whole entry; the DefaultPressy entry carries a null
	 * component list.
	 */
	private static void collectDefaultState(Context context, String intentAction, HashMap<String, LongPressDefaultResult> map) {
		ArrayList<ComponentName> registeredComponents = new ArrayList<ComponentName>();
		LongPressDefaultResult result = new LongPressDefaultResult(registeredComponents, IntentCheckResult.NoDefault);
		
		// Add new empty result to the map
		map.put(intentAction, result);
		
		// Resolve the current default activity
        PackageManager pm = context.getPackageManager();
        Intent defaultIntent = new Intent(intentAction);

        // Generate the list of built-in & installed apps that can handle current intent 
        List<ResolveInfo> handlersList = pm.queryIntentActivities(defaultIntent, 0);
        if (null == handlersList || handlersList.size() == 0) {
        	Log.d("Pressy", "No activities registered for " + intentAction);
        } else {
        	// Save all registered activities that can handle the intent
		    ResolveInfo resolvedActivity = pm.resolveActivity(defaultIntent, 0);
		    ResolveInfo defaultActivity = null;
		    for (ResolveInfo ri: handlersList) {
		    	result.getComponents().add(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
		    	if (true == ri.activityInfo.name.equals(resolvedActivity.activityInfo.name)) {
		    		defaultActivity = ri;
		    	}
			}

			if (null != defaultActivity) { // Default equals to the current one
				if (true == defaultActivity.activityInfo.name.equals(LongPressActivity.class.getName())) {
					// Already set, don't prompt user
					map.put(intentAction, new LongPressDefaultResult(null, IntentCheckResult.DefaultPressy));
				} else {
					List<IntentFilter> filters = new ArrayList<IntentFilter>();
				    List<ComponentName> activities = new ArrayList<ComponentName>();
				    // getPreferredActivities fills two parallel lists, with filters.get(i)
				    // belonging to activities.get(i); a null package name asks for entries from
				    // all packages.
				    pm.getPreferredActivities(filters, activities, null);
				    if (null != filters && null != activities) {
				    	// Handler is set for the intent, may need to reset global default
				    	LongPressDefaultResult checkResult = 
				    			new LongPressDefaultResult(new ArrayList<ComponentName>(), IntentCheckResult.DefaultOtherAppRequiresClearDefault);
				    	
				    	// Every preferred component whose filter has this action is collected into
				    	// one result, which replaces the map entry on the first match.
				    	for(int i = 0; i < filters.size(); i++) {
				    		if (true == filters.get(i).hasAction(intentAction)) {
				    			checkResult.getComponents().add(activities.get(i));
				    			// Found the registered component for the current action => update results
				    			map.put(intentAction, checkResult);
				    		}
				    	}
				    }
				    
				    // Reached when no preferred filter named the action. The entry then lists only
				    // the resolved default: for example, a default app with a preferred WEB_SEARCH
				    // filter gives RequiresClearDefault, and one without gives RequiresDisable.
				    if (IntentCheckResult.DefaultOtherAppRequiresClearDefault != map.get(intentAction).getCheckResult()) {
				    	LongPressDefaultResult checkResult = new LongPressDefaultResult(new ArrayList<ComponentName>(),
				    																    IntentCheckResult.DefaultOtherAppRequiresDisable);
				    	// Default handler is other app, but can be handled at application info level
				    	checkResult.getComponents().add(new ComponentName(defaultActivity.activityInfo.packageName, 
				    			                                          defaultActivity.activityInfo.name));
				    	map.put(intentAction, checkResult);
				    }
				}
			}
        }
	}
	
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected static HashMap<String, LongPressDefaultResult> getDefaultStates(Context context) {
    	
    	// Keyed by action string; because collectDefaultState always stores an entry, the map
    	// holds two entries below API 16 and three otherwise.
    	HashMap<String, LongPressDefaultResult> defaultsState = new HashMap<String, LongPressDefaultResult>();

    	// Web search long press default
    	collectDefaultState(context, "android.speech.action.WEB_SEARCH", defaultsState);

    	// Hands-free voice search is only checked on API 16 and above
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	    	// Voice search long press default
	    	collectDefaultState(context, "android.speech.action.VOICE_SEARCH_HANDS_FREE", defaultsState);
    	}
		
    	// Voice search long press default
    	collectDefaultState(context, "com.sec.action.SVOICE", defaultsState);
		
		return defaultsState;
    }
    
	/**
	 * Checks the same actions as getDefaultStates; below API 16 the hands-free action is skipped,
	 * so two checks must pass there and three from API 16 on.
	 */
	protected static boolean areVoiceIntentsHandled(Context context) {
		// True when the Pressy app is the default for every voice intent
		if (true == isPressyDefaultFor(context, "android.speech.action.WEB_SEARCH")
				&& (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN
				|| true == isPressyDefaultFor(context, "android.speech.action.VOICE_SEARCH_HANDS_FREE"))
			&& true == isPressyDefaultFor(context, "com.sec.action.SVOICE")) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true only when the setup activity was started; any exception while collecting states
	 * or launching is logged and yields false.
	 */
	protected static boolean launchDefaultSetupIfNeeded(Context context) {
		try {
			boolean launchGlobalSettingsPageNeeded = false;
			HashMap<String, LongPressDefaultResult> defaultStates = getDefaultStates(context);
			Iterator<Map.Entry<String, LongPressDefaultResult>> it = defaultStates.entrySet().iterator();
		    while (it.hasNext()) {
		        Map.Entry<String, LongPressDefaultResult> entry = it.next();
		        Log.v("Pressy", entry.getKey() + ":" + entry.getValue().toString());
		        // Global default setting needed
		        if (IntentCheckResult.DefaultPressy != entry.getValue().getCheckResult()) {
		        	launchGlobalSettingsPageNeeded = true;
		        }
		    }
		    
		    // Launch the settings screen if any intent is not handled by Pressy
		    if (true == launchGlobalSettingsPageNeeded) {
		    	Intent setDefaultLongPressIntent = new Intent(context, PressySetDefaultLongPressActivity.class);
		    	setDefaultLongPressIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	context.startActivity(setDefaultLongPressIntent);
		    }
	    	return launchGlobalSettingsPageNeeded;
		} catch(Exception e) {
			Log.e("Pressy", "Error setting Pressy as default for handling long press", e);
		}
		return false;
	}

	/**
	 * Returns null when no handler is registered or when resolveActivity's pick matches none of
	 * the handlers by class name.
	 */
	private static ResolveInfo resolveDefaultActivity(Context context, String intentAction) {
        PackageManager pm = context.getPackageManager();
        Intent defaultIntent = new Intent(intentAction);
        
        List<ResolveInfo> handlerList = pm.queryIntentActivities(defaultIntent, 0);
        if (null == handlerList || handlerList.size() == 0) {
        	Log.d("Pressy", "No activities registered for " + intentAction);
        	return null;
        }
        ResolveInfo res = pm.resolveActivity(defaultIntent, 0);
        for (ResolveInfo ri : handlerList) {
        	if (true == ri.activityInfo.name.equals(res.activityInfo.name)) {
        		return res;
        	}
		}

		return null;
	}
}
