/*
 * Geocodes the owner's address search text off the UI thread and shows the matches in the owner's
 * suggestion popup. searchAddresses picks a locale, preferring the current keyboard subtype's
 * locale, and asks Geocoder for up to ten matches; any failure yields null. showResults then fills
 * a new or existing owner.suggestionPopup, or closes it when nothing was found.
 */
package com.quavodor.app.ui.connectedappviews;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.EditText;

import com.quavodor.app.R;
import com.quavodor.app.services.LocationHelper;

import java.util.List;
import java.util.Locale;

/** Async task to perform the address search and show results popup */
final class AddressSearchTask extends AsyncTask<Void, Void, List<Address>> {
	
	final WazeProperties owner;
	
	AddressSearchTask(WazeProperties p_owner) {
		super();
		this.owner = p_owner;
	}
	
	/** Tries to get list of addresses from the geocoder. Returns null if an error occurs */
	protected List<Address> searchAddresses(Void... p_nothing) {
		List<Address> results = null;
		EditText txtAddressSearch = (EditText)owner.findViewById(R.id.txtAddressSearch);
		String query = txtAddressSearch.getText().toString();
		Log.v("PressyApp", "Start searching locations for \"" + query + "\"");
		try {
			Locale currentLocale = Locale.getDefault();
			// From API 11 the keyboard subtype's locale replaces the default, so results follow
			// the language being typed; an underscore tag such as en_US becomes en-US.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
					final InputMethodManager imm = (InputMethodManager)owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					InputMethodSubtype ims = imm.getCurrentInputMethodSubtype();
		    		if(ims != null) {
		    			String localeTag = ims.getLocale();
		    			if(localeTag != null) {
		    				currentLocale = Locale.forLanguageTag(localeTag.replace('_', '-'));
		    			}
		    		}
				} catch (Exception ex) {
					Log.w("PressyApp", "Can't get input method locale. using default", ex);
					// Any failure while reading the subtype falls back to the default locale
					// instead of ending the search.
					currentLocale = Locale.getDefault();
				}
			}
			Geocoder geocoder = new Geocoder(owner.getContext(), currentLocale);
			// At most 10 results are asked for; a null or empty list is returned unchanged and
			// later closes the popup.
			List<Address> rawResults = geocoder.getFromLocationName(query, 10);
			results = rawResults;
			if (null != rawResults && rawResults.size() > 0) {
				Log.d("PressyApp", "Found " + rawResults.size() + " locations for \"" + query + "\"");
				for (Address address : rawResults) {
					Log.v("PressyApp", LocationHelper.formatAddress(address));
				}
			} else {
				Log.d("PressyApp", "Found no locations for \"" + query + "\"");
			}
			Log.v("PressyApp", "Finished searching locations for \"" + query + "\"");
		} catch(Exception ex) {
			// A Geocoder error ends the search with null, which showResults treats like no
			// results.
			Log.w("PressyApp", "Error getting locations", ex);
			results = null;
		}
		return results;
	}
	
	/** Shows the addresses in a popup. If no addresses are given nothing is shown */
	protected void showResults(List<Address> locations) {
		if(null != locations && locations.size() > 0) {
			// create the popup if it doesn't exist
			if(null == owner.suggestionPopup) {
				owner.suggestionPopup = new AddressSuggestionPopup(owner, owner.getContext(), locations);
			} else {
				owner.suggestionPopup.setAddresses(locations);
			}
			// show it
        	owner.suggestionPopup.show();
		} else {
			// Null or empty results close any popup left open by an earlier search.
			owner.closeSuggestionPopup();
		}
	}

	@Override
	protected List<Address> doInBackground(Void... p_params) {
		return searchAddresses(p_params);
	}
	
	@Override
	protected void onPostExecute(List<Address> p_results) {
		showResults(p_results);
	}
}
