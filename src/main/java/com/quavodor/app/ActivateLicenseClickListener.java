/*
 * Checks the license activation form on click and starts the background activation task only when
 * an email is selected and a non-blank code is entered; otherwise it shows a toast naming the
 * first missing input.
 */
package com.quavodor.app;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.quavodor.app.services.ToastHelper;

class ActivateLicenseClickListener implements View.OnClickListener {
    final ActivateLicenseActivity activity;

    ActivateLicenseClickListener(ActivateLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Spinner emailSpinner = (Spinner)activity.findViewById(R.id.spinEmailSelection);
        EditText licenseCode = (EditText)activity.findViewById(R.id.txtLicenseCode);

        // The email check runs first, so with both inputs missing only the email toast appears.
        if (null == emailSpinner.getSelectedItem()) {
            ToastHelper.showToastResId(activity, R.string.must_select_email_for_license_activation);
        }
        else if (0 == licenseCode.getText().toString().trim().length()) {
            ToastHelper.showToastResId(activity, R.string.must_enter_code_for_license_activation);
        }
        else {
            new LicenseActivationTask(activity).execute();
        }
    }
}
