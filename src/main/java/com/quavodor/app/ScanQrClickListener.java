/*
 * Opens the QR scanner activity for a result, so ActivateLicenseActivity receives the scan tagged
 * with request code 1.
 */
package com.quavodor.app;

import android.content.Intent;
import android.view.View;

class ScanQrClickListener implements View.OnClickListener
{
	final ActivateLicenseActivity activity;
	
	ScanQrClickListener(ActivateLicenseActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent(this.activity, QRScanActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
