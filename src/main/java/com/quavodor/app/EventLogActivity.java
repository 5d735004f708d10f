/*
 * Shows the event log screen. It displays the total executed-actions counter from stored settings
 * and a list of logged events from the statistics logger. A toolbar menu offers clear, export and
 * share. Clearing asks first through a yes/no dialog whose listeners get this activity. Export and
 * share both write the log to a file first, then either report the file path or send the file as
 * CSV.
 */
package com.quavodor.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quavodor.app.data.EventLog;
import com.quavodor.app.services.PressySettings;
import com.quavodor.app.services.FontManager;
import com.quavodor.app.services.StatisticsLoggerServices;
import com.quavodor.app.services.ToastHelper;
import com.quavodor.app.ui.LogEventAdapter;
import com.quavodor.sdk.PressyDialog;

import java.io.File;
import java.util.ArrayList;

public class EventLogActivity extends ActionBarActivity 
{
	/**
	 * Reads "TotalExecutedActions" with a default of 0, so an unset counter shows as 0.
	 */
	protected void updateTotalExecutedActions()
	{
		int total = PressySettings.getInt(this, "TotalExecutedActions", 0);
		TextView txtStepText = (TextView)findViewById(R.id.txtTotalExecutedActions);
		txtStepText.setText(getString(R.string.total_executed_actions, total));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_log);
		
		Toolbar tbActionBar = (Toolbar) findViewById(R.id.actionBar);
		setSupportActionBar(tbActionBar);
		// The header text view shows the title.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		TextView headerText = (TextView) findViewById(R.id.txtHeader);
		headerText.setText(R.string.title_activity_event_log);

		updateTotalExecutedActions();
		
		// Reset counters button
		Button btnResetCounters = (Button) findViewById(R.id.btnResetTotalExecutedActions);
		btnResetCounters.setOnClickListener(new ResetCountersClickListener(this));
		
		// The adapter holds the events fetched once here at creation.
		ArrayList<EventLog> logs = StatisticsLoggerServices.getEventLogs(this);
		LogEventAdapter adapter = new LogEventAdapter(this, logs);
		
		ListView listViewEvents = (ListView)findViewById(R.id.listEvents);
		listViewEvents.setAdapter(adapter);
		
		FontManager.applyFontToActivity(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.event_log_activity_actions, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Stays false for any item other than the three known IDs, and the superclass is not
		// consulted.
		boolean result = false;
		
		if (R.id.action_clear_event_log == item.getItemId())
		{
			result = true;
			// Ask to clear log
			PressyDialog dialog = new PressyDialog(this);
			dialog.setTitle(R.string.action_clear_event_log);
			dialog.setMessageRes(R.string.are_you_sure_clear_event_log);
			dialog.addButton(android.R.string.yes, new ClearLogConfirmListener(this));
			dialog.addButton(android.R.string.no, new ClearLogCancelListener(this));
			dialog.show();
		}
		else if (R.id.action_export_event_log == item.getItemId())
		{
			result = true;
			// exportEventLog returns the written file's path, or null when export fails.
			String path = StatisticsLoggerServices.exportEventLog(this);
			// The null check treats a failed export as an error instead of passing a null path
			// into the message.
			if (path != null)
			{
				// On success, show location of exported file
				ToastHelper.showToastText(this, getString(R.string.event_log_exported, path));
			}
			else
			{
				// On failure, show error message
				ToastHelper.showToastResId(this, R.string.event_log_export_failed);
			}
		}
		else if (R.id.action_share_event_log == item.getItemId())
		{
			result = true;
			// When export fails here, nothing is shown to the user.
			String path = StatisticsLoggerServices.exportEventLog(this);
			if (path != null)
			{
				// SEND_MULTIPLE with a one-element list puts the single CSV file URI under
				// EXTRA_STREAM.
				Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
				shareIntent.setType("text/csv");
				ArrayList<Uri> fileUris = new ArrayList<Uri>();
				fileUris.add(Uri.fromFile(new File(path)));
				shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
				// startActivity throws when no app can handle the intent. Catching it keeps the
				// menu action from crashing the screen.
				try
				{
					// Open share dialog
					startActivity(shareIntent);
				}
				catch(Exception ex)
				{
					Log.e("ButtonApp", "Error trying to share event log", ex);
				}
			}
		}
		
		return result;
	}
}
