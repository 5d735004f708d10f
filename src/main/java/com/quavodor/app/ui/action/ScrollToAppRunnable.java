/*
 * Brings the chosen connected-app button into view: the button's left and right edges are compared
 * with the strip's visible span, and only if part of the button lies outside it does the strip
 * smoothly scroll so that the button's left edge is at the start.
 */
package com.quavodor.app.ui.action;

import android.widget.HorizontalScrollView;

import com.quavodor.app.R;
import com.quavodor.app.ui.connectedappviews.ConnectedAppButton;

/**
 * scrolls the connected apps container to display the selected app button
 */
class ScrollToAppRunnable implements Runnable 
{
	final RunAppView owner;
	final ConnectedAppButton connectedAppView;
	
	ScrollToAppRunnable(RunAppView owner, ConnectedAppButton connectedApp)
	{
		this.owner = owner;
		this.connectedAppView = connectedApp;
	}
	
	public void run() 
	{
		HorizontalScrollView connectedAppsScroller = (HorizontalScrollView) this.owner.findViewById(R.id.scrollConnectedApps);
		int scrollerWidth = connectedAppsScroller.getWidth();
		int currentScrollX = connectedAppsScroller.getScrollX();
		int currentScrollXEnd = scrollerWidth+connectedAppsScroller.getScrollX();
		int selectedAppX = this.connectedAppView.getLeft();
		int selectedAppXEnd = this.connectedAppView.getRight();
		
		// need to scroll to the selected item?
		if(currentScrollX > selectedAppX || currentScrollXEnd < selectedAppXEnd)
		{
			connectedAppsScroller.smoothScrollTo(this.connectedAppView.getLeft(), 0);
		}
	}
}
