package com.quavodor.app.ui;

import android.content.DialogInterface;

/**
 * No leaves storage unchanged, because toggleRuleEnabled saved nothing before asking.
 */
class EnableDialogNegativeListener implements DialogInterface.OnClickListener {
    final RuleListItemView ruleListItem;

    EnableDialogNegativeListener(RuleListItemView ruleListItem) {
        this.ruleListItem = ruleListItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing to do here, the user decided to dismiss without doing anything.
    }
}
