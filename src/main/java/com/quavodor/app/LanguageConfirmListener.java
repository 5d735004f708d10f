/*
 * Handles the OK button of the language-change dialog: it stores the chosen locale, which is null
 * for the default language, and then kills the app process.
 */
package com.quavodor.app;

import android.content.DialogInterface;

import com.quavodor.app.services.PressySettings;

import java.util.Locale;

class LanguageConfirmListener implements DialogInterface.OnClickListener {

    final LanguageSelectionListener owner;
    final Locale locale;

    LanguageConfirmListener(LanguageSelectionListener owner, Locale locale) {
        this.owner = owner;
        this.locale = locale;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        PressySettings.setLanguage(owner.activity, locale);
        // The setting is saved before the kill, and no code after this line runs in this process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
