/*
 * Shows a list of geocoded Address objects as single-line text rows, formatting each one through
 * LocationHelper and applying the app typeface. The WazeProperties owner is stored when the
 * adapter is built.
 */
package com.quavodor.app.ui.connectedappviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavodor.app.services.FontManager;
import com.quavodor.app.services.LocationHelper;

import java.util.List;

@SuppressLint({"InflateParams", "ViewHolder"})
public class AddressAdapter extends ArrayAdapter<Address> {
	
	final WazeProperties owner;

	public AddressAdapter(WazeProperties owner,
			Context context, List<Address> addresses) {
		super(context, android.R.layout.simple_list_item_1, addresses);
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		// The formatted text decides the row. Non-empty text gets a freshly inflated
		// simple_list_item_1 row; null or empty text falls back to ArrayAdapter's default row for
		// the same item.
		String addressText = LocationHelper.formatAddress(getItem(position));

		View view;
		if (addressText != null && addressText.length() > 0) {
			// convertView is not reused on this path, so each call inflates a new row. The cast
			// relies on simple_list_item_1 having a TextView as its root view.
			view = LayoutInflater.from(getContext()).inflate(
					android.R.layout.simple_list_item_1, null);
			TextView textView = (TextView) view;
			textView.setText(addressText);
			textView.setTypeface(FontManager.getTypeface(this.getContext()));
		} else {
			view = super.getView(position, convertView, parent);
		}

		return view;
	}
}
