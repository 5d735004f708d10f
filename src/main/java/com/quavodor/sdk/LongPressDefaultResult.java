package com.quavodor.sdk;

import android.content.ComponentName;

import java.util.ArrayList;

/**
 * Holder class for long press default action result.
 * 
 * This class describes the state of default action per voice intent 
 */
class LongPressDefaultResult 
{
	/**
	 * May be null, in which case DefaultActionRowView hides the conflicting apps header.
	 */
	private ArrayList<ComponentName> components;
	
	private LongPressDefaultManager.IntentCheckResult checkResult; 
	
	public LongPressDefaultResult(ArrayList<ComponentName> components, LongPressDefaultManager.IntentCheckResult checkResult)
	{
		this.components = components;
		this.checkResult = checkResult;
	}

	/**
	 * Get conflicting apps for this voice intent
	 */
	public ArrayList<ComponentName> getComponents() 
	{
		return components;
	}

	/**
	 * Get default action state for this voice intent (see IntentCheckResult enum for more details)
	 */
	public LongPressDefaultManager.IntentCheckResult getCheckResult() 
	{
		return checkResult;
	}
	
	@Override
	public String toString()
	{
		// checkResult must be non-null or this throws. A null component list prints as "null", as
		// in "NoDefault:null".
		return checkResult.name() + ":" + getComponents();
	}
}
