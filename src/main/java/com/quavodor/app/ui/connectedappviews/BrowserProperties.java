package com.quavodor.app.ui.connectedappviews;

import android.content.Context;
import android.net.Uri;
import android.widget.EditText;

import com.quavodor.app.R;
import com.quavodor.app.actions.ActionStatus;
import com.quavodor.app.connectedapps.IntentWrapper;

public class BrowserProperties extends ConnectedAppProperties {

	public BrowserProperties(Context context) {
		super(context);
		inflate(context, R.layout.view_connected_app_properties_browser, this);
	}

	@Override
	public ActionStatus validate() {
		EditText urlTextBox = (EditText) findViewById(R.id.txtBrowserURL);
		String url = urlTextBox.getText().toString();
		// Whitespace-only input counts as empty.
		if (url.trim().length() == 0) {
			return new ActionStatus(
					false,
					getContext().getString(
							R.string.browser_validation_error_must_enter_url));
		} else {
			return ActionStatus.getEmpty();
		}

	}

	@Override
	public Uri getIntentData() {
		EditText urlTextBox = (EditText) findViewById(R.id.txtBrowserURL);
		String url = urlTextBox.getText().toString();

		if (url.trim().length() == 0) {
			return null;
		} else {
			// An address without a scheme is given http; one with http or https keeps it as is.
			if (false == url.startsWith("http://") && false == url.startsWith("https://")) {
				url = "http://" + url;
			}
			return Uri.parse(url);
		}
	}

	@Override
	public void setData(String intentUri) {
		EditText urlTextBox = (EditText) findViewById(R.id.txtBrowserURL);

		// A stored "package<tab>type<tab>intent" value gives its intent's URL; any other value goes
		// into the box as is.
		IntentWrapper wrapper = new IntentWrapper(intentUri);
		urlTextBox.setText(null != wrapper.intent ? wrapper.intent.getDataString() : intentUri);
	}
}
