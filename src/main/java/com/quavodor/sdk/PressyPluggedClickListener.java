/*
 * Answer-button listener for the plain button case; like its two siblings, it holds only the
 * activity and makes one call per click.
 */
package com.quavodor.sdk;

import android.view.View;

/**
 * Forwards the button's click to onPressyChosen; the clicked view is not used.
 */
class PressyPluggedClickListener implements View.OnClickListener
{
	final IsThatAPressyActivity activity;
	
	PressyPluggedClickListener(IsThatAPressyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.onPressyChosen();
	}
}
