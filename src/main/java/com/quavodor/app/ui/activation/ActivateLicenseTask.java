/*
 * Runs one license activation round trip off the UI thread. onPreExecute disables the form and
 * shows the progress bar. doInBackground reads the code and email from the owner's widgets,
 * fetches the license by code, checks it against the email and its valid flag, then writes it back
 * with a higher activation count. onPostExecute re-enables the form and reports to the owner.
 * Every refusal or failure yields a null result, so the owner hears only of success.
 */
package com.quavodor.app.ui.activation;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.quavodor.app.ApiRequestHelper;
import com.quavodor.app.R;
import com.quavodor.app.license.api.LicenseEndpoint;
import com.quavodor.app.license.api.LicenseEndpointBuilder;
import com.quavodor.app.license.model.License;
import com.quavodor.app.services.PressySettings;
import com.quavodor.app.services.ToastHelper;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

/** Performs the license activation on a background thread, and displays the activation in progress indicator */
class ActivateLicenseTask extends AsyncTask<Void, Void, License> {

	/**
	 * The view whose widgets supply the code and email and show the progress state; it is also
	 * told of success through onActivationSuccess.
	 */
	final LicenseActivationView owner;
	
	ActivateLicenseTask(LicenseActivationView p_owner) {
		super();
		this.owner = p_owner;
	}

	/**
	 * Returns the license as updated by the server, or null when no email control is visible, the
	 * code is unknown, the license belongs to another email, it is marked invalid, the update is
	 * not confirmed valid, or a call throws.
	 */
	protected License doActivation(Void... p_nothing) {
		License newLicense = new License();
		EditText txtLicenseCode = (EditText)owner.findViewById(R.id.txtLicenseCode);
		Spinner spinEmailSelection = (Spinner)owner.findViewById(R.id.spinEmailSelection);
		EditText txtLicenseEmail = (EditText)owner.findViewById(R.id.txtLicenseEmail);
		// normalize code to uppercase and email to lowercase
		String code = txtLicenseCode.getText().toString().trim().toUpperCase();
		String email = null;
		// The spinner wins when it is visible, and the typed field is read only when the spinner
		// is hidden, matching the single control the view shows at construction.
		if(View.VISIBLE == spinEmailSelection.getVisibility()) {
			email = spinEmailSelection.getSelectedItem().toString().toLowerCase();
		} else if(View.VISIBLE == txtLicenseEmail.getVisibility()) {
			email = txtLicenseEmail.getText().toString().trim().toLowerCase();
		}
		
		// With neither email control visible the email stays null and the task stops before any
		// network call.
		if(null == email) {
			ToastHelper.showToastResId(owner.getContext(), R.string.must_select_email_for_license_activation);
			return null;
		}

		newLicense.setCode(code);
		newLicense.setEmail(email);
		// Builds the endpoint client on the Android HTTP transport with Gson for JSON; the server
		// address comes from the LicenseServerUrl setting through ApiRequestHelper.
		LicenseEndpointBuilder b = new LicenseEndpointBuilder(com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(), new com.google.api.client.json.gson.GsonFactory(), null);
		b = ApiRequestHelper.applyDefaults(b, PressySettings.getString(owner.getContext(), "LicenseServerUrl"));
		LicenseEndpoint endpoint = b.build();
		License result = null;
		try {
			Log.i("PressyApp", "License activate start");
			// A null reply means the server has no license for this code.
			License validLicense = endpoint.getLicense(code).execute();
			if(null == validLicense) {
				Log.w("PressyApp", "Invalid code");
			} else if(null != email && email.length() != 0) {
				// A license already bound to an email may be activated again only with that same
				// email, compared case-insensitively; an unbound license accepts any email.
				if(null != validLicense.getEmail() && false == validLicense.getEmail().equalsIgnoreCase(email)) {
					Log.w("PressyApp", "Code already activated with different email");
				} else if(false == validLicense.getValid()) {
					Log.w("PressyApp", "Code marked as invalid");
				} else {
					// update number of activations
					if(null == validLicense.getEmail()) {
						// An unbound license is bound to this email with a count of 1; a bound one
						// has its count raised by one, e.g. 3 becomes 4.
						validLicense.setEmail(email);
						validLicense.setNumOfActivations(1);
					} else {
						validLicense.setNumOfActivations(validLicense.getNumOfActivations()+1);
					}
					result = endpoint.updateLicense(validLicense).execute();
					// The server's reply must itself be marked valid; a null reply or any other
					// value is treated as failure and the result is set back to null.
					if(null == result || true != result.getValid()) {
						Log.w("PressyApp", "Failed activating license");
						result = null;
					} else {
						Log.i("PressyApp", "License activate success");
					}
				}
			} else {
				Log.w("PressyApp", "Invalid email for activation");
			}
		} catch(Exception ex) {
			// Unknown host, socket and connect or read timeout failures get the no-network toast
			// and a warning; any other exception gets the generic failure toast and an error log
			// with its stack trace.
			if(true == UnknownHostException.class.isInstance(ex)
					|| true == SocketException.class.isInstance(ex)
					|| true == ConnectTimeoutException.class.isInstance(ex)
					|| true == SocketTimeoutException.class.isInstance(ex)) {
				ToastHelper.showToastResId(owner.getContext(), R.string.license_activation_failed_no_network);
				Log.w("PressyApp", "No network when activating license (" + ex.getClass().getSimpleName() + ":" + ex.getMessage() + ")");
			} else {
				ToastHelper.showToastResId(owner.getContext(), R.string.license_activation_failed);
				Log.e("PressyApp", "Unexpected error activating license", ex);
			}
		}
		
		return result;
	}

	/**
	 * Runs on the UI thread and undoes onPreExecute: it hides the progress bar, re-enables every
	 * control and restores the button label, then passes a non-null license on to the owner.
	 */
	protected void showActivationResult(License p_result) {
		super.onPostExecute(p_result);
		owner.findViewById(R.id.pgbActivatingLicense).setVisibility(View.GONE);
		owner.findViewById(R.id.spinEmailSelection).setEnabled(true);
		owner.findViewById(R.id.txtLicenseCode).setEnabled(true);
		owner.findViewById(R.id.btnScanLicenseQR).setEnabled(true);
		owner.findViewById(R.id.btnActivateLicense).setEnabled(true);
		owner.findViewById(R.id.txtLicenseEmail).setEnabled(true);
		((Button)owner.findViewById(R.id.btnActivateLicense)).setText(R.string.button_text_activate_license);
		if(null != p_result) { 
			owner.onActivationSuccess(p_result);
		}
	}
	
	/**
	 * The AsyncTask hooks only delegate, so the work and its display live in doActivation and
	 * showActivationResult.
	 */
	@Override
	protected License doInBackground(Void... p_params) {
		return doActivation(p_params);
	}

	@Override
	protected void onPostExecute(License p_license) {
		showActivationResult(p_license);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Every input and both buttons stay disabled while the request runs, so this form cannot
		// start a second activation; the activate button's label stays empty until
		// showActivationResult restores it.
		owner.findViewById(R.id.pgbActivatingLicense).setVisibility(View.VISIBLE);
		owner.findViewById(R.id.spinEmailSelection).setEnabled(false);
		owner.findViewById(R.id.txtLicenseCode).setEnabled(false);
		owner.findViewById(R.id.btnScanLicenseQR).setEnabled(false);
		owner.findViewById(R.id.btnActivateLicense).setEnabled(false);
		owner.findViewById(R.id.txtLicenseEmail).setEnabled(false);
		((Button)owner.findViewById(R.id.btnActivateLicense)).setText("");
	}
};
