package com.quavodor.app.ui.action;

import android.content.Context;
import android.widget.RelativeLayout;

import com.quavodor.app.actions.Action;

/**
 * all-action views/controls must inherit from this
 */
public abstract class ActionView extends RelativeLayout
{
	/**
	 * Subclasses inflate their own layout into this RelativeLayout. getActionData may return null
	 * when nothing is selected.
	 */
	public ActionView(Context context)
	{
		super(context);		
	}

	/**
	 * @return a serialized version of the action
	 */
	public abstract String getActionData();
	
	/**
	 * sets the action to show
	 * @param action necessary variables for the action
	 */
	public abstract void setAction(Action action);
}
