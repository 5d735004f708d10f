/*
 * When the trigger list popup closes, shows any pattern picked in it on the owning view, notifies
 * that view's pattern listener, and always clears the view's popup reference.
 */
package com.quavodor.app.ui;

import android.widget.PopupWindow;

import com.quavodor.sdk.PressyPattern;

@SuppressWarnings("hiding")
class TriggerDismissListener implements PopupWindow.OnDismissListener {
	final TriggerDisplayView view;
	
	TriggerDismissListener(TriggerDisplayView view) {
		super();
		this.view = view;
	}
	
	@Override
	public void onDismiss() {
		PressyPattern selected = view.popup.getSelectedPattern();
		
		if (selected != null) {
			view.setPressyPattern(selected);
			
			if (view.patternListener != null) {
				view.patternListener.onPatternSelected(selected);
			}
		}
		
		view.popup = null;
	}
}
