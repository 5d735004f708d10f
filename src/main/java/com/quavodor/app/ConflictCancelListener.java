/*
 * Resolves a rule pattern conflict by keeping the edited rule but storing it disabled, telling the
 * user with a toast, and then returning to the rules list.
 */
package com.quavodor.app;

import android.content.DialogInterface;
import android.util.Log;

import com.quavodor.app.data.Rule;
import com.quavodor.app.services.ToastHelper;

class ConflictCancelListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	final Rule newRule;
	
	ConflictCancelListener(MainActivity activity, Rule currentRule)
	{
		this.activity = activity;
		this.newRule = currentRule;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)	
	{
		// save the current rule as inactive
		newRule.setEnabled(false);
		newRule.save(activity);
		Log.d("PressyApp", "Saving rule as inactive ("+newRule.getName()+")");
		ToastHelper.showToastText(activity, activity.getString(R.string.saving_rule_as_inactive, newRule.getName()));
		activity.returnToRulesAfterSave();
	}
}
