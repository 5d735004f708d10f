/*
 * Lets the keyboard's Done action on the code field start activation the same way the activate
 * button does; it returns true to consume Done and false for any other action, leaving that to
 * default handling.
 */
package com.quavodor.app.ui.activation;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CodeEditorActionListener implements TextView.OnEditorActionListener {
	
	final LicenseActivationView view;
	
	CodeEditorActionListener(LicenseActivationView p_view) {
		this.view = p_view;
	}

	@Override
	public boolean onEditorAction(TextView p_editView, int p_actionId, KeyEvent p_event) {
		if(EditorInfo.IME_ACTION_DONE == p_actionId) {
			// activation code is the last control so try to "press" activate button
			view.attemptActivation();
			return true;
		}
		return false;
	}
}
