/*
 * Handles the Yes button of the delete confirmation. It logs the deletion, removes the rule from
 * storage, reinitializes the app service, drops the rule from the list adapter and closes the
 * row's toolbar.
 */
package com.quavodor.app.ui;

import android.content.DialogInterface;
import android.widget.ListView;

import com.quavodor.app.PressyAppService;
import com.quavodor.app.data.Rule;
import com.quavodor.app.services.StatisticsLoggerServices;
import com.quavodor.app.services.StatisticsLoggerServices.LogEventType;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final RuleListItemView ruleListItem;

    ConfirmDeleteListener(RuleListItemView ruleListItem) {
        this.ruleListItem = ruleListItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The rule is loaded before it is deleted so the logged event can still carry its data.
        Rule rule = Rule.findById(ruleListItem.getContext(), ruleListItem.ruleId);
        StatisticsLoggerServices.logEvent(ruleListItem.getContext(), LogEventType.DeleteAction, rule);
        Rule.deleteById(ruleListItem.getContext(), ruleListItem.ruleId);
        PressyAppService.startInitialize(ruleListItem.getContext());
        // Requires the row to sit directly in a ListView that is backed by a RuleAdapter.
        RuleAdapter ruleAdapter = (RuleAdapter) ((ListView) ruleListItem.getParent()).getAdapter();
        ruleAdapter.removeRule(ruleListItem.ruleId);
        ruleListItem.closeToolbar(true);
    }
}
