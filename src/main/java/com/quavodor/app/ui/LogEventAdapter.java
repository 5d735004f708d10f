/*
 * Adapter that shows event log entries. Each getView call builds a new LogEventView for the entry,
 * so neither convertView nor the item layout given to the base class is used for the rows.
 */
package com.quavodor.app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quavodor.app.data.EventLog;

import java.util.List;

public class LogEventAdapter extends ArrayAdapter<EventLog> {

	public LogEventAdapter(Context context, List<EventLog> items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return new LogEventView(getContext(), getItem(position));
	}

}
