/*
 * Launches an app, shortcut or broadcast described by a tab-separated data string, whose first
 * field picks the format. getIntentWrapper turns the string into an IntentWrapper. execute starts
 * the wrapper's intent as an activity or sends it as a broadcast. getDrawable and the getters
 * reparse the same string on each call. validate rejects empty data and a "VALIDATION_ERROR"
 * entry, whose second field is the message shown.
 */
package com.quavodor.app.actions;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.quavodor.app.R;
import com.quavodor.app.connectedapps.IntentWrapper;
import com.quavodor.app.connectedapps.IntentWrapper.IntentType;
import com.quavodor.app.services.ForegroundAppLauncher;
import com.quavodor.app.services.ShortcutIconLoader;
import com.quavodor.app.ui.action.ActionView;
import com.quavodor.app.ui.action.RunAppView;

import java.net.URISyntaxException;

public class ActionRunApp extends Action {
	private String data;
	
	@Override
	public String serialize() {
		return data;
	}

	@Override
	public void execute(Context context) {
		
		try{
			// Failures below are only logged: execute never throws and gives the user no feedback.
			Log.d("PressyApp","Launching app " + data);
			
			// extract data
			IntentWrapper intentWrapper = this.getIntentWrapper();
			
			// The wrapper is null when the prefix is unknown or when a CONNECTED type is neither
			// Activity nor Broadcast.
			if(null != intentWrapper){
				// launch app
				if(IntentType.Activity == intentWrapper.type){
					// setFlags replaces every flag parsed from the URI with NEW_TASK alone.
					intentWrapper.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ForegroundAppLauncher.launchIntent(context, intentWrapper.intent);
				}else{
					context.sendBroadcast(intentWrapper.intent);
				}
			}else{
				Log.e("PressyApp","Error parsing run app action data (" + data + ")");
			}
			
		}catch(Exception e){
			Log.e("PressyApp","Error executing run app action (" + data + ")", e);
		}
	}
	
	@Override
	public void deserialize(String serializedValue) {
		data = serializedValue;
	}

	@Override
	public int getCategoryId() {
		return 7;
	}

	@Override
	public ActionStatus validate(Context context) {
		
		// Returns the "no app selected" error for null, empty or whitespace-only data.
		if(null == data || 0 == data.trim().length()){
			return new ActionStatus(false, context.getString(R.string.validation_error_no_app_selected));			
		}
		
		// the data may hold a validation error message instead of an app
		try{
			// A limit of 2 keeps a message that contains tabs whole. "VALIDATION_ERROR" with no
			// tab gives a one-element array, so arr[1] throws and the catch returns the raw data
			// as the message.
			String[] arr = data.split("\t",2);
			if(true == "VALIDATION_ERROR".equals(arr[0])){
				return new ActionStatus(false, arr[1]);
			}
		}catch(Exception e){
			return new ActionStatus(false, data);
		}
		
		return ActionStatus.getEmpty();
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_action_run_app_small;
	}
	
	@Override
	public int getTitleResId() {
		return R.string.action_type_run_app;
	}
	
	@Override
	public Drawable getDrawable(Context context) {
		Drawable drawable = null;
		
		try{
			
			// If the wrapper is null or parsing fails, this line or the next throws into the
			// catch, and the base class drawable is used.
			IntentWrapper wrapper = getIntentWrapper();
			
			// An icon embedded in the shortcut extras wins over the icon of the installed app.
			if(true == wrapper.intent.hasExtra("shortcut_icon_base64") || true == wrapper.intent.hasExtra("shortcut_icon_resource")){
				drawable = ShortcutIconLoader.loadShortcutIcon(context, wrapper.intent);
			}else{
			
				// use application custom icon
				PackageManager packageManager = context.getPackageManager();
				
				// use the activity icon when a component is set
				ComponentName componentName = this.getComponentName();
				// A component is present only when the intent names an explicit activity.
				if(null != componentName){
					Log.v("PressyApp","Using run app custom icon for component " + componentName);
					drawable = packageManager.getActivityIcon(componentName);
				}else{
					// otherwise use the application icon
					String packageName = this.getPackageName();
					Log.v("PressyApp","Using run app custom icon for package " + packageName);
					// Throws if the package is null or not installed, which also ends in the catch
					// fallback.
					drawable = packageManager.getPackageInfo(packageName, 0).applicationInfo.loadIcon(packageManager);
				}
			}
		}catch(Exception e){
			Log.w("PressyApp","Error getting run app action custom icon (" + data + ")", e);
			drawable = super.getDrawable(context);
		}
		
		return drawable;
	}

	@Override
	public ActionView createEditor(Context context) {
		return new RunAppView(context);
	}

	@Override
	public String getTypeName() {
		return "ActionRunApp";
	}

	@Override
	public int getHelpResId() {
		return R.string.action_help_word_run_app;
	}

	@Override
	public int getToastIconResId() {
		return R.drawable.ic_action_run_app_toast;
	}
	public IntentWrapper getIntentWrapper() throws URISyntaxException{
		
		// data is the launch action for this app
		String[] arr = data.split("\t");
		
		IntentWrapper wrapper = null;
		
		if(true == arr[0].equals("CUSTOM")){
			// URI_INTENT_SCHEME parses the "intent:...#Intent;...;end" form.
			Intent intent = Intent.parseUri(arr[1], Intent.URI_INTENT_SCHEME);
			// The package comes from the intent and can be null, which getPackageName handles.
			wrapper = new IntentWrapper(intent.getPackage(), IntentType.Activity, intent);
		}else if(true == arr[0].equals("CONNECTED")){
			if(arr.length == 2){
				Intent intent = Intent.parseUri(arr[1], Intent.URI_INTENT_SCHEME);
				wrapper = new IntentWrapper(intent.getPackage(), IntentType.Activity, intent);
			}else{
				if(true == IntentType.Activity.name().equals(arr[2])){
					wrapper = new IntentWrapper(arr[1],IntentType.Activity, Intent.parseUri(arr[3], Intent.URI_INTENT_SCHEME));
				}else if(true == IntentType.Broadcast.name().equals(arr[2])){
					wrapper = new IntentWrapper(arr[1],IntentType.Broadcast, Intent.parseUri(arr[3], Intent.URI_INTENT_SCHEME));
				}
			}
		}else if(true == arr[0].equals("SHORTCUT")){
			// A stored value such as "#Intent;...;end" becomes "intent:#Intent;...;end", so
			// parseUri accepts it.
			if(false == arr[1].startsWith("intent:")){
				arr[1] = "intent:" + arr[1];
			}
			Intent intent = Intent.parseUri(arr[1], Intent.URI_INTENT_SCHEME);
			wrapper = new IntentWrapper(intent.getPackage(), IntentType.Activity, intent);
		}
		
		return wrapper;
	}
	/**
	 * Returns the prefix field, or null when data is null, because the NullPointerException is
	 * caught.
	 */
	public String getAppType(){
		String type = null;
		try{
			String[] arr = data.split("\t",2);
			type = arr[0];
		}catch(Exception e){
			Log.e("PressyApp","Error getting app type (" + data + ")", e);
		}
		return type;
	}
	public ComponentName getComponentName(){
		ComponentName component = null;
		try{
			IntentWrapper intentWrapper = getIntentWrapper();
			component = intentWrapper.intent.getComponent();
		}catch(Exception e){
			Log.e("PressyApp","Error getting app component name (" + data + ")", e);
		}
		return component;
	}
	public String getPackageName(){
		String packageName = null;
		try{
			IntentWrapper intentWrapper = getIntentWrapper();
			// Only the four-field CONNECTED format sets a package separate from the intent's own.
			if(null != intentWrapper.packageName){
				packageName = intentWrapper.packageName;
			}else{
				packageName = intentWrapper.intent.getPackage();
			}
		}catch(Exception e){
			Log.e("PressyApp","Error getting app package name (" + data + ")", e);
		}
		return packageName;
	}
	public String getDataUri(){
		String dataUri = null;
		try{
			// Splits at the first tab only, so everything after the prefix is parsed as one intent
			// URI. Any failure yields null.
			String[] arr = data.split("\t",2);
			Intent intent = Intent.parseUri(arr[1], Intent.URI_INTENT_SCHEME);
			dataUri = intent.getDataString();
		}catch(Exception e){
			Log.e("PressyApp","Error getting app data (" + data + ")", e);
		}
		return dataUri;
	}
}
