/*
 * Shows the soft keyboard when a view gains focus and hides it when the view loses focus. It is
 * attached to the help request text field.
 */
package com.quavodor.app.services;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SoftInputFocusListener implements View.OnFocusChangeListener {

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            if (true == hasFocus) {
                imm.showSoftInput(view, 0);
            } else {
                // Hiding needs the window token of the view losing focus. Nothing happens when no
                // input method manager is available.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
