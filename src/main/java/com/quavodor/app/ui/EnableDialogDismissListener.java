/*
 * Does nothing when the conflicting-pattern dialog is cancelled, so the flipped rule is never
 * saved and stays as stored.
 */
package com.quavodor.app.ui;

import android.content.DialogInterface;

class EnableDialogDismissListener implements DialogInterface.OnCancelListener {
    final RuleListItemView ruleListItem;

    EnableDialogDismissListener(RuleListItemView ruleListItem) {
        this.ruleListItem = ruleListItem;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
       
    }
}
