/*
 * Click handler for the more-patterns option, which unlocks long-press patterns. If Pressy is not
 * the default and there is no default conflict, it only logs the allow event. If there is a
 * conflict, it registers a DefaultSetReceiver that waits for the set-as-default broadcast. If
 * Pressy is the default but long presses are off, it shows a dialog whose Yes button enables them.
 * The flags are captured when the list is built, and the popup's defaultReceiver field is shared
 * with DefaultSetReceiver and with the popup's dismiss.
 */
package com.quavodor.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.quavodor.app.R;
import com.quavodor.app.services.PressySettings;
import com.quavodor.app.services.StatisticsLoggerServices;
import com.quavodor.app.services.StatisticsLoggerServices.LogEventType;
import com.quavodor.sdk.PressyDialog;
import com.quavodor.sdk.PressyManager;

class MoreButtonClickListener implements View.OnClickListener {

	MoreButtonClickListener(TriggersListPopup popup, boolean pressyDefaultSet, Context context, View view, boolean longPressEnabled) {
		this.popup = popup;
		this.pressyDefaultSet = pressyDefaultSet;
		this.context = context;
		this.view = view;
		this.longPressEnabled = longPressEnabled;
	}

	final TriggersListPopup popup;
	final Context context;
	final View view;
	final boolean pressyDefaultSet;
	final boolean longPressEnabled;

	/**
	 * Broadcasts the new value and stores it under LongPressEnabled, the key that populateList
	 * reads to decide whether long-press patterns stay in the list.
	 */
	final void setLongPressEnabled(boolean value) {
		Intent intent = new Intent("com.quavodor.SET_LONG_PRESS_ENABLED");
		intent.putExtra("extra_long_press_enabled", value);
		popup.getContentView().getContext().sendBroadcast(intent);
		PressySettings.setBoolean(popup.getContentView().getContext(), "LongPressEnabled", value);
	}

	@Override
	public void onClick(View v) {
		if (!pressyDefaultSet) {
			if (!PressyManager.isDefaultConflictPresent(context)) {
				StatisticsLoggerServices.logEvent(context, LogEventType.AllowLongPress);
			} else {
				// Wait for Pressy to be set as default
				if (null == popup.defaultReceiver) {
					IntentFilter filter = new IntentFilter("com.quavodor.ACTION_PRESSY_SET_AS_DEFAULT_COMPLETED");
					popup.defaultReceiver = new DefaultSetReceiver(this);
					context.registerReceiver(popup.defaultReceiver, filter);
				}
			}
		} else if (!longPressEnabled) {
			PressyDialog dlg = new PressyDialog(popup.getContentView().getContext());
			dlg.setTitle(R.string.enable_long_presses_header);
			dlg.setMessageRes(R.string.enable_long_presses_message);
			dlg.setCancelable(false);
			dlg.addButton(android.R.string.yes, new EnableLongPressYesListener(this));
			dlg.addButton(android.R.string.no, new EnableLongPressNoListener(this));
			dlg.show();
		}

	}

}
