/*
 * Connected app that opens a chat the user picked: createUiAction returns a WhatsAppContactView,
 * and createIntent later reads the selected contact's intent back from that same view object.
 */
package com.quavodor.app.connectedapps;

import android.content.Context;
import android.content.Intent;

import com.quavodor.app.R;
import com.quavodor.app.connectedapps.IntentWrapper.IntentType;
import com.quavodor.app.ui.connectedappviews.ConnectedAppProperties;
import com.quavodor.app.ui.connectedappviews.WhatsAppContactView;

public class WhatsAppConnectedApp extends ConnectedApp {

	protected WhatsAppConnectedApp() {
		super("com.whatsapp");
	}

	@Override
	protected int getIconResource() {
		return R.drawable.ic_connected_app_icon_whatsapp;
	}

	@Override
	protected String getFallbackLabel(Context context) {
		return context.getString(R.string.connected_app_name_whatsapp);
	}

	@Override
	public IntentWrapper createIntent(Context context, ConnectedAppProperties connectedAppProperties) {
		IntentWrapper res = null;
		// Null properties yield a null wrapper; any other value must be a WhatsAppContactView or
		// the cast throws, and its intent is wrapped as is, even when it is null.
		if (connectedAppProperties != null) {
			Intent selectedContactIntent = ((WhatsAppContactView) connectedAppProperties).getSelectedContactIntent();
			res = new IntentWrapper(getPackageName(), IntentType.Activity, selectedContactIntent);
		}
		return res;
	}

	@Override
	public ConnectedAppProperties createUiAction(Context context) {
		return new WhatsAppContactView(context);
	}
}
