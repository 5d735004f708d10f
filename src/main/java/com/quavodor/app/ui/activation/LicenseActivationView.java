/*
 * A getting-started step that collects a license code and an email and activates the license. The
 * constructor inflates the layout and shows one email control: a spinner of the device's Google
 * account names, or a free-text field when there are none. The activate button, Done on the code
 * field and a returned QR scan all lead to attemptActivation, which checks the inputs and starts
 * an ActivateLicenseTask. On success that task calls onActivationSuccess, which stores the license
 * in settings and notifies the listener passed to start.
 */
package com.quavodor.app.ui.activation;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.quavodor.app.ActivityResultHandler;
import com.quavodor.app.R;
import com.quavodor.app.license.model.License;
import com.quavodor.app.services.PressySettings;
import com.quavodor.app.services.ToastHelper;

import java.util.ArrayList;

/**
 * Provides license activation ui to users.
 * Gets email ids associated with user's android account and license activation code from user.
 * Validates the activation code with the license server and save information to preferences.
 */
public class LicenseActivationView extends FrameLayout implements ActivityResultHandler, GettingStartedStep {
	
	/**
	 * Listener set by start and cleared by reset; onActivationSuccess and complete call it only
	 * while it is non-null.
	 */
	private StepCompletionListener callback;

	public LicenseActivationView(Context p_context) {
		super(p_context);
		// Add the custom view to the layout
		inflate(p_context, R.layout.view_getting_started_activate_license, this);
		
		// set event handler for scan code button
		ImageButton btnScanLicenseCode = (ImageButton)findViewById(R.id.btnScanLicenseQR);
		// The scan button opens the QR scanner, and its result returns through
		// handleActivityResult.
		btnScanLicenseCode.setOnClickListener(new ScanQrClickListener(this));
		
		// set email dropdown values
		ArrayList<String> listOfEmailAccounts = getEmailsList();
		Spinner spinEmailSelection = (Spinner)findViewById(R.id.spinEmailSelection);
		// With at least one account the spinner lists them and preselects the first, so
		// getSelectedItem is non-null when attemptActivation checks it.
		if(null != listOfEmailAccounts && listOfEmailAccounts.size() > 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, listOfEmailAccounts);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinEmailSelection.setAdapter(adapter);
			spinEmailSelection.setPromptId(R.string.select_email_prompt);
			spinEmailSelection.setSelection(0);
		} else {
			// With no accounts the spinner is hidden and the text field shown; ActivateLicenseTask
			// reads whichever control is visible, so this choice decides where the email comes
			// from.
			spinEmailSelection.setVisibility(View.GONE);
			EditText txtLicenseEmail = (EditText)findViewById(R.id.txtLicenseEmail);
			txtLicenseEmail.setVisibility(View.VISIBLE);
			txtLicenseEmail.setOnEditorActionListener(new EmailEditorActionListener(this));
		}
		
		// set values for listeners for license activate and license code editor
		Button btnActivateLicense = (Button)findViewById(R.id.btnActivateLicense);
		btnActivateLicense.setOnClickListener(new ActivateClickListener(this));
		EditText txtLicenseCode = (EditText)findViewById(R.id.txtLicenseCode);
		txtLicenseCode.setOnEditorActionListener(new CodeEditorActionListener(this));
		
	}

	/**
	 * Only the listener is dropped; the stored settings and the field contents stay as they are.
	 */
	@Override
	public void reset() {
		callback = null;
	}
	
	/**
	 * Called by ActivateLicenseTask on the UI thread with a non-null license; the LicenseActive
	 * flag saved here is what start reads on later runs.
	 */
	protected void onActivationSuccess(License p_newLicense) {
		Log.i("PressyApp", "Activation successfull (" + p_newLicense.getEmail() + ")");
		// set the activated preference so the user won't see the activation form the next time it open
		PressySettings.setBoolean(getContext(), "LicenseActive", true);
		// save valid code and email to preferences
		PressySettings.setString(getContext(), "LicenseCode", p_newLicense.getCode());
		PressySettings.setString(getContext(), "LicenseEmail", p_newLicense.getEmail());
		// show success message
		ToastHelper.showToastResId(getContext(), R.string.license_activation_success);
		// notify listener we're done
		if(null != callback) {
			callback.onCompleted();
		}
	}

	@Override
	public boolean handleActivityResult(int p_requestCode, int p_resultCode, Intent p_data) {
		// Request code 1 is the one ScanQrClickListener uses for the QR scanner; any other code
		// falls through and returns false.
		switch(p_requestCode) {
		case 1:
			if(Activity.RESULT_OK == p_resultCode) {
				// The scanned text replaces the code field and activation starts at once, so the
				// same checks apply as for a typed code; a successful result without the extra
				// returns false.
				String qrCode = p_data.getStringExtra("extra_scan_result");
				if(null != qrCode) {
					EditText txtLicenseCode = (EditText)findViewById(R.id.txtLicenseCode);
					txtLicenseCode.setText(qrCode);
					attemptActivation();
					return true;
				}
			} else {
				Log.d("PressyApp", "QR Code scan failed or canceled");
			}
		}
		return false;
	}

	/**
	 * Returns the stored LicenseActive flag, which counts as false when unset; only when it is
	 * false is an EmailActivationTask started with this view.
	 */
	@Override
	public boolean start(StepCompletionListener p_listener) {
		callback = p_listener;
		boolean isLicenseActive;
		isLicenseActive = (true == PressySettings.getBoolean(getContext(), "LicenseActive", false));

		if(false == isLicenseActive) {
			new EmailActivationTask(this).execute();
		}
		return isLicenseActive;
	}

	/** Try to activate a license based on the code and email that were typed by the user. If one of them is invalid shows error and does nothing */
	protected void attemptActivation() {
		// Each of the checks below shows its toast and stops, so a missing email is reported
		// before a missing code.
		Spinner spinEmailSelection = (Spinner)findViewById(R.id.spinEmailSelection);
		EditText txtLicenseCode = (EditText)findViewById(R.id.txtLicenseCode);
		EditText txtLicenseEmail = (EditText)findViewById(R.id.txtLicenseEmail);
		// Only the visible email control is checked, and a field is empty after trimming, e.g. "
		// " counts as blank.
		if(View.VISIBLE == txtLicenseEmail.getVisibility() && txtLicenseEmail.getText().toString().trim().length() == 0) {
			ToastHelper.showToastResId(getContext(), R.string.must_select_email_for_license_activation);
		} else if(View.VISIBLE == spinEmailSelection.getVisibility() && spinEmailSelection.getSelectedItem() == null) {
			ToastHelper.showToastResId(getContext(), R.string.must_select_email_for_license_activation);
		} else if(txtLicenseCode.getText().toString().trim().length() == 0) {
			ToastHelper.showToastResId(getContext(), R.string.must_enter_code_for_license_activation);
		} else {
			// Each call starts a new task, and the task disables the inputs in its onPreExecute.
			new ActivateLicenseTask(this).execute();
		}
	}

	/**
	 * This step offers a help link but no skip link, and it never blocks skipping.
	 */
	@Override
	public boolean showsHelpLink() {
		return true;
	}

	@Override
	public boolean showsSkipLink() {
		return false;
	}

	/**
	 * Builds and shows a dialog with four help choices, each listener holding the dialog so it can
	 * dismiss it; returns true to mark the click handled.
	 */
	@Override
	public boolean onHelpClicked() {
		// show help dialog
		final Dialog helpDialog = new Dialog(getContext(), R.style.PressyTransparentDialogTheme);
		
		// get contents and setup event handlers of dialog views
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View helpViews = inflater.inflate(R.layout.dialog_activation_help, null);
		Button btnDontHavePressy = (Button)helpViews.findViewById(R.id.btnHelpDontHavePressy);
		btnDontHavePressy.setOnClickListener(new GetPressyClickListener(this, helpDialog));
		Button btnDontHaveCode = (Button)helpViews.findViewById(R.id.btnHelpDontHaveActivationCode);
		btnDontHaveCode.setOnClickListener(new NoActivationCodeClickListener(this, helpDialog));
		Button btnCodeNotWorking = (Button)helpViews.findViewById(R.id.btnHelpActivationCodeNotWorking);
		btnCodeNotWorking.setOnClickListener(new ActivationCodeNotWorkingClickListener(this, helpDialog));
		Button btnSomethingElse = (Button)helpViews.findViewById(R.id.btnHelpSomethingElse);
		btnSomethingElse.setOnClickListener(new OtherHelpClickListener(this, helpDialog));
		
		// give all buttons the height of the tallest one
		// get window width in a way that works on all api levels
		Display display = ((Activity)getContext()).getWindowManager().getDefaultDisplay();
		// Measures against 70% of the display width, e.g. 720 px gives 504 px; from API 13 the
		// width is read through getSize instead. The cast above requires the view's context to be
		// an Activity.
		int width = (int)(display.getWidth()*0.7); // deprecated
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			width = (int)(size.x*0.7);
		}
		// An AT_MOST width lets long labels wrap, and an UNSPECIFIED height reports each button's
		// natural height at that width.
		btnDontHavePressy.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		btnDontHaveCode.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		btnCodeNotWorking.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		btnSomethingElse.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// The tallest measured height is applied to all four buttons, e.g. heights 96, 144, 96 and
		// 96 make every button 144.
		int maxHeight = Math.max(Math.max(btnDontHavePressy.getMeasuredHeight(), btnDontHaveCode.getMeasuredHeight()), Math.max(btnCodeNotWorking.getMeasuredHeight(), btnSomethingElse.getMeasuredHeight()));
		btnDontHavePressy.setHeight(maxHeight);
		btnDontHaveCode.setHeight(maxHeight);
		btnCodeNotWorking.setHeight(maxHeight);
		btnSomethingElse.setHeight(maxHeight);
		
		// show the dialog
		helpDialog.setContentView(helpViews);
		helpDialog.show();
		return true;
	}

	@Override
	public boolean isSkipBlocked() {
		return false;
	}

	/**
	 * Notifies the listener without activating anything, and does nothing before start or after
	 * reset.
	 */
	@Override
	public void complete() {
    	if(null != callback) {
    		callback.onCompleted();
    	}
	}

	/** Gets the email ids associated with the android account*/
	   public ArrayList<String> getEmailsList() {
		   // Collects the names of all accounts of type com.google, lowercased like the email the
		   // task sends; the list is empty rather than null when there are none.
		   ArrayList<String> listOfEmailAccounts = new ArrayList<String>();
	       AccountManager accountManager = (AccountManager)getContext().getSystemService(Context.ACCOUNT_SERVICE);
	       String accountType = "com.google";
	       Account[] accounts = accountManager.getAccountsByType(accountType);
	       
	       if (accounts.length>0) {
	           for (int i = 0; i < accounts.length; i++) {
	        	   listOfEmailAccounts.add(accounts[i].name.toLowerCase());
	           }
	       }
	       return listOfEmailAccounts;
	   }
}
