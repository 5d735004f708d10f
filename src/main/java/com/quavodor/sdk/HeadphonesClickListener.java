/*
 * One of three click listeners, with PressyPluggedClickListener and
 * HeadphonesWithPressyClickListener, each mapping one answer button to its own handler on the same
 * activity.
 */
package com.quavodor.sdk;

import android.view.View;

/**
 * Forwards the button's click to onHeadphonesChosen; the clicked view is not used.
 */
class HeadphonesClickListener implements View.OnClickListener
{
	final IsThatAPressyActivity activity;
	
	HeadphonesClickListener(IsThatAPressyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.onHeadphonesChosen();
	}
}
