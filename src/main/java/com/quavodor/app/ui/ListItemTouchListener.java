/*
 * While the tutorial is active, this listener turns a press and release on the same list row into
 * an item click by hit-testing raw touch coordinates against the visible rows. ACTION_DOWN records
 * the row under the finger, and ACTION_UP clicks only if the release lands on that same row.
 */
package com.quavodor.app.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.quavodor.app.tutorial.TutorialManager;

class ListItemTouchListener implements View.OnTouchListener {
	
	ListItemTouchListener(TriggersListPopup popup) {
		this.popup = popup;
		this.pressedIndex = -1; 
	}
	
	/**
	 * Returns the adapter position under the touch, or -1 if there is none. Raw screen coordinates
	 * are first shifted by the list's on-screen location into list coordinates.
	 */
	private int findItemAt(ListView list, MotionEvent evt) {
		int result = -1;
		int[] location = new int[2];
		list.getLocationOnScreen(location);
		int touchX = (int) evt.getRawX() - location[0];
		int touchY = (int) evt.getRawY() - location[1];
		Rect rect = new Rect();
		// Child i shows the row at the first visible position plus i; children past the visible
		// ones are null and skipped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getChildAt(i);
			if (null != v) {
				v.getHitRect(rect);
				if (true == rect.contains(touchX, touchY)) {
					// With a first visible position of 3 and a hit on child 2, the result is
					// position 5.
					result = list.getFirstVisiblePosition() + i;
					break;
				}
			}
		}
		return result;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (true == TutorialManager.isActive()) {
			if (MotionEvent.ACTION_DOWN == event.getAction()) {
				pressedIndex = findItemAt((ListView) v, event);
			} else if (MotionEvent.ACTION_UP == event.getAction()) {
				int releasedIndex = findItemAt((ListView) v, event);
				// A release outside any row, or on a different row from the press, clicks nothing.
				if (-1 != releasedIndex && pressedIndex == releasedIndex) {
					((ListView) v).performItemClick(((ListView) v).getAdapter().getView(releasedIndex, null, null), releasedIndex, 0);
				}
			}			
		}
		// Returning false lets the list also handle the touch in its usual way.
		return false;
	}
	
	private int pressedIndex;
	final TriggersListPopup popup;

}
