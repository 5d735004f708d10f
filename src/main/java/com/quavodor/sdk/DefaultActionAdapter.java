/*
 * Array adapter over entries that map a key to a LongPressDefaultResult, turning each entry into a
 * DefaultActionRowView.
 */
package com.quavodor.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Map;

/**
 * Adapter creating default action rows
 */
class DefaultActionAdapter extends ArrayAdapter<Map.Entry<String, LongPressDefaultResult>>
{
	public DefaultActionAdapter(Context context, int resource) 
	{
		super(context, resource);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is built on every call and convertView is ignored, so each row always reflects
		// the item now at that position.
		return new DefaultActionRowView(getContext(), getItem(position));
	}
}
