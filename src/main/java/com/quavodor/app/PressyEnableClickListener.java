package com.quavodor.app;

import android.view.View;
import android.widget.CheckBox;

import com.quavodor.sdk.PressyDialog;

class PressyEnableClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    PressyEnableClickListener(SettingsActivity source) { 
        activity = source;
    }

    @Override
    public void onClick(View checkBox) {
        // If Pressy has been disabled, we will confirm whether it was intentional.
        boolean pressyEnabled = ((CheckBox)checkBox).isChecked();
        // Only turning Pressy off asks for confirmation; turning it on needs none.
        if (!pressyEnabled) {
            // Confirm disabling Pressy. If the user declines, the check box is checked again.
            PressyDialog dialog = new PressyDialog(activity);
            dialog.setTitle(R.string.enable_pressy_setting_header);
            dialog.setMessageRes(R.string.set_pressy_disabled_are_you_sure_message);
            // Not cancelable, so the dialog closes only through Yes or No, and No can restore the
            // check.
            dialog.setCancelable(false);
            dialog.addButton(android.R.string.yes, new ConfirmDisableListener(this));
            dialog.addButton(android.R.string.no, new RestoreEnablePressyListener(this));
            dialog.show();
        }
    }
}
