/*
 * A dropdown anchored to the WazeProperties view that lists geocoded addresses through
 * AddressAdapter and passes clicks to SuggestionClickListener. setAddresses replaces the whole
 * adapter, which is how AddressSearchTask refreshes a popup that already exists.
 */
package com.quavodor.app.ui.connectedappviews;

import android.content.Context;
import android.location.Address;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;

import java.util.List;

/**
 * A popup list with geocoder suggested locations
 */
class AddressSuggestionPopup extends ListPopupWindow {
	
	final WazeProperties owner;
	
	public AddressSuggestionPopup(WazeProperties p_owner, Context context, List p_addresses) {
		super(context);
		this.owner = p_owner;
		setAddresses(p_addresses);
		setAnchorView(owner);
		// INPUT_METHOD_NEEDED keeps the soft keyboard available while the list is open, so typing
		// in the search field can go on.
		setInputMethodMode(INPUT_METHOD_NEEDED);
		owner.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(owner.getWidth());
		setOnItemClickListener(new SuggestionClickListener(this, owner));
	}
	
	public void setAddresses(List<Address> p_addresses) {
		setAdapter(new AddressAdapter(owner, owner.getContext(), p_addresses));
	}
}
