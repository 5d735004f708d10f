package com.quavodor.app;

import android.text.Editable;
import android.text.TextWatcher;

import com.quavodor.app.ui.action.ActionNameCallbackHolder;

class ActionNameWatcher implements TextWatcher
{
	final MainActivity activity;
	
	ActionNameWatcher(MainActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * isEditorSettingName is true only while ActionNameChangeCallback writes the name. Edits with it false
	 * come from the user and detach the view's name callback so it stops setting the text.
	 */
	@Override
	public void afterTextChanged(Editable s)
	{
		activity.isEditorSettingName = false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,int count, int after)
	{
		if(true == ActionNameCallbackHolder.class.isInstance(activity.actionView))
		{
			if (false == activity.isEditorSettingName)
			{
				((ActionNameCallbackHolder)activity.actionView).setActionNameChangedCallback(null);
			}
		}		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// no callback needed
	}
}
