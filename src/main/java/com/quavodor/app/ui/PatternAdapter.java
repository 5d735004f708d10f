/*
 * Adapter that shows trigger patterns by creating a new PatternDropdownItemView for each row. The
 * resource passed to the constructor is not used for these rows, because getView builds its own
 * view.
 */
package com.quavodor.app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quavodor.sdk.PressyPattern;

import java.util.List;

public class PatternAdapter extends ArrayAdapter<PressyPattern> {

	public PatternAdapter(Context context, int resource, List<PressyPattern> objects) {
		super(context, resource, objects);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PressyPattern pattern = getItem(position);
		return new PatternDropdownItemView(getContext(), pattern);
	}

}
