/*
 * Touch interceptor for the triggers popup. It dismisses the popup on a touch outside it and
 * consumes that event, and lets every other touch pass through.
 */
package com.quavodor.app.ui;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissListener implements View.OnTouchListener {

		PopupDismissListener(TriggersListPopup popup) {
			this.popup = popup;
		}

		final TriggersListPopup popup;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean result = false;
			// Dismiss the popup on a touch outside of it
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				popup.dismiss();
				result = true;
			}
			return result;
		}

	}
