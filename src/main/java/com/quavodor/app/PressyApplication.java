/*
 * On application start, applies any saved language choice by setting the locale on the base
 * context's resources. When nothing is stored, the configuration is left unchanged.
 */
package com.quavodor.app;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import com.quavodor.app.services.PressySettings;

import java.util.Locale;

public class PressyApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// Restore last language selection when application is about to start
		String language = PressySettings.getString(this, "Language");
		if (null != language)
		{
			Configuration config = getBaseContext().getResources().getConfiguration();
			// The saved value becomes the locale's language code, so "fr" gives Locale("fr") with
			// no country.
			config.locale = new Locale(language);
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
			Log.i("PressyApp", "Setting language to " + language);
		}
	}
}
