/*
 * Reads and writes app settings in one shared-preferences file. For speed, language and enabled
 * state it also broadcasts the change. Every getter and setter goes through getPreferences, which
 * returns null for a null context. In that case reads fall back to their defaults and writes do
 * nothing. The speed and enabled setters broadcast before saving, while setLanguage saves before
 * broadcasting.
 */
package com.quavodor.app.services;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

public class PressySettings {

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static SharedPreferences getPreferences(Context context) {
		// Above API 10 the file is opened in multi-process mode, so values written by another
		// process are reloaded. Older levels use private mode.
		return (null != context) ? context.getSharedPreferences("pressy_settings", Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE) : null;
	}
	
	public static int getInt(Context context, String prefName, int defaultValue) {
		SharedPreferences preferences = getPreferences(context);
		return (null != preferences) ? preferences.getInt(prefName, defaultValue) : defaultValue;
	}

	/**
	 * Unlike the other getters there is no caller default: a missing key or a null context gives
	 * null.
	 */
	public static String getString(Context context, String prefName) {
		SharedPreferences preferences = getPreferences(context);
		return (null != preferences) ? preferences.getString(prefName, null) : null;
	}

	public static boolean getBoolean(Context context, String prefName, boolean defaultValue) {
		SharedPreferences preferences = getPreferences(context);
		return (null != preferences) ? preferences.getBoolean(prefName, defaultValue) : defaultValue;
	}

	public static void setInt(Context context, String prefName, int prefValue) {
		SharedPreferences preferences = getPreferences(context);
		if(null != preferences) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(prefName, prefValue);
			// commit writes synchronously, so the caller blocks until the value is saved.
			editor.commit();
		}
	}

	public static void setString(Context context, String prefName, String prefValue) {
		SharedPreferences preferences = getPreferences(context);
		if(null != preferences) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(prefName, prefValue);
			editor.commit();
		}
	}

	public static void setBoolean(Context context, String prefName, boolean prefValue) {
		SharedPreferences preferences = getPreferences(context);
		if(null != preferences) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(prefName, prefValue);
			editor.commit();
		}
	}
	
	public static void setPressesSpeed(Context context, int speed) {
		
		Log.d("PressyApp", "Setting Pressy presses speed (" + speed +")");
		
		Intent intent = new Intent("com.quavodor.SET_PRESSES_SPEED");
		intent.putExtra("extra_presses_speed", speed);
		context.sendBroadcast(intent);

		PressySettings.setInt(context, "PressesSpeed", speed);
	}

	public static void setLanguage(Context context, Locale locale) {
		Intent intent = new Intent("com.quavodor.SET_LANGUAGE");
		// A null locale removes the stored language and broadcasts the intent with no locale
		// extra. A set locale is stored and sent in its toString form, for example en_US.
		if(null == locale)
			PressySettings.removeSetting(context, "Language");
		else {
			PressySettings.setString(context, "Language", locale.toString());
			intent.putExtra("extra_pressy_locale", locale.toString());
		}
		context.sendBroadcast(intent);
	}

	public static void removeSetting(Context context, String prefName) {
		SharedPreferences preferences = getPreferences(context);
		if(null != preferences) {
			preferences.edit().remove(prefName).commit();
		}
	}
	
	public static void setPressyEnabled(Context context, boolean enabled) {
		
		Log.d("PressyApp", "Setting Pressy enabled (" + enabled +")");
		
		Intent intent = new Intent("com.quavodor.SET_PRESSY_ENABLED");
		intent.putExtra("extra_pressy_enabled", enabled);
		context.sendBroadcast(intent);

		PressySettings.setBoolean(context, "PressyEnabled", enabled);
	}
	
	
}
