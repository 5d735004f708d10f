/*
 * Base broadcast receiver that turns Pressy action broadcasts into typed callbacks for a subclass.
 * onReceive saves the context for getContext and then picks one callback by the intent action.
 * Timestamps come from extras and fall back to the current time when an extra is missing. For
 * completed patterns it checks the parcelled pattern against getPatterns and reports a match
 * through the ordered broadcast's result code. For refresh requests it raises the shared
 * longest-pattern length in the result extras.
 */
package com.quavodor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

/**
 * Sub-class this to react to Pressy broadcast intents
 * 
 * Remember to add the following to your manifest:
 * {@code
 * 
 * <receiver android:enabled="true" android:name="[your PressyListener class]" android:exported="false">
 *   <intent-filter>
 *     <!-- IMPORTANT: listen to this action -->
 *     <action android:name="com.quavodor.ACTION_PATTERN_COMPLETED" />
 *   </intent-filter>
 * </receiver>
 * }
 * 
 */
public abstract class PressyListener extends BroadcastReceiver {

	/**
	 * Set by a constructor and null with the no-argument one; then nothing matches and refresh
	 * requests add nothing unless getPatterns is overridden.
	 */
	private ArrayList<PressyPattern> _patterns=null;

	public PressyListener(ArrayList<PressyPattern> patterns) {
		this._patterns=patterns;
	}
	
	/**
	 * True when any non-null pattern from getPatterns matches by press types only, since matches
	 * ignores timing; a null list or null pattern gives false.
	 */
	private boolean hasMatchingPattern(PressyPattern pattern, Context context)
	{
		ArrayList<PressyPattern> patterns=getPatterns(context);
		
		if (patterns==null || pattern==null)
			return false;

		for (PressyPattern p : patterns)
			if (p!=null &&p.matches(pattern))
				return true;
		
		return false;
		
	}
	/**
	 * Assigned at the start of every onReceive, so it is null before the first broadcast and
	 * afterwards holds the last receiving context.
	 */
	private Context _context=null;
	protected final Context getContext()
	{
		return _context;
	}
	
	
	public PressyListener() {  }
	/**
	 * Creates a pressy listener listening to a single pattern
	 * @param pattern pattern to listen to
	 */
	public PressyListener(PressyPattern pattern) {
		_patterns=new ArrayList<PressyPattern>();
		if (pattern!=null)
			_patterns.add(pattern);
	}
	/**
	 * Single source of patterns for both matching and the length refresh; the context argument
	 * lets a subclass build its list on each call.
	 */
	protected ArrayList<PressyPattern> getPatterns(Context context)
	{
		return _patterns;
	}

	/**
	 * Called when Pressy completes a pattern
	 * 
	 * @param pattern
	 *            represents the pattern completed
	 */
	public abstract void onPatternCompleted(PressyPattern pattern);
	public abstract void onUnknownPattern(PressyPattern pattern);
	public abstract void onShortPress(long downTimestamp,long upTimestamp);
	public abstract void onLongPress(long downTimestamp,long upTimestamp);
	public abstract void onStartPress(long press);
	public abstract void onEndPress(long release);

	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.v("Pressy", "Pressy listener received message " + intent.getAction());

		_context=context;
		
		if (intent.getAction().equals("com.quavodor.ACTION_START_PRESS"))
			onStartPress(intent.getLongExtra("extra_event_timestamp", System.currentTimeMillis()));
		else
			if (intent.getAction().equals("com.quavodor.ACTION_END_PRESS"))
				onEndPress(intent.getLongExtra("extra_event_timestamp", System.currentTimeMillis()));
			else
				if (intent.getAction().equals("com.quavodor.ACTION_SHORT_PRESS"))
					onShortPress(intent.getLongExtra("extra_down_timestamp", System.currentTimeMillis()),intent.getLongExtra("extra_up_timestamp", System.currentTimeMillis()));
				else
					if (intent.getAction().equals("com.quavodor.ACTION_LONG_PRESS"))
						onLongPress(intent.getLongExtra("extra_down_timestamp", System.currentTimeMillis()),intent.getLongExtra("extra_up_timestamp", System.currentTimeMillis()));

					else
						if (intent.getAction().equals("com.quavodor.ACTION_PATTERN_COMPLETED"))
						{
							PressyPattern pattern = intent.getParcelableExtra("extra_pattern");

							// The service starts this ordered broadcast with RESULT_CANCELED, and
							// only a listener holding a matching pattern changes the code, to 1.
							if (true==hasMatchingPattern(pattern,context))
							{
								onPatternCompleted(pattern);
								// Match found, notify the service
								setResultCode(1);
							}

						}
						else
							if (intent.getAction().equals("com.quavodor.ACTION_UNKNOWN_PATTERN_COMPLETED"))
							{
								onUnknownPattern(intent.getParcelableExtra("extra_pattern"));
							}
							else
								if (intent.getAction().equals("com.quavodor.ACTION_REFRESH_MONITORED_PATTERNS"))
								{
									// The result extras are shared by every receiver of this
									// ordered broadcast, so each listener may only raise the
									// value. Example: the service starts at 0, a listener whose
									// longest pattern has 4 elements sets 4, and a later one with
									// 3 leaves 4.
									Bundle extras=getResultExtras(true);
									int longestPattern= extras.getInt("extra_longest_pattern_length", Integer.MIN_VALUE);
									ArrayList<PressyPattern> patterns=getPatterns(context);
									if (patterns!=null)
									{
										PressyPattern pattern = null;
										// Keeps the pattern with the most elements; on a tie the
										// earlier one stays because the comparison is strict.
										for (PressyPattern p : patterns)
										{
											if (pattern==null ||
													p.getElements().size()>pattern.getElements().size()
													)
												pattern=p;
										}
										if (pattern!=null)
										{
											Log.v("Pressy", "Longest pattern for listener " +toString()+" is " + pattern.toString());
											if (pattern.getElements().size()>longestPattern)
												extras.putInt("extra_longest_pattern_length", pattern.getElements().size());
										}
								}
			}
		
		}
	@Override
	public String toString() {
		return getClass().getPackage().getName() + "/" + getClass().getName() + "/" + this.hashCode();
	}
}
