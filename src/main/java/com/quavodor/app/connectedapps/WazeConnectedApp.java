/*
 * Connected app whose intent is a generic view action limited to a fixed package, paired with a
 * WazeProperties settings view returned from createUiAction.
 */
package com.quavodor.app.connectedapps;

import android.content.Context;
import android.content.Intent;

import com.quavodor.app.R;
import com.quavodor.app.connectedapps.IntentWrapper.IntentType;
import com.quavodor.app.ui.connectedappviews.ConnectedAppProperties;
import com.quavodor.app.ui.connectedappviews.WazeProperties;

public class WazeConnectedApp extends ConnectedApp {

	public WazeConnectedApp() {
		super("com.waze");
	}

	@Override
	protected int getIconResource() {
		return R.drawable.ic_connected_app_icon_waze;
	}

	@Override
	protected String getFallbackLabel(Context context) {
		return context.getString(R.string.connected_app_name_waze);
	}

	@Override
	public IntentWrapper createIntent(Context context, ConnectedAppProperties connectedAppProperties) {
		// The intent carries no data URI and ignores the passed properties; setPackage limits
		// resolution to the target app's activities that accept ACTION_VIEW with the default
		// category.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setPackage("com.waze");
		return new IntentWrapper(getPackageName(), IntentType.Activity, intent);
	}

	@Override
	public ConnectedAppProperties createUiAction(Context context) {
		return new WazeProperties(context);
	}

}
