package com.quavodor.app.ui.action;

import android.content.Context;

import com.quavodor.app.R;
import com.quavodor.app.actions.Action;

/**
 * layout to show if any of the actions are unsupported
 */
public class UnsupportedActionView extends ActionView
{

	public UnsupportedActionView(Context context) 
	{
		super(context);
		
		inflate(context, R.layout.view_action_unsupported, this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getActionData() 
	{
		// Null means there is nothing to save. setAction below likewise ignores its argument.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setAction(Action action) 
	{
	}

}
