/*
 * Mirrors the editor's chosen action into the action name field: the action's icon is drawn at the
 * field's start, and a new name replaces the field's text.
 */
package com.quavodor.app;

import android.widget.EditText;

import com.quavodor.app.ui.action.ActionNameCallback;

class ActionNameChangeCallback implements ActionNameCallback
{
	final MainActivity activity;
	
	ActionNameChangeCallback(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onActionIconChanged(int res)
	{
		((EditText)activity.findViewById(R.id.txtActionName)).setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(res), null, null, null);
	}

	@Override
	public void onActionNameChanged(String name)
	{
		// Set before setText so ActionNameWatcher sees this change as programmatic and leaves the
		// name callback attached.
		activity.isEditorSettingName = true;
		((EditText)activity.findViewById(R.id.txtActionName)).setText(name);
	}
}
