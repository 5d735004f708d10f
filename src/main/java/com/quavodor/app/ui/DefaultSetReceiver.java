/*
 * One-shot receiver that runs when the set-as-default broadcast arrives. It enables long presses,
 * rebuilds the triggers list, unregisters itself and clears the popup's reference, so that a later
 * click can register a new receiver.
 */
package com.quavodor.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavodor.app.services.StatisticsLoggerServices;
import com.quavodor.app.services.StatisticsLoggerServices.LogEventType;

class DefaultSetReceiver extends BroadcastReceiver {

	DefaultSetReceiver(MoreButtonClickListener parent) {
		this.parentButton = parent;
	}

	final MoreButtonClickListener parentButton;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {

			parentButton.setLongPressEnabled(true);
			parentButton.popup.populateList(parentButton.context, parentButton.view);
			// Any exception, such as one from unregistering, is swallowed, and the remaining steps
			// are skipped silently.
			parentButton.context.unregisterReceiver(parentButton.popup.defaultReceiver);
			parentButton.popup.defaultReceiver = null;
			StatisticsLoggerServices.logEvent(parentButton.context, LogEventType.AllowLongPress);

		} catch (Exception exc) {
		}

	}

}
