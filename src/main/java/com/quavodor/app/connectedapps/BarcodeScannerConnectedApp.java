/*
 * Connected app entry for a barcode scanner package that keeps the inherited launch behaviour and
 * only supplies a bundled icon and a fallback name.
 */
package com.quavodor.app.connectedapps;

import android.content.Context;

import com.quavodor.app.R;

public class BarcodeScannerConnectedApp extends LaunchableConnectedApp
{
	protected BarcodeScannerConnectedApp()
	{
		super("com.google.zxing.client.android");
	}

	@Override
	protected int getIconResource()
	{
		return R.drawable.ic_connected_app_icon_barcode_scanner;
	}
	
	@Override
	protected String getFallbackLabel(Context context)
	{
	    return context.getString(R.string.connected_app_name_barcode_scanner);
	}	
}
