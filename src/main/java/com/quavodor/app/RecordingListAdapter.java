/*
 * ArrayAdapter of recording files that builds a new RecordingItemView for every row and formats
 * timestamps relative to the start of today.
 */
package com.quavodor.app;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class RecordingListAdapter extends ArrayAdapter<File> {

    public RecordingListAdapter(Context context, int textViewResourceId, ArrayList<File> objects) {
        super(context, textViewResourceId, objects);
    }

    final String formatTime(long timestamp) {
        // The calendar starts at the current moment, then hours, minutes and seconds are zeroed to
        // get today's midnight.
        final Calendar c = new GregorianCalendar();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        final Date startOfToday = c.getTime();
        final Date takenDate = new Date(timestamp);
        final String timeStr = DateFormat.getTimeFormat(getContext()).format(takenDate);
        // Example: a file from 09:30 today shows only the time, while one from yesterday at 23:00
        // shows the date and then the time, both in the device's formats.
        return (true == takenDate.before(startOfToday)) ?
                DateFormat.getDateFormat(getContext()).format(takenDate)
                        + " " + timeStr : timeStr;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final File recording = getItem(position);
        // convertView is never reused, so each call creates a new row view.
        return new RecordingItemView(this, getContext(), recording);
    }
}
