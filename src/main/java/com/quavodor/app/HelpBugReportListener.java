/*
 * Shows the help request dialog for the help activity when the view is clicked, passing a fixed
 * bug-report string as the second argument.
 */
package com.quavodor.app;

import android.view.View;

import com.quavodor.app.services.HelpRequest;

class HelpBugReportListener implements View.OnClickListener {
	final HelpActivity activity;
	HelpBugReportListener(HelpActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
				HelpRequest.showHelpRequestDialog(activity, "Pressy Bug report");
	}
}
