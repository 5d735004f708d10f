/*
 * Toggles its row's rule between enabled and paused when the play/pause button is tapped, then
 * slides the toolbar shut. Taps are ignored while the tutorial is at phase 6 or 7.
 */
package com.quavodor.app.ui;

import android.view.View;

import com.quavodor.app.tutorial.TutorialManager;

class EnableButtonClickListener implements View.OnClickListener {
    final RuleListItemView ruleListItem;

    EnableButtonClickListener(RuleListItemView ruleListItem) {
        this.ruleListItem = ruleListItem;
    }

    @Override
    public void onClick(View v) {
        if (TutorialManager.getPhaseIndex() != 7 && TutorialManager.getPhaseIndex() != 6) {
            // after toggling the rule state close the toolbar with animation
            ruleListItem.toggleRuleEnabled();
            ruleListItem.closeToolbar(true);
        }
    }
}
