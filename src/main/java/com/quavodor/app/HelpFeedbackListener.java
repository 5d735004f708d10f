/*
 * Shows the help request dialog for the help activity on a click, passing a fixed feedback string
 * as the second argument.
 */
package com.quavodor.app;

import android.view.View;

import com.quavodor.app.services.HelpRequest;

class HelpFeedbackListener implements View.OnClickListener {
	final HelpActivity activity;
	HelpFeedbackListener(HelpActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		HelpRequest.showHelpRequestDialog(activity,"Pressy Feedback");
	}

}
