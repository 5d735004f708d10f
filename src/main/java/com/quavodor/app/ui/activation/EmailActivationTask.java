/*
 * doInBackground builds a license endpoint client with Android's HTTP transport and Gson, applies
 * the defaults for the LicenseServerUrl setting and sends the owner's email list. onPostExecute
 * then runs on the UI thread and hands only a valid license to the owner.
 */
package com.quavodor.app.ui.activation;

import android.os.AsyncTask;
import android.util.Log;

import com.quavodor.app.ApiRequestHelper;
import com.quavodor.app.license.api.LicenseEndpoint;
import com.quavodor.app.license.api.LicenseEndpointBuilder;
import com.quavodor.app.license.model.License;
import com.quavodor.app.services.PressySettings;

/**
 * Tries to activate a license by the device's account emails alone, without a code. Runs in the
 * background when the activation step starts; a valid license completes the step, failures are
 * silent (the user can still activate with a code).
 */
class EmailActivationTask extends AsyncTask<Void, Void, License> {

	final LicenseActivationView owner;

	EmailActivationTask(LicenseActivationView p_owner) {
		super();
		this.owner = p_owner;
	}

	@Override
	protected License doInBackground(Void... p_params) {
		try {
			LicenseEndpointBuilder b = new LicenseEndpointBuilder(com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(), new com.google.api.client.json.gson.GsonFactory(), null);
			b = ApiRequestHelper.applyDefaults(b, PressySettings.getString(owner.getContext(), "LicenseServerUrl"));
			LicenseEndpoint endpoint = b.build();
			License result = endpoint.activateByEmail(owner.getEmailsList()).execute();
			// Boolean.TRUE.equals treats a null valid flag as invalid instead of unboxing it.
			if(null != result && Boolean.TRUE.equals(result.getValid())) {
				return result;
			}
			Log.i("PressyApp", "No license activated by email");
		} catch(Exception ex) {
			Log.i("PressyApp", "Activation by email failed (" + ex.getClass().getSimpleName() + ":" + ex.getMessage() + ")");
		}
		// null stands for both "no valid license" and "request failed"; onPostExecute ignores it
		// either way.
		return null;
	}

	@Override
	protected void onPostExecute(License p_license) {
		if(null != p_license) {
			owner.onActivationSuccess(p_license);
		}
	}
}
