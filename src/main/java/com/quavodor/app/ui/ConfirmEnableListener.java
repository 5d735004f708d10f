/*
 * Handles the Yes button shown when a rule is enabled whose pattern other rules share. Every other
 * enabled rule with that pattern is paused, both in storage and in the list adapter. Then the
 * chosen rule, already flipped to enabled by toggleRuleEnabled, is saved. Each pause and the
 * unpause are logged, the app service is reinitialized and the list is refreshed so the paused
 * rows redraw.
 */
package com.quavodor.app.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.ListView;

import com.quavodor.app.PressyAppService;
import com.quavodor.app.R;
import com.quavodor.app.data.Rule;
import com.quavodor.app.services.StatisticsLoggerServices;
import com.quavodor.app.services.StatisticsLoggerServices.LogEventType;
import com.quavodor.app.services.ToastHelper;

import java.util.ArrayList;

class ConfirmEnableListener implements DialogInterface.OnClickListener {
    final RuleListItemView ruleListItem;
    /**
     * Carries the enabled state that was set before the dialog appeared but not yet saved; saving
     * it is this listener's job.
     */
    final Rule rule;

    ConfirmEnableListener(RuleListItemView ruleListItem, Rule rule) {
        this.ruleListItem = ruleListItem;
        this.rule = rule;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // deactivate the existing rules with the same pattern
        ArrayList<Rule> conflictingRules = Rule.findByPattern(ruleListItem.getContext(), rule.getPattern());

        // deactivate all other enabled rules
        RuleAdapter ruleAdapter = (RuleAdapter) ((ListView) ruleListItem.getParent()).getAdapter();
        for (Rule conflictingRule : conflictingRules) {
            // Ids are unboxed with longValue() so two Long objects are compared by value rather
            // than by reference; the rule being enabled is skipped.
            if (conflictingRule.getId().longValue() != rule.getId().longValue()) {
                if (true == conflictingRule.isEnabled()) {
                    Log.d("PressyApp", "Deactivating rule " + conflictingRule.getName());
                    ToastHelper.showToastText(ruleListItem.getContext(), ruleListItem.getContext().getString(R.string.deactivating_rule, conflictingRule.getName()));
                    // Mirrors the pause into the adapter's item with the same id, so that row
                    // shows it after notifyDataSetChanged.
                    for (int i = 0; i < ruleAdapter.getCount(); ++i) {
                        Rule adapterRule = ruleAdapter.getItem(i);
                        if (adapterRule.getId().longValue() == conflictingRule.getId().longValue()) {
                            adapterRule.setEnabled(false);
                            break;
                        }
                    }
                    conflictingRule.setEnabled(false);
                    conflictingRule.save(ruleListItem.getContext());
                    StatisticsLoggerServices.logEvent(ruleListItem.getContext(), LogEventType.PauseAction, conflictingRule);
                }
            }
        }
        rule.save(ruleListItem.getContext());
        StatisticsLoggerServices.logEvent(ruleListItem.getContext(), LogEventType.UnpauseAction, rule);
        PressyAppService.startInitialize(ruleListItem.getContext());
        ruleListItem.updateRuleAppearance(rule);

        for (int i = 0; i < ruleAdapter.getCount(); ++i) {
            Rule currentRule = ruleAdapter.getItem(i);
            if (currentRule.getId() == ruleListItem.ruleId) {
                currentRule.setEnabled(rule.isEnabled());
                break;
            }
        }
        // Redraws every row, including the ones paused above, which would otherwise keep their old
        // appearance.
        ruleAdapter.notifyDataSetChanged();
    }
}
