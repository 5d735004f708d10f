/*
 * Settings panel for Waze with address search. WazeTextWatcher starts a background lookup as the
 * user types and works directly on this class's fields, and suggestionPopup holds the open
 * suggestion list. When geocodedAddress is set, getIntentData emits coordinates plus a name
 * instead of the raw text, and typing clears it. setData parses a stored geo URI back into the box
 * with the watcher turned off.
 */
package com.quavodor.app.ui.connectedappviews;

import android.content.Context;
import android.location.Address;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.quavodor.app.R;
import com.quavodor.app.actions.ActionStatus;
import com.quavodor.app.connectedapps.IntentWrapper;

import java.util.List;
import java.util.Locale;

public class WazeProperties extends ConnectedAppProperties {

	/**
	 * Set to false around programmatic setText calls so that WazeTextWatcher ignores them and
	 * neither starts a lookup nor clears the restored coordinates.
	 */
	boolean textWatcherEnabled = true;
	AsyncTask<Void, Void, List<Address>> lookupTask;
	AddressSuggestionPopup suggestionPopup;
	Address geocodedAddress;

	/**
	 * Does nothing when no popup is open, so the lifecycle hooks below can call it at any time.
	 */
	final void closeSuggestionPopup() {

		if (suggestionPopup != null) {
			suggestionPopup.dismiss();
			suggestionPopup = null;
		}
	}

	public WazeProperties(Context context) {
		super(context);
		inflate(context, R.layout.view_connected_app_properties_waze, this);

		EditText addressSearch = (EditText) findViewById(R.id.txtAddressSearch);
		addressSearch.addTextChangedListener(new WazeTextWatcher(this));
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

		if (geocodedAddress != null) {

			// For example, latitude 52.5, longitude 13.4 and the text "Home" give
			// "geo:?q=52.5,13.4&name=Home".
			return Uri.parse("geo:?q="
					+ geocodedAddress.getLatitude() + ","
					+ geocodedAddress.getLongitude() + "&name=" + searchCriteria);
		} else if (searchCriteria.trim().length() != 0) {
			return Uri.parse("geo:?q="
					+ searchCriteria);
		} else {
			return null;
		}
	}

	@Override
	public void setData(String intentUri) {
		EditText editText = (EditText) findViewById(R.id.txtAddressSearch);

		IntentWrapper wrapper = new IntentWrapper(intentUri);
		String intentData = null != wrapper.intent ? wrapper.intent.getDataString() : intentUri;

		// If "geo:?q=" is missing, indexOf gives -1 and the start index becomes -1 + 7 = 6.
		int locationStartIndex = intentData.indexOf("geo:?q=")
				+ "geo:?q=".length();
		int locationNameIndex = intentData.indexOf("name=");
		String locationData;

		//address was specified by the user
		if (-1 == locationNameIndex) { 
			// Plain query without a name; for example, "geo:?q=Main St" puts "Main St" in the box.
			locationData = intentData.substring(locationStartIndex);
			textWatcherEnabled = false;
			editText.setText(locationData);
			textWatcherEnabled = true;
		} else {
			//geo-information and name should be parsed out of the action

			String addressData = intentData.substring("name=".length()
					+ locationNameIndex);

			try {
				// locationNameIndex - 1 drops the "&" before "name=". For
				// "geo:?q=52.5,13.4&name=Home", this gives substring(7, 16) = "52.5,13.4", and
				// addressData is "Home".
				locationData = intentData.substring(locationStartIndex,
						locationNameIndex - 1);

				String coordinates[] = locationData.split(",");
				geocodedAddress = new Address(Locale.getDefault());
				geocodedAddress.setLatitude(Double.parseDouble(coordinates[0]));
				geocodedAddress
						.setLongitude(Double.parseDouble(coordinates[1]));
				
				geocodedAddress.setAddressLine(0, addressData);

			} catch (Exception e) {
				// Malformed coordinates, such as a non-numeric part or no comma, drop the geocoded
				// address, so getIntentData falls back to a plain text query built from the name.
				Log.w("PressyApp",
						"Error parsing geolocation data ("
								+ intentData + "). Using location name", e);
				geocodedAddress = null;

			}

			textWatcherEnabled = false;
			editText.setText(addressData);
			textWatcherEnabled = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		closeSuggestionPopup();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Closes the popup on every measure pass, so a layout change never leaves it at its old
		// position.
		closeSuggestionPopup();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// The popup is also closed when the panel stops being visible.
		if (visibility != View.VISIBLE)
			closeSuggestionPopup();
	}
}
