/*
 * Installed by LetsGoStepView on its btnLetsGo button; every click calls that view's complete,
 * whatever view was clicked.
 */
package com.quavodor.app.ui.activation;

import android.view.View;

class LetsGoClickListener implements View.OnClickListener {

	final LetsGoStepView view;

	LetsGoClickListener(LetsGoStepView p_view) {
		view = p_view;
	}

	@Override
	public void onClick(View p_clickedView) {
		view.complete();
	}
}
