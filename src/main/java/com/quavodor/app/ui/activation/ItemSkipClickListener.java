/*
 * Asks the row's step isSkipBlocked on each skip click and, only when it returns false, calls the
 * step's complete, which notifies the listener that start installed.
 */
package com.quavodor.app.ui.activation;

import android.view.View;

/** Skip link of a getting-started row: completes the step unless the step blocks skipping */
class ItemSkipClickListener implements View.OnClickListener {

	final GettingStartedItemView item;

	ItemSkipClickListener(GettingStartedItemView p_item) {
		item = p_item;
	}

	@Override
	public void onClick(View p_clickedView) {
		if(false == item.step.isSkipBlocked()) {
			item.step.complete();
		}
	}
}
