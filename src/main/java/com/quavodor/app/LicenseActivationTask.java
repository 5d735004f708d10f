/*
 * Activates a license off the UI thread. onPreExecute shows a progress bar and locks the form.
 * doInBackground reads the code and the selected email and calls the license endpoint to fetch and
 * then update the license. onPostExecute unlocks the form and either saves the license and closes
 * the activity or shows a failure toast. The only signal between the steps is the return value:
 * the updated License on success and null on every failure.
 */
package com.quavodor.app;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.quavodor.app.license.api.LicenseEndpoint;
import com.quavodor.app.license.api.LicenseEndpointBuilder;
import com.quavodor.app.license.model.License;
import com.quavodor.app.services.PressySettings;
import com.quavodor.app.services.ToastHelper;

class LicenseActivationTask extends AsyncTask<Void, Void, License> {

    final ActivateLicenseActivity activity;

    LicenseActivationTask(ActivateLicenseActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the code field and the email spinner and keeps their values before any network call.
     */
    protected License activate(Void... params) {
        final License license = new License();
        final EditText txtLicenseCode = (EditText) activity.findViewById(R.id.txtLicenseCode);
        final Spinner spinEmails = (Spinner) activity.findViewById(R.id.spinEmailSelection);
        // The code is upper-cased before use, so "ab12" is sent as "AB12".
        final String code = txtLicenseCode.getText().toString().toUpperCase();
        final String email = spinEmails.getSelectedItem().toString();
        license.setCode(code);
        license.setEmail(email);
        // The builder uses Android's compatible HTTP transport and Gson for JSON, with no extra
        // request initializer.
        LicenseEndpointBuilder licenseEndpoint = new LicenseEndpointBuilder(
                com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(),
                new com.google.api.client.json.gson.GsonFactory(), null);
        // Applies the optional "LicenseServerUrl" setting and the gzip rule before the client is
        // built.
        licenseEndpoint = ApiRequestHelper.applyDefaults(licenseEndpoint, PressySettings.getString(activity, "LicenseServerUrl"));
        final LicenseEndpoint api = licenseEndpoint.build();

        try {
            Log.i("ButtonApp", "License activate start");
            License result = api.getLicense(code).execute();
            // The checks run in order: unknown code, then empty email, then the email binding. A
            // license with no email, or with the same email ignoring case, may proceed; any other
            // email is rejected.
            if (null == result) {
                Log.w("ButtonApp", "Invalid code");
            } else if (null == email || 0 == email.length()) { // no email selected.
                Log.w("ButtonApp", "Invalid email for activation");
            } else if (null == result.getEmail() || true == result.getEmail().equalsIgnoreCase(email)) {
                if (false == result.getValid()) {
                    Log.w("ButtonApp", "Code marked as invalid");
                } else {
                    // The first activation binds the selected email and sets the count to 1; a
                    // repeat from the same email adds one, so 2 becomes 3.
                    if (null == result.getEmail()) {
                        result.setEmail(email);
                        result.setNumOfActivations(1);
                    } else {
                        result.setNumOfActivations(result.getNumOfActivations() + 1);
                    }
                    // The server's reply replaces result, and only a non-null, valid reply counts
                    // as success.
                    result = api.updateLicense(result).execute();
                    if (null == result || false == result.getValid()) {
                        Log.w("ButtonApp", "Failed activating license");
                    } else {
                        Log.i("ButtonApp", "License activate success");
                        return result;
                    }
                }
            } else {
                Log.w("ButtonApp", "Code already activated with different email");
            }
        } catch (Exception e) {
            // Network, parsing and server errors all end here and produce null.
            Log.e("ButtonApp", "Error activating license", e);
        }
        // Every failure path falls through to this null.
        return null;
    }

    /**
     * Runs on the UI thread and, whatever the outcome, re-enables exactly the controls that
     * onPreExecute disabled and restores the button label.
     */
    protected void applyResult(License result) {
        super.onPostExecute(result);
        activity.findViewById(R.id.pgbActivatingLicense).setVisibility(View.GONE);
        activity.findViewById(R.id.spinEmailSelection).setEnabled(true);
        activity.findViewById(R.id.txtLicenseCode).setEnabled(true);
        activity.findViewById(R.id.btnScanLicenseQR).setEnabled(true);
        activity.findViewById(R.id.btnActivateLicense).setEnabled(true);
        ((Button) activity.findViewById(R.id.btnActivateLicense)).setText(R.string.button_text_activate_license);

        // On success it stores LicenseActive, LicenseCode and LicenseEmail, reports RESULT_OK to
        // the caller and finishes; on failure the form stays open for another attempt.
        if (null != result) {
            PressySettings.setBoolean(activity, "LicenseActive", true);
            PressySettings.setString(activity, "LicenseCode", result.getCode());
            PressySettings.setString(activity, "LicenseEmail", result.getEmail());
            ToastHelper.showToastResId(activity, R.string.license_activation_success);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ToastHelper.showToastResId(activity, R.string.license_activation_failed);
        }
    }

    @Override
    protected License doInBackground(Void... params) {
        return activate(params);
    }

    @Override
    protected void onPostExecute(License result) {
        applyResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Locks the inputs while the task runs so the code and email cannot change and the button
        // cannot start a second task; the button text is blanked while the progress bar shows.
        activity.findViewById(R.id.pgbActivatingLicense).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.spinEmailSelection).setEnabled(false);
        activity.findViewById(R.id.txtLicenseCode).setEnabled(false);
        activity.findViewById(R.id.btnScanLicenseQR).setEnabled(false);
        activity.findViewById(R.id.btnActivateLicense).setEnabled(false);
        ((Button) activity.findViewById(R.id.btnActivateLicense)).setText("");
    }
}
