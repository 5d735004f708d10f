/*
 * Builds the settings panel for AutomateIt: the user chooses between launching the app and
 * launching one of its rules, and the rules are read from AutomateIt's content provider at
 * construction. AutomateItCheckListener toggles the rule list. validate requires a rule once
 * "launch rule" is checked. getLaunchRuleIntent turns the checked rule into a LAUNCH_RULE intent
 * that carries the rule id. setData restores a stored intent by matching its rule_id extra against
 * the button tags, so the rule buttons built in the constructor must exist before it runs.
 */
package com.quavodor.app.ui.connectedappviews;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavodor.app.R;
import com.quavodor.app.actions.ActionStatus;
import com.quavodor.app.connectedapps.AutomateItConnectedApp;
import com.quavodor.app.connectedapps.IntentWrapper;

public class AutomateItProperties extends ConnectedAppProperties {
	
	public AutomateItProperties(Context context) {
		super(context);
		
		inflate(context, R.layout.view_connected_app_properties_automateit, this);
		((RadioGroup) findViewById(R.id.radioGroupAutomateItOptions)).setOnCheckedChangeListener(new AutomateItCheckListener(this));
		
		// The launch-rule option is hidden when the provider returns no cursor or no rows, which
		// leaves launching the app as the only choice.
		RadioButton radioLaunchRule = ((RadioButton) findViewById(R.id.radioAutomateItLaunchRule));
		
		// Rules come from the "/rules" path under the authority that getProviderAuthority returns.
		Uri uri = Uri.parse("content://" + AutomateItConnectedApp.getProviderAuthority(context) +"/rules");
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, null, null, null, null);
		
		if (cursor == null || cursor.getCount() <= 0) {
			radioLaunchRule.setVisibility(View.GONE);
			if (cursor != null) {
				cursor.close();
			}
		} else {
			radioLaunchRule.setVisibility(View.VISIBLE);
			
			RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroupAutomateItRules);
			int descriptionColumnIndex = cursor.getColumnIndex("description");
			int idColumnIndex = cursor.getColumnIndex("id");
			while (cursor.moveToNext()) {
				String description = cursor.getString(descriptionColumnIndex);
				String id = cursor.getString(idColumnIndex);
				
				// Each row becomes one radio button whose tag holds the rule id;
				// getLaunchRuleIntent and setData both read that tag.
				addRuleButton(id, description, radioGroup);
				Log.v("PressyApp", description + " (" + id + ")");
			} 
			
			cursor.close();
		}
		
	}
	
	private void addRuleButton(String id, String description, RadioGroup radioGroup) {
		
		// The button is inflated without a parent, so its layout params are set by hand before it
		// is added to the group.
		RadioButton ruleButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.view_pressy_radio_button, null);
		ruleButton.setText(description);
		ruleButton.setTag(id);
		ruleButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		radioGroup.addView(ruleButton);
	}

	@Override
	public ActionStatus validate() {
		
		RadioButton radioLaunchRule = ((RadioButton)findViewById(R.id.radioAutomateItLaunchRule));
		
		if (true == radioLaunchRule.isChecked()) {
			
			RadioGroup rulesGroup = ((RadioGroup)findViewById(R.id.radioGroupAutomateItRules));
			// getCheckedRadioButtonId returns -1 when nothing in the group is checked, so choosing
			// "launch rule" without picking a rule is rejected.
			if (-1 == rulesGroup.getCheckedRadioButtonId()) {
				return new ActionStatus(false, getContext().getString(R.string.automateit_no_rule_selected_to_launch));
			}
		}
				
		return ActionStatus.getEmpty();
	}

	@Override
	public Uri getIntentData() {
		return null;  // the whole intent is built in getLaunchRuleIntent
	}
	
	public Intent getLaunchRuleIntent() {
		RadioButton radioLaunchRule = ((RadioButton)findViewById(R.id.radioAutomateItLaunchRule));
		// Returns null when "launch app" is chosen or when no rule is checked.
		if (true == radioLaunchRule.isChecked()) {
			
			RadioGroup rulesGroup = ((RadioGroup)findViewById(R.id.radioGroupAutomateItRules));
			if (-1 != rulesGroup.getCheckedRadioButtonId()) {
				
				// The checked id is looked up in this panel's view tree, and the tag set in
				// addRuleButton supplies the rule id as a string.
				RadioButton selectedRule = (RadioButton) findViewById(rulesGroup.getCheckedRadioButtonId());
				Intent launchRuleIntent = new Intent("com.smarterapps.automateit.LAUNCH_RULE");
				launchRuleIntent.putExtra("rule_id", selectedRule.getTag().toString());
				
				return launchRuleIntent;
			}
		} 
		
		return null;
	}

	@Override
	public void setData(String intentUri) {
		
		// When IntentWrapper yields no intent, the panel keeps its current choices.
		IntentWrapper intentWrapper = new IntentWrapper(intentUri);
		
		if (intentWrapper.intent == null)
			return;
		
		// Any action other than LAUNCH_RULE checks "launch app" instead.
		if (true == intentWrapper.intent.getAction().equals("com.smarterapps.automateit.LAUNCH_RULE")) {
			
			((RadioButton)findViewById(R.id.radioAutomateItLaunchRule)).setChecked(true);
			
			String ruleId = intentWrapper.intent.getStringExtra("rule_id");
			if (null != ruleId) {
				RadioGroup rulesGroup = ((RadioGroup)findViewById(R.id.radioGroupAutomateItRules));
				// Buttons are matched by tag. If the saved rule is no longer listed, "launch rule"
				// stays checked with no rule selected, and validate then rejects it.
				for (int i=0; i < rulesGroup.getChildCount(); ++i){
					RadioButton currentRuleButton = (RadioButton)rulesGroup.getChildAt(i);
					if (true == currentRuleButton.getTag().toString().equals(ruleId)) {
						currentRuleButton.setChecked(true);
						break;
					}
				}
			}
			
		} else {
			((RadioButton)findViewById(R.id.radioAutomateItLaunchApp)).setChecked(true);
		} 
		
	}
}
