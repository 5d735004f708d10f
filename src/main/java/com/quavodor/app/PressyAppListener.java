/*
 * Turns press events from the SDK listener into app behaviour. getPatterns supplies the patterns
 * of enabled rules to the SDK. A completed pattern is handed to PressyAppService for rule
 * execution. An unknown pattern may show a toast and is always logged as a statistics event. The
 * individual press callbacks do nothing.
 */
package com.quavodor.app;

import android.content.Context;
import android.util.Log;

import com.quavodor.app.data.Rule;
import com.quavodor.app.services.PressySettings;
import com.quavodor.app.services.StatisticsLoggerServices;
import com.quavodor.app.services.StatisticsLoggerServices.LogEventType;
import com.quavodor.app.services.ToastHelper;
import com.quavodor.sdk.PressyListener;
import com.quavodor.sdk.PressyPattern;

import java.util.ArrayList;

public class PressyAppListener extends PressyListener
{
	public PressyAppListener()
	{
		// Nothing
	}
	
	public PressyAppListener(ArrayList<PressyPattern> patterns)
	{
		super(patterns);
	}
	
	@Override
	protected ArrayList<PressyPattern> getPatterns(Context context)
	{
		// The list is built only on the first call and then kept for the life of this instance, so
		// later rule edits are not picked up here.
		if (null == cachedPatterns)
		{
			ArrayList<Rule> rules = Rule.getAll(context);
			cachedPatterns = new ArrayList<PressyPattern>();
			// If no rules are stored, the cache becomes an empty list rather than null, so the
			// next call does not query the rules again.
			if (null != rules)
			{
				for (Rule rule : rules)
				{
					// Disabled rules are left out, so their patterns count as unknown.
					if (true == rule.isEnabled())
					{
						cachedPatterns.add(rule.getPattern());
					}
				}
			}
		}
		
		return cachedPatterns;
	}
	
	private ArrayList<PressyPattern> cachedPatterns;
	
	@Override
	public void onStartPress(long timestamp)
	{
		// Nothing
	}
	
	@Override
	public void onEndPress(long timestamp)
	{
		// Nothing
	}
	
	@Override
	public void onShortPress(long timestamp, long duration)
	{
		// Nothing
	}
	
	@Override
	public void onLongPress(long timestamp, long duration)
	{
		// Nothing
	}

	@Override
	public void onPatternCompleted(PressyPattern pattern)
	{
		// Send pattern to service and finish
		Log.i("PressyApp", "onPatternCompleted(" + pattern.toString() + ")");
		
		// Matching against rules happens in the service, which reloads the rules itself rather
		// than using this cache.
		PressyAppService.sendCompletedPattern(getContext(), pattern);
	}

	@Override
	public void onUnknownPattern(PressyPattern unknownPattern)
	{
		// The toast needs both settings: it is on by default, but it stays hidden until the
		// getting-started flow has been completed.
		boolean showToastForUnhandledAction = PressySettings.getBoolean(getContext(),
				"ShowToastForUnhandledActions", true);
		boolean isGettingStartedCompleted = PressySettings.getBoolean(getContext(),
				"GettingStartedCompleted", false);
		if (true == showToastForUnhandledAction && true == isGettingStartedCompleted)
		{
			ToastHelper.showPatternToast(getContext(),
					getContext().getString(R.string.no_matching_rule_found_for_pattern), unknownPattern, null);
		}
		
		// If there's no matching rule for pattern, log an event
		StatisticsLoggerServices.logEvent(getContext(), LogEventType.UnusedPatternLaunched, unknownPattern);
	}
}
