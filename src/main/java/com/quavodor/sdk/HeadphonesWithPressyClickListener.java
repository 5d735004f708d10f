/*
 * Answer-button listener for the headphones-with-button case; it keeps only the activity, so each
 * click makes just that one forwarded call.
 */
package com.quavodor.sdk;

import android.view.View;

/**
 * Forwards the button's click to onHeadphonesWithPressyChosen; the view is not used.
 */
class HeadphonesWithPressyClickListener implements View.OnClickListener
{
	final IsThatAPressyActivity activity;
	
	HeadphonesWithPressyClickListener(IsThatAPressyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.onHeadphonesWithPressyChosen();
	}
}
