/*
 * Resolves a rule pattern conflict in favour of the edited rule: each other enabled rule with the
 * same pattern is disabled, saved and announced in a toast, then the edited rule is saved and the
 * rules list returns.
 */
package com.quavodor.app;

import android.content.DialogInterface;
import android.util.Log;

import com.quavodor.app.data.Rule;
import com.quavodor.app.services.ToastHelper;

class ConflictConfirmListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	final Rule newRule;
	
	ConflictConfirmListener(MainActivity activity, Rule currentRule)
	{
		this.activity = activity;
		this.newRule = currentRule;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)	
	{
		// deactivate the other active rules with the same pattern, then save the new rule
		for(Rule r : Rule.findByPattern(activity, newRule.getPattern()))
		{
			// The edited rule may already be stored under this pattern, so it is skipped by id.
			if(false == r.getId().equals(newRule.getId()))
			{
				if(true == r.isEnabled())
				{
					Log.d("PressyApp", "Deactivating rule "+r.getName());
					ToastHelper.showToastText(activity, activity.getString(R.string.deactivating_rule, r.getName()));
					r.setEnabled(false);
					r.save(activity);
				}
			}
		}
		// Saved with its enabled flag as the editor left it.
		newRule.save(activity);
		activity.returnToRulesAfterSave();
	}
}
