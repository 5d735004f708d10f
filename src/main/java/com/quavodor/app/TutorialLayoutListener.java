/*
 * Keeps tutorial phase 3's rectangle highlight on a view as its bounds change, shifted down by
 * topOffset; e.g. top 10 and bottom 60 with offset 100 give 110 and 160.
 */
package com.quavodor.app;

import android.view.View;

import com.quavodor.app.tutorial.RectHighlight;
import com.quavodor.app.tutorial.TutorialManager;
import com.quavodor.app.ui.BoundsChangeListener;

class TutorialLayoutListener implements BoundsChangeListener
{
	final MainActivity activity;
	final int topOffset;
	
	TutorialLayoutListener(MainActivity activity, int topOffset)
	{
		this.activity = activity;
		this.topOffset = topOffset;
	}
	
	@Override
	public void onBoundsChanged(View view, int left, int top, int right, int bottom)
	{
		TutorialManager.getPhase(3).target = 
				new RectHighlight(view.getLeft(), view.getTop()+topOffset, view.getRight(), view.getBottom() + topOffset);		
	}
}
