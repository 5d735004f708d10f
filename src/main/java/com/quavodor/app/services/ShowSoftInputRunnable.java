/*
 * Shows the soft keyboard for the help request text field. showHelpRequestDialog posts this
 * runnable through editText.post, so it runs on the UI thread after the dialog has been built and
 * shown.
 */
package com.quavodor.app.services;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowSoftInputRunnable implements Runnable {
    final EditText editText;

    ShowSoftInputRunnable(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.showSoftInput(editText, 0);
        }
    }
}
