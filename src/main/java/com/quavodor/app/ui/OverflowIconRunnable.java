/*
 * Restyles the toolbar's overflow button. It searches the toolbar's children for the
 * ActionMenuView, then searches that view for the first child that is not an ActionBarButton. That
 * child gets the overflow selector image and a transparent background, and the search stops after
 * the first match.
 */
package com.quavodor.app.ui;

import android.support.v7.widget.ActionMenuView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavodor.app.R;

class OverflowIconRunnable implements Runnable {
	
	OverflowIconRunnable(ActionBarToolbar toolbar) {
		this.toolbar = toolbar;
	}
	
	final ActionBarToolbar toolbar;

	@Override
	public void run() {
		boolean flagFound = false;
		for (int i = 0; false == flagFound && i < toolbar.getChildCount(); i++) {
			View v = toolbar.getChildAt(i);
			if (true == v.getClass().getName().equals(ActionMenuView.class.getName())) {
				for (int j = 0; false == flagFound && j < ((ViewGroup) v).getChildCount(); j++) {
					View child = ((ViewGroup) v).getChildAt(j);
					// Class names are compared exactly, so subclasses do not match. The cast below
					// requires the matching child to be an ImageView.
					if (false == child.getClass().getName().equals(ActionBarButton.class.getName())) {
						((ImageView) child).setImageResource(R.drawable.selector_action_bar_overflow);
						child.setBackgroundColor(toolbar.getResources().getColor(android.R.color.transparent));
						flagFound = true;
					}					
				}					
			}
		}
	}
	
}
