/*
 * Reacts to the language spinner by comparing the selection with the stored "Language" setting. It
 * shows a dialog only when the two differ, and that dialog's OK button saves the locale through
 * LanguageConfirmListener. Position 0 stands for the default language and is passed on as a null
 * locale.
 */
package com.quavodor.app;

import android.view.View;
import android.widget.AdapterView;

import com.quavodor.app.services.PressySettings;
import com.quavodor.sdk.PressyDialog;

import java.util.Locale;

class LanguageSelectionListener implements AdapterView.OnItemSelectedListener {

    final SettingsActivity activity;

    LanguageSelectionListener(SettingsActivity activity) {
        this.activity = activity;
    }

    private void showLanguageChangeDialog(final Locale selectedLocale) {
        final PressyDialog dialog = new PressyDialog(activity);
        dialog.setTitle(R.string.language_change_dialog_title);
        dialog.setMessageRes(R.string.language_change_dialog_message);
        // Only an OK button is added, and it is the only path that changes the language.
        dialog.addButton(android.R.string.ok, new LanguageConfirmListener(this, selectedLocale));
        dialog.show();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        String currentLanguageCode = PressySettings.getString(activity, "Language");
        // A spinner also reports its initial selection, so this guard stops the default entry from
        // prompting when nothing is stored yet.
        if (null == currentLanguageCode && 0 == position) return; // no language stored and "default" selected

        if (null != currentLanguageCode && 0 == position) { // it was changed to "default"
            showLanguageChangeDialog(null);
        } else { // a regular language was selected
            final Locale selectedLocale = activity.getLocaleForIndex(position);
            // Compares Locale.toString() with the stored code. Example: stored "de" with selected
            // "de" shows no dialog, while stored null with selected "de" shows it.
            final boolean languageChanged = (true != selectedLocale.toString().equals(currentLanguageCode));
            if (true == languageChanged) {
                showLanguageChangeDialog(selectedLocale);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
