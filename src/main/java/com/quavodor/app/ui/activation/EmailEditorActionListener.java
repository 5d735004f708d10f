/*
 * Handles the Next action on the typed email field by moving focus to the nearest focusable view
 * below it. It consumes the event only when such a view exists; otherwise it returns false and the
 * system handles Next.
 */
package com.quavodor.app.ui.activation;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EmailEditorActionListener implements TextView.OnEditorActionListener {
	
	final LicenseActivationView view;
	
	EmailEditorActionListener(LicenseActivationView p_view) {
		this.view = p_view;
	}

	@Override
	public boolean onEditorAction(TextView p_editView, int p_actionId, KeyEvent p_event) {
		if(EditorInfo.IME_ACTION_NEXT == p_actionId) {
			// move focus to the next field below
			View next = p_editView.focusSearch(View.FOCUS_DOWN);
			if(null != next) {
				next.requestFocus();
				return true;
			}
		}
		return false;
	}

}
