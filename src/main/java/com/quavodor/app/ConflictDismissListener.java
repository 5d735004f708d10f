/*
 * Handles the conflict dialog being cancelled just as ConflictCancelListener handles its click:
 * the edited rule is stored disabled, a toast tells the user, and the rules list returns.
 */
package com.quavodor.app;

import android.content.DialogInterface;
import android.util.Log;

import com.quavodor.app.data.Rule;
import com.quavodor.app.services.ToastHelper;

class ConflictDismissListener implements DialogInterface.OnCancelListener
{
	final MainActivity activity;
	final Rule newRule;
	
	ConflictDismissListener(MainActivity activity, Rule currentRule)
	{
		this.activity = activity;
		this.newRule = currentRule;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		// save the current rule as inactive
		newRule.setEnabled(false);
		newRule.save(activity);
		Log.d("PressyApp", "Saving rule as inactive ("+newRule.getName()+")");
		ToastHelper.showToastText(activity, activity.getString(R.string.saving_rule_as_inactive, newRule.getName()));
		activity.returnToRulesAfterSave();
	}
}
