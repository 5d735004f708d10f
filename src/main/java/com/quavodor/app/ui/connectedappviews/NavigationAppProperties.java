/*
 * Settings panel for a generic navigation app that turns the search box text into a geo:?q= URI
 * and back. validate rejects blank text, and setData strips the prefix from a stored URI to refill
 * the box.
 */
package com.quavodor.app.ui.connectedappviews;

import android.content.Context;
import android.net.Uri;
import android.widget.EditText;

import com.quavodor.app.R;
import com.quavodor.app.actions.ActionStatus;
import com.quavodor.app.connectedapps.IntentWrapper;

public class NavigationAppProperties extends ConnectedAppProperties {

	public NavigationAppProperties(Context context) {
		super(context);
		inflate(context, R.layout.view_connected_app_properties_navigation_app,
				this);
	}

	@Override
	public ActionStatus validate() {
		EditText addressSearch = (EditText) findViewById(R.id.txtAddressSearch);
		if (addressSearch.getText().toString().trim().length() == 0) {
			return new ActionStatus(
					false,
					getContext()
							.getString(
									R.string.navigation_app_validation_error_must_enter_search_criteria));
		} else {
			return ActionStatus.getEmpty();
		}
	}

	@Override
	public Uri getIntentData() {
		EditText addressSearch = (EditText) findViewById(R.id.txtAddressSearch);
		String searchCriteria = addressSearch.getText().toString();
		if (searchCriteria.trim().length() == 0) {
			return null;
		} else {
			// The text is appended without encoding; for example, "Main St 5" gives "geo:?q=Main
			// St 5".
			return Uri.parse("geo:?q="
					+ searchCriteria);
		}
	}

	@Override
	public void setData(String intentUri) {
		// Reverses getIntentData by cutting off the "geo:?q=" prefix that getIntentData always
		// writes. A URI that yields no intent is that data itself.
		IntentWrapper intentWrapper = new IntentWrapper(intentUri);

		((EditText) findViewById(R.id.txtAddressSearch))
				.setText((null != intentWrapper.intent ? intentWrapper.intent.getDataString() : intentUri).substring(
						"geo:?q=".length()));
	}
}
