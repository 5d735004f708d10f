/*
 * Starts the QR scan activity with request code 1 after registering the owning view as the result
 * handler, so the view's handleActivityResult receives the scanned code; the view's context must
 * be an Activity.
 */
package com.quavodor.app.ui.activation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quavodor.app.ActivityResultRegistry;
import com.quavodor.app.QRScanActivity;

class ScanQrClickListener implements View.OnClickListener {
	
	final LicenseActivationView view;
	
	ScanQrClickListener(LicenseActivationView p_view) {
		this.view = p_view;
	}
	
	@Override
	public void onClick(View p_clickedView) {
		ActivityResultRegistry.setHandler(view);
		Intent scanQRIntent = new Intent(view.getContext(), QRScanActivity.class);
		((Activity)view.getContext()).startActivityForResult(scanQRIntent, 1);
	}

}
