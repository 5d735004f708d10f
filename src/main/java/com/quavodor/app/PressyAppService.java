/*
 * IntentService that handles two actions, one at a time, on its worker thread. INITIALIZE
 * registers with PressyManager. HANDLE_COMPLETED_PATTERN runs every enabled rule whose pattern
 * matches. For each such rule it applies the screen-off rule, shows the optional toast, executes
 * the action, and records analytics, statistics and a persistent counter. The static helpers build
 * the intents, so callers never need to know the action strings.
 */
package com.quavodor.app;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quavodor.app.data.Rule;
import com.quavodor.app.services.Analytics;
import com.quavodor.app.services.PressySettings;
import com.quavodor.app.services.ScreenUtils;
import com.quavodor.app.services.StatisticsLoggerServices;
import com.quavodor.app.services.StatisticsLoggerServices.LogEventType;
import com.quavodor.app.services.ToastHelper;
import com.quavodor.sdk.PressyManager;
import com.quavodor.sdk.PressyPattern;

import java.util.ArrayList;
import java.util.HashMap;

public class PressyAppService extends IntentService
{
	public PressyAppService()
	{
		super("PressyAppService");
	}

	public static void startInitialize(Context context)
	{
		Intent intent = new Intent(context, PressyAppService.class);
		intent.setAction("com.quavodor.app.INITIALIZE_SERVICE");
		
		context.startService(intent);
	}
	
	public static void sendCompletedPattern(Context context, PressyPattern pattern)
	{
		Intent intent = new Intent(context, PressyAppService.class);
		intent.setAction("com.quavodor.app.HANDLE_COMPLETED_PATTERN");
		// The pattern travels as a Parcelable extra and is read back with getParcelableExtra in
		// onHandleIntent.
		intent.putExtra("extra_completed_pattern", pattern);
		
		context.startService(intent);
	}
	
	private void handleCompletedPattern(PressyPattern pattern)
	{
		// Rules are read fresh for every pattern. Every enabled matching rule runs, not only the
		// first one.
		ArrayList<Rule> rules = Rule.getAll(getApplicationContext());
		
		if (rules != null)
		{
			for (Rule rule : rules)
			{
				if (true == rule.isEnabled() && true == rule.getPattern().matches(pattern))
				{
					Log.i("PressyApp", "Found matching rule for pattern {Rule=" + rule.getName() + 
							", RulePattern=" + rule.getPattern().toString() + "}");
					
					// Do not execute actions while the screen is off unless the rule allows it; later
					// matching rules still run
					if (false == rule.isLaunchWhenScreenOff() && false == ScreenUtils.isScreenOn(this))
					{
						Log.i("PressyApp", "Aborting rule execution since screen is off");
						continue;
					}
					
					// The rule's toast setting has three values: No always suppresses the toast,
					// Yes always shows it, and any other value defers to the global setting, which
					// defaults to true.
					if (Rule.ShowToastRuleLaunch.No != rule.getShowToast())
					{
						boolean showToastForAction = PressySettings.getBoolean(getApplicationContext(),
								"ShowToastForLaunchedActions", true);
						if (Rule.ShowToastRuleLaunch.Yes == rule.getShowToast() || true == showToastForAction)
						{
							String toastText = rule.getAction().getDisplayText(getApplicationContext());
							String actionTitle = getApplicationContext().getString(rule.getAction().getTitleResId());
							// The rule name replaces the action text when the action has no
							// display text or when the rule name differs from the action title.
							// For example, a rule named "Call Mom" whose action title is "Call
							// contact" shows "Call Mom".
							if (null == toastText || false == actionTitle.equals(rule.getName()))
							{
								toastText = rule.getName();
							}
							
							ToastHelper.showPatternToast(
									getApplicationContext(), toastText, pattern, rule.getAction());
						}
					}
					
					// The action executes only after any toast has been shown.
					rule.getAction().execute(getApplicationContext());
					
					// Track the event
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("Pattern", describePattern(pattern));
					map.put("Action", rule.getAction().getTypeName());
					
					Analytics.trackEvent(getApplicationContext(), "Actions", "Action Launched", map);
					StatisticsLoggerServices.logEvent(this, LogEventType.ActionLaunched, rule);
					
					// Increment total executed actions
					int totalExecutedActions = PressySettings.getInt(this, "TotalExecutedActions", 0);
					PressySettings.setInt(this, "TotalExecutedActions", totalExecutedActions + 1);
				}
			}
		}
	}
	
	/**
	 * Joins the element type names with commas. For example, elements of types X, X and Y give
	 * "X,X,Y", and an empty pattern gives "".
	 */
	private String describePattern(PressyPattern pattern)
	{
		String description = "";
		
		for (int i = 0; i < pattern.getElements().size(); i++)
		{
			description += pattern.getElements().get(i).getType().name();
			
			if (i < pattern.getElements().size() - 1)
			{
				description += ",";
			}
		}
		
		return description;
	}
	
	@Override
	protected void onHandleIntent(Intent intent)
	{
		// An intent without an action is only logged; any other unrecognised action is ignored
		// silently.
		if (null == intent.getAction())
		{
			Log.e("PressyApp", "Starting Pressy App Service with unknown action");
		}
		else if (true == intent.getAction().equals("com.quavodor.app.INITIALIZE_SERVICE"))
		{
			Log.d("PressyApp", "Starting Pressy App Service");

			PressyManager.register(getApplicationContext(), null);
			Log.i("PressyApp", "Pressy App Service Started");
		}
		else if (true == intent.getAction().equals("com.quavodor.app.HANDLE_COMPLETED_PATTERN"))
		{
			PressyPattern pattern = intent.getParcelableExtra("extra_completed_pattern");
			// A missing or unreadable extra is logged and no rules run.
			if (null == pattern)
			{
				Log.e("PressyApp", "Error handling completed pattern (pattern is null)");
			}
			else
			{
				Log.i("PressyApp", "Handling completed pattern (" + pattern + ")");
				handleCompletedPattern(pattern);
			}
		}
	}
}
