/*
 * Routes a help-link click to the row's step first, and calls HelpRequest.startHelpActivity with
 * the row's context only when onHelpClicked returns false.
 */
package com.quavodor.app.ui.activation;

import android.view.View;

import com.quavodor.app.services.HelpRequest;

/** Help link of a getting-started row: the step may handle it itself, else the help screen opens */
class ItemHelpClickListener implements View.OnClickListener {

	final GettingStartedItemView item;

	ItemHelpClickListener(GettingStartedItemView p_item) {
		item = p_item;
	}

	@Override
	public void onClick(View p_clickedView) {
		if(false == item.step.onHelpClicked()) {
			HelpRequest.startHelpActivity(item.getContext());
		}
	}
}
