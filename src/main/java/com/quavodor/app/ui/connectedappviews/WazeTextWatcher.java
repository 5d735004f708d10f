/*
 * Reacts to edits in the Waze search box by cancelling any running lookup and starting a new one
 * when the text is longer than three characters, or closing the suggestions when it is shorter.
 * Each handled edit clears the owner's geocodedAddress, so old coordinates are not kept for new
 * text.
 */
package com.quavodor.app.ui.connectedappviews;

import android.text.Editable;
import android.text.TextWatcher;

class WazeTextWatcher implements TextWatcher {

	final WazeProperties owner;

	WazeTextWatcher(WazeProperties owner) {
		this.owner = owner;
	}

	@Override
	public synchronized void afterTextChanged(Editable s) {

		if (true == owner.textWatcherEnabled) {

			if (owner.lookupTask != null) {
				owner.lookupTask.cancel(true);
				owner.lookupTask = null;
			}

			// For example, "Main" (four characters) starts a search, while "Mai" only closes the
			// popup.
			if (s.toString().length() > 3) {
				owner.lookupTask = new AddressSearchTask(owner);
				owner.lookupTask.execute();

			} else {
				owner.closeSuggestionPopup();
			}
			owner.geocodedAddress = null;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	

	}

}
