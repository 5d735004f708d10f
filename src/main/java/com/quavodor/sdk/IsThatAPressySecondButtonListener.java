package com.quavodor.sdk;

import android.view.View;

/**
 * Forwards the second button's click to onHeadphonesWithPressyChosen; the view is not used.
 */
class IsThatAPressySecondButtonListener implements View.OnClickListener
{
	final IsThatAPressyActivity activity;
	
	IsThatAPressySecondButtonListener(IsThatAPressyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.onHeadphonesWithPressyChosen();
	}
}
