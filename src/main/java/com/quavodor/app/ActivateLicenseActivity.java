/*
 * Runs the license activation dialog. It fills a spinner with the device's Google account names,
 * puts a scanned QR code into the license code box, and wires the scan, activate and help
 * listeners. The result is set to canceled up front. With no Google account on the device, it
 * shows a toast and finishes. Results with request code 1 are read as QR scan results, whose text
 * arrives in the "extra_scan_result" extra.
 */
package com.quavodor.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavodor.app.services.FontManager;
import com.quavodor.app.services.ToastHelper;

import java.util.ArrayList;

public class ActivateLicenseActivity extends Activity
{
	/**
	 * Lowercases each account name of type "com.google". The list is created here, so callers get
	 * an empty list, never null, when no account exists.
	 */
	public ArrayList<String> getGoogleAccountNames()
	{
		AccountManager accountManager = (AccountManager)this.getSystemService(Context.ACCOUNT_SERVICE);
		Account[] gmailAccounts = accountManager.getAccountsByType("com.google");
		ArrayList<String> gmailAccountNames = new ArrayList<String>();
		if (gmailAccounts.length > 0)
		{
			for (int i = 0; i < gmailAccounts.length; i++)
			{
				gmailAccountNames.add(gmailAccounts[i].name.toLowerCase());
			}
		}

		return gmailAccountNames;
	}
	
	/**
	 * Only request code 1 is handled. A missing scan string leaves the text box unchanged, and any
	 * non-OK result is only logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result of the QR code scan
		if (1 == requestCode) 
		{
			if (Activity.RESULT_OK == resultCode)
			{
				String qrCode = data.getStringExtra("extra_scan_result");
				if (qrCode != null)
				{
					// Set text box text
					EditText licenseCodeBox = (EditText) findViewById(R.id.txtLicenseCode);
					licenseCodeBox.setText(qrCode);
				}
			}
			else
				Log.d("ButtonApp", "QR Code scan failed or canceled");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_activate_license);
		// Canceled is the default, so leaving the dialog in any way reports canceled unless a
		// RESULT_OK is set later.
		this.setResult(RESULT_CANCELED);
		
		// Scan QR code button
		Button scanButton = (Button) findViewById(R.id.btnScanLicenseQR);
		scanButton.setOnClickListener(new ScanQrClickListener(this));
		
		ArrayList<String> googleAccountNames = getGoogleAccountNames();
		// The null test can't match because the method always returns a list. Calling finish does
		// not return from onCreate, so the button and help setup below still run.
		if (googleAccountNames != null && googleAccountNames.size() > 0)
		{
			// Fill Google accounts spinner with existing Google accounts
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, googleAccountNames);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			Spinner emailSelection = (Spinner) findViewById(R.id.spinEmailSelection);
			emailSelection.setAdapter(dataAdapter);
			
			emailSelection.setPromptId(R.string.select_email_prompt);
			// Preselects the first account, so an account is always chosen once the spinner is
			// filled.
			emailSelection.setSelection(0);
		}
		else
		{
			ToastHelper.showToastResId(this, R.string.no_email_account_found_on_device_for_activation);
			this.finish();
		}

		// Activate license button
		Button activateLicenseButton = (Button) findViewById(R.id.btnActivateLicense);
		activateLicenseButton.setOnClickListener(new ActivateLicenseClickListener(this));
		
		// Help button
		TextView helpLink = (TextView) findViewById(R.id.txtHelpHyperlink);
		// ORs the underline flag into the current paint flags, so flags already set stay on.
		helpLink.setPaintFlags(helpLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		helpLink.setOnClickListener(new ActivateLicenseHelpClickListener(this));
		
		// setFinishOnTouchOutside exists only from API level 11, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// Do not allow closing dialog by pressing outside the dialog window
			ActivateLicenseActivity.this.setFinishOnTouchOutside(false);
		}
		
		FontManager.applyFontToActivity(this);
	}
}
