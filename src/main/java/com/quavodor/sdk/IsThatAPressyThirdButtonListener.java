package com.quavodor.sdk;

import android.view.View;

/**
 * Forwards the third button's click to onHeadphonesChosen; the clicked view is not used.
 */
class IsThatAPressyThirdButtonListener implements View.OnClickListener
{
	final IsThatAPressyActivity activity;
	
	IsThatAPressyThirdButtonListener(IsThatAPressyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.onHeadphonesChosen();
	}
}
