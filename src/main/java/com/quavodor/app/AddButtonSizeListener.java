/*
 * Records the add-rule button's screen position in the activity whenever its bounds change and,
 * while tutorial phase 0 exists, aims that phase's circle highlight at the button.
 */
package com.quavodor.app;

import android.view.View;

import com.quavodor.app.services.ActionBarHelper;
import com.quavodor.app.tutorial.CircleHighlight;
import com.quavodor.app.tutorial.TutorialManager;
import com.quavodor.app.ui.BoundsChangeListener;

class AddButtonSizeListener implements BoundsChangeListener
{
	final MainActivity activity;
	
	AddButtonSizeListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onBoundsChanged(View view, int left, int top, int right, int bottom)
	{
		activity.addRuleLocation = new int[2];
		view.getLocationOnScreen(activity.addRuleLocation);

		if (null != TutorialManager.getPhase(0))
		{
			// Centre x is the button's left plus half its width, centre y is half the action bar
			// height, and the radius is half the shorter side; e.g. a 96x80 button at x 600 gives
			// x 648 and radius 40.
			int xPos = activity.addRuleLocation[0] + view.getWidth()/2;
			int yPos = ActionBarHelper.getActionBarHeight(activity)/2;
			int radius = Math.min(view.getWidth()/2, view.getHeight()/2);
			TutorialManager.getPhase(0).target = new CircleHighlight(xPos, yPos, radius);
		}
	}
}
