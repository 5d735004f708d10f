package com.quavodor.app.ui;

import android.content.DialogInterface;

/**
 * A delete dialog closed without a button leaves the rule in place.
 */
class DeleteDialogDismissListener implements DialogInterface.OnCancelListener {
    final RuleListItemView ruleListItem;

    DeleteDialogDismissListener(RuleListItemView ruleListItem) {
        this.ruleListItem = ruleListItem;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // the cancel was done by tapping out of the box or the arrow and the switch back should be with animation
        ruleListItem.closeToolbar(true);
    }
}
