/*
 * Click listener for a default-action row's button; it asks LongPressDefaultManager to prompt
 * clearing the default for the row entry's key.
 */
package com.quavodor.sdk;

import android.view.View;

import java.util.Map;

/**
 * Handles default action removing button
 */
class DefaultActionClickListener implements View.OnClickListener
{
	final DefaultActionRowView view;
	final Map.Entry conflictingAction;
	
	DefaultActionClickListener(DefaultActionRowView view, Map.Entry conflictingAction)
	{
		this.view = view;
		this.conflictingAction = conflictingAction;
	}
	
	@Override
	public void onClick(View v) 
	{
		// The entry key is cast to String, so an entry with a non-String key would throw
		// ClassCastException here.
		LongPressDefaultManager.promptClearDefault(view.getContext(), (String) conflictingAction.getKey());
	}
}
