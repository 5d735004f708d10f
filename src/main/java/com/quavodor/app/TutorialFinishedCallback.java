/*
 * Reacts to tutorial events in the main activity. When the tutorial ends it adds the default
 * rules, reloads the list and starts the app service's initialization. Phase 2 blocks touches on
 * the action name field and types a sample name after 500 ms; phase 6 shows the toolbar of the
 * first visible rule item; other phases and phase endings do nothing.
 */
package com.quavodor.app;

import android.os.Handler;
import android.widget.ListView;

import com.quavodor.app.services.DefaultRules;
import com.quavodor.app.tutorial.TutorialListener;
import com.quavodor.app.ui.RuleListItemView;

class TutorialFinishedCallback implements TutorialListener
{
	final MainActivity activity;
	
	TutorialFinishedCallback(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onTutorialEnded()
	{
		DefaultRules.addDefaultRules(activity);
		activity.loadRules();
		PressyAppService.startInitialize(activity);
	}
	
	@Override
	public void onPhaseStarted(int phaseNumber)
	{
		if (2 == phaseNumber)
		{
			activity.findViewById(R.id.txtActionName).setOnTouchListener(new NoopTouchListener(this));
			new Handler().postDelayed(new FlashlightTutorialRunnable(this), 500L);
		}
		else if (6 == phaseNumber)
		{
			RuleListItemView listItem = (RuleListItemView) ((ListView)activity.findViewById(R.id.listRules)).getChildAt(0);
			listItem.post(new ListItemPostRunnable(this, listItem));
		}
	}
	
	@Override
	public void onPhaseEnding(int phaseNumber)
	{
		// no op
	}
}
