/*
 * Applies a chosen suggestion to the WazeProperties form. It moves focus to the view below the
 * form, or hides the keyboard when there is none. It then stores the picked Address as
 * geocodedAddress, writes its formatted text into the search field and closes the popup.
 */
package com.quavodor.app.ui.connectedappviews;

import android.content.Context;
import android.location.Address;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.quavodor.app.R;
import com.quavodor.app.services.LocationHelper;

class SuggestionClickListener implements AdapterView.OnItemClickListener {

	final AddressSuggestionPopup popup;
	final WazeProperties owner;
	
	SuggestionClickListener(AddressSuggestionPopup p_popup, WazeProperties p_owner) {
		this.popup = p_popup;
		this.owner = p_owner;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onItemClick(AdapterView<?> p_adapterView, View p_selectedView, int p_pos, long p_id) {
		// when user selects an address do the following:
		// 1. move focus on to the next control
		// 2. put selected value in address search field
		// 3. hide the suggestions list
		View next = popup.owner.focusSearch(View.FOCUS_DOWN);
		if(null != next) {
			next.requestFocus();
		} else {
			final InputMethodManager imm = (InputMethodManager)popup.owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(popup.owner.getWindowToken(), 0);
		}
		popup.owner.geocodedAddress = (Address) p_adapterView.getAdapter().getItem(p_pos);
		// textWatcherEnabled is false only around this setText and is set back right after, so a
		// watcher that honours the flag ignores this write.
		popup.owner.textWatcherEnabled = false;
		((EditText)popup.owner.findViewById(R.id.txtAddressSearch)).setText(LocationHelper.formatAddress(popup.owner.geocodedAddress));
		popup.owner.textWatcherEnabled = true;
		popup.owner.closeSuggestionPopup();
	}
}
