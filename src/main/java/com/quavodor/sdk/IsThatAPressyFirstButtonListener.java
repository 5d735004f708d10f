package com.quavodor.sdk;

import android.view.View;

/**
 * Forwards the first button's click to onHeadsetPlugged; the clicked view is not used.
 */
class IsThatAPressyFirstButtonListener implements View.OnClickListener
{
	final IsThatAPressyActivity activity;
	
	IsThatAPressyFirstButtonListener(IsThatAPressyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.onHeadsetPlugged();
	}
}
