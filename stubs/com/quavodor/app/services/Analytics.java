package com.quavodor.app.services;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the analytics service, which can't be had here: each event is recorded to the
 * Android log (tag "PressyApp") instead of being sent.
 */
public class Analytics {

	public static void trackEvent(Context context, String category, String action, String label) {
		Log.i("PressyApp", "Analytics event: " + category + " / " + action + " / " + label);
	}

	public static void trackEvent(Context context, String category, String action, HashMap<String, String> params) {
		Log.i("PressyApp", "Analytics event: " + category + " / " + action + " " + params);
	}
}
