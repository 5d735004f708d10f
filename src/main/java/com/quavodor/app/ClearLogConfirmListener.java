/*
 * Handles confirmation of clearing the event log: it deletes the stored events, then empties the
 * list shown on screen.
 */
package com.quavodor.app;

import android.content.DialogInterface;
import android.widget.ListView;

import com.quavodor.app.services.StatisticsLoggerServices;
import com.quavodor.app.ui.LogEventAdapter;

class ClearLogConfirmListener implements DialogInterface.OnClickListener {

    final EventLogActivity activity;

    ClearLogConfirmListener(EventLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        StatisticsLoggerServices.clearEventLog(activity);
        // The adapter is cast to LogEventAdapter and cleared so the view matches the empty store
        // without reloading; any other adapter type throws ClassCastException.
        final ListView listEvents = (ListView) activity.findViewById(R.id.listEvents);
        ((LogEventAdapter) listEvents.getAdapter()).clear();
    }
}
