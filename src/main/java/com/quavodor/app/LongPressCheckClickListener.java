package com.quavodor.app;

import android.view.View;
import android.widget.CheckBox;

import com.quavodor.app.services.StatisticsLoggerServices;
import com.quavodor.sdk.PressyDialog;
import com.quavodor.sdk.PressyManager;

class LongPressCheckClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    LongPressCheckClickListener(SettingsActivity source) { 
        activity = source;
    }

    @Override
    public void onClick(View checkBox) {
        boolean allowLongPresses = ((CheckBox)checkBox).isChecked();
        // When checked, nothing happens if Pressy is already default; otherwise a conflict is
        // flagged on the activity, or the allow event is logged.
        if (true == allowLongPresses) {
            if (true == PressyManager.isPressyDefaultSet(activity)) {
                // Pressy is already set as default. We should do nothing.
            }
            else {
                // Pressy is not the default. Determine whether there is a conflict.
                if (false == PressyManager.isDefaultConflictPresent(activity)) {
                    // There is no conflict; log that long presses were allowed.
                    StatisticsLoggerServices.logEvent(activity, StatisticsLoggerServices.LogEventType.AllowLongPress);
                }
                else {
                    // Another application is conflicting; flag it on the activity.
                    activity.logLongPressOnResume = true;
                }
            }
        }
        else {
            // Confirm removal of the long-press default.
            PressyDialog dialog = new PressyDialog(activity);
            dialog.setTitle(R.string.enable_long_presses_header);
            dialog.setMessageRes(R.string.cancel_pressy_as_default_long_press_dialog_message);
            // Not cancelable: Yes clears the defaults, No re-checks the box.
            dialog.setCancelable(false);
            dialog.addButton(android.R.string.yes, new ClearDefaultLongPressListener(this));
            dialog.addButton(android.R.string.no, new RestoreLongPressCheckListener(this));
            dialog.show();
        }
    }
}
