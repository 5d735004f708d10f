/*
 * Parses install-referrer broadcasts into key/value pairs and reports them as one analytics event.
 * The extras are probed first so that a malformed bundle ends the receiver early. The referrer
 * string is then URL-decoded as UTF-8 and split on "&" and "=". Keys are lowercased, and all
 * parameters are sent in a single event.
 */
package com.quavodor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quavodor.app.services.Analytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;

/**
 * This is a receiver for app referral params which is used for tracking when a new user installs the app. The referral
 * params are reported as an analytics event.
 *
 */
public class ReferralReceiver extends BroadcastReceiver
{
	private void reportReferral(Context context, HashMap<String, String> referralParams)
	{
		Analytics.trackEvent(context, "Install", "App Installed by Referral", referralParams);
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d("PressyApp", "ReferealReceiver started");
		
		// Make sure the extras can be read, otherwise give up
		try
		{
			Bundle bundle = intent.getExtras();
			if(bundle != null)
			{
	            // Calling containsKey makes the bundle unparcel its extras now, so malformed
	            // extras throw here and the receiver returns quietly.
	            bundle.containsKey(null);
	        }
		}
		catch(Exception e)
		{
			return;
		}
		
		try
		{
			HashMap<String, String> referralParams = new HashMap<String, String>();
			// Get raw referral string
			if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER"))
			{
				String referralString = intent.getStringExtra("referrer");
				// A null or empty referrer is logged and nothing is reported.
				if (null == referralString || 0 == referralString.length())
				{
					Log.d("PressyApp", "App installed without referrer");
					return;
				};
				
				try
				{
					referralString = URLDecoder.decode(referralString, "UTF-8");
				}
				catch (UnsupportedEncodingException ex)
				{
					Log.w("PressyApp", "Unsupported referrer encoding", ex);
					return;
				}
				catch (UnsupportedCharsetException ex)
				{
					// On this exception the code logs and goes on parsing the string as it was
					// before decoding.
					Log.w("PressyApp", "Unsupported charset {charset name=" + ex.getCharsetName() + "}");
		        }
				
				// Parse referral
				String[] params = referralString.split("&");
				for (String param : params)
				{
					// A parameter without an equals sign is skipped; "key=" keeps its empty value.
					String[] keyValuePair = param.split("=", -1);
					if (keyValuePair.length < 2)
					{
						continue;
					}
					Log.d("PressyApp", "Referrer info: (" + keyValuePair[0] + "=" + keyValuePair[1] + ")");
					// Keys are lowercased, and for a duplicate key the last value wins. For
					// "a=b=c" the split gives ["a","b","c"], so only "b" is kept.
					referralParams.put(keyValuePair[0].toLowerCase(), keyValuePair[1]);
				}
				
				// Report the referral
				reportReferral(context, referralParams);
			}
		}
		catch(Exception ex)
		{
			// Any other failure during parsing or reporting is logged and the broadcast is
			// otherwise ignored.
			Log.e("PressyApp", "Error registering app referral parameters", ex);
		}
	}
}
