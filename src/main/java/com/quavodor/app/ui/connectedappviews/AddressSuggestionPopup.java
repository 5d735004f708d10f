package com.quavodor.app.ui.connectedappviews;

import android.content.Context;
import android.location.Address;
import android.support.v7.widget.br;
import android.view.View;

import java.util.List;

/**
 * A popup list with geocoder suggested locations
 */
class AddressSuggestionPopup extends br {
	
	final WazeProperties owner;
	
	public AddressSuggestionPopup(WazeProperties p_owner, Context context, List p_addresses) {
		super(context);
		this.owner = p_owner;
		setAddresses(p_addresses);
		a(owner);
		h(1);
		owner.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		g(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		e(owner.getWidth());
		a(new SuggestionClickListener(this, owner));
	}
	
	public void setAddresses(List<Address> p_addresses) {
		a(new AddressAdapter(owner, owner.getContext(), p_addresses));
	}
}
