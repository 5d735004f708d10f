/*
 * Dialog button listener that only dismisses the dialog, used for the help request Cancel button.
 */
package com.quavodor.app.services;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
