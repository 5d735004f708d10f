/*
 * Logs the action of every broadcast it receives, then asks the ButtonInsertView whether the
 * button is plugged and completes that view only when it is; a broadcast while unplugged only
 * logs.
 */
package com.quavodor.app.ui.activation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Completes the button-insert step when a state broadcast of the sdk finds the button plugged in */
class PressyStateChangeReceiver extends BroadcastReceiver {

	final ButtonInsertView view;

	PressyStateChangeReceiver(ButtonInsertView p_view) {
		view = p_view;
	}

	@Override
	public void onReceive(Context p_context, Intent p_intent) {
		Log.d("PressyApp", "Getting started: " + p_intent.getAction());
		if(true == view.isButtonPlugged()) {
			view.complete();
		}
	}
}
