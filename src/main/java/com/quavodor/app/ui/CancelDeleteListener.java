/*
 * Handles the No button of the delete confirmation: the rule is kept and the row's toolbar slides
 * shut with animation.
 */
package com.quavodor.app.ui;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final RuleListItemView ruleListItem;

    CancelDeleteListener(RuleListItemView ruleListItem) {
        this.ruleListItem = ruleListItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ruleListItem.closeToolbar(true);
    }
}
