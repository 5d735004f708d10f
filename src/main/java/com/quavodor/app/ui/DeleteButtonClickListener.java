/*
 * Opens the delete confirmation for its row when the delete button is tapped. Taps are ignored
 * while the tutorial is at phase 6 or 7.
 */
package com.quavodor.app.ui;

import android.view.View;

import com.quavodor.app.tutorial.TutorialManager;

class DeleteButtonClickListener implements View.OnClickListener {
    final RuleListItemView ruleListItem;

    DeleteButtonClickListener(RuleListItemView ruleListItem) {
        this.ruleListItem = ruleListItem;
    }

    @Override
    public void onClick(View v) {
        if (TutorialManager.getPhaseIndex() != 7 && TutorialManager.getPhaseIndex() != 6) {
            ruleListItem.confirmDelete();
        }
    }
}
