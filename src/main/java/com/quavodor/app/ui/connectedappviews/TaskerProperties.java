/*
 * Settings panel for Tasker: the user chooses between launching the app and launching one of its
 * tasks, and the task names are read from Tasker's content provider. Tasker's status is tested at
 * construction, where blocked access hides the task option and shows a toast, and again in
 * validate, which also rejects a missing permission. getLaunchTaskIntent wraps the checked task
 * name in a TaskerIntent, and setData restores a stored intent by matching its task_name extra
 * against the button labels.
 */
package com.quavodor.app.ui.connectedappviews;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavodor.app.R;
import com.quavodor.app.actions.ActionStatus;
import com.quavodor.app.connectedapps.IntentWrapper;
import com.quavodor.app.connectedapps.TaskerIntent;
import com.quavodor.app.connectedapps.TaskerIntent.Status;
import com.quavodor.app.services.ToastHelper;

public class TaskerProperties extends ConnectedAppProperties {
	
	public TaskerProperties(Context context) {
		super(context);
		
		inflate(context, R.layout.view_connected_app_properties_tasker, this);
		((RadioGroup) findViewById(R.id.radioGroupTaskerOptions)).setOnCheckedChangeListener(new TaskerCheckListener(this));
		
		RadioButton radioLaunchTask = (RadioButton)findViewById(R.id.radioTaskerLaunchTask);
		
		// The early return also skips the provider query, so the task list stays empty as well as
		// hidden.
		TaskerIntent.Status status = TaskerIntent.testStatus(getContext());
		if (Status.AccessBlocked == status) {
			radioLaunchTask.setVisibility(View.GONE);
			ToastHelper.showToastResId(context, R.string.launching_external_tasks_is_not_enabled_on_tasker_settings);
			return;
		}
		
		Uri uri = Uri.parse("content://net.dinglisch.android.tasker/tasks");
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, null, null, null, null);
		
		// A null or empty result hides the launch-task option, leaving "launch app" as the only
		// choice.
		if (cursor == null || cursor.getCount() <= 0) {
			radioLaunchTask.setVisibility(View.GONE);
			if (cursor != null) {
				cursor.close();
			}
		} else {
			radioLaunchTask.setVisibility(View.VISIBLE);
			
			RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroupTaskerTasks);
			int nameColumnIndex = cursor.getColumnIndex("name");
			while (cursor.moveToNext()) {
				String name = cursor.getString(nameColumnIndex);
				
				// A task name serves as both the label and the identity of its button.
				// getLaunchTaskIntent sends the label text and setData matches on it, so two tasks
				// with the same name cannot be told apart.
				addTaskButton(name, radioGroup);
				Log.v("PressyApp", name);
					
				
			} 
			
			cursor.close();
		}
		
	}
	
	private void addTaskButton(String taskName, RadioGroup radioGroup) {
		
		// The button is inflated without a parent, so its width and height params are set by hand.
		RadioButton taskButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.view_pressy_radio_button, null);
		taskButton.setText(taskName);
		taskButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		radioGroup.addView(taskButton);
	}

	@Override
	public ActionStatus validate() {
		
		RadioButton radioLaunchTask = ((RadioButton)findViewById(R.id.radioTaskerLaunchTask));
		
		if (true == radioLaunchTask.isChecked()) {
			
			RadioGroup tasksGroup = ((RadioGroup)findViewById(R.id.radioGroupTaskerTasks));
			// -1 means that no task in the group is checked.
			if (-1 == tasksGroup.getCheckedRadioButtonId()) {
				return new ActionStatus(false, getContext().getString(R.string.tasker_no_task_selected_to_launch));
			} else {
				// The status is tested again because NoPermission is caught only here, and
				// AccessBlocked may have appeared after the panel was built.
				TaskerIntent.Status taskerStatus = TaskerIntent.testStatus(getContext());
				if (Status.AccessBlocked == taskerStatus) {
					return new ActionStatus(false, getContext().getString(
							R.string.launching_external_tasks_is_not_enabled_on_tasker_settings));
				} else if (Status.NoPermission == taskerStatus) {
					return new ActionStatus(false, getContext().getString(R.string.tasker_no_permission_to_launch_tasks));
				}
			}
		}
				
		return ActionStatus.getEmpty();
	}

	@Override
	public Uri getIntentData() {
		return null;  // the whole intent is built in getLaunchTaskIntent
	}
	
	public Intent getLaunchTaskIntent() {
		RadioButton radioLaunchTask = ((RadioButton)findViewById(R.id.radioTaskerLaunchTask));
		// Returns null when "launch app" is chosen or when no task is checked.
		if (true == radioLaunchTask.isChecked()) {
			
			RadioGroup tasksGroup = ((RadioGroup)findViewById(R.id.radioGroupTaskerTasks));
			if (-1 != tasksGroup.getCheckedRadioButtonId()) {
				
				RadioButton selectedTask = (RadioButton) findViewById(tasksGroup.getCheckedRadioButtonId());
				// The button's text is the task name, as set in addTaskButton.
				return new TaskerIntent(selectedTask.getText().toString());
			}
		} 
		
		return null;
	}

	@Override
	public void setData(String intentUri) {
		
		IntentWrapper intentWrapper = new IntentWrapper(intentUri);
		
		if (intentWrapper.intent == null)
			return;
		
		// Any other action checks "launch app" instead.
		if (true == intentWrapper.intent.getAction().equals("net.dinglisch.android.tasker.ACTION_TASK")) {
			
			((RadioButton)findViewById(R.id.radioTaskerLaunchTask)).setChecked(true);
			
			String taskName = intentWrapper.intent.getStringExtra("task_name");
			if (null != taskName) {
				RadioGroup tasksGroup = ((RadioGroup)findViewById(R.id.radioGroupTaskerTasks));
				// If no button label equals the saved name, "launch task" stays checked with
				// nothing selected, and validate reports that no task was chosen.
				for (int i=0; i < tasksGroup.getChildCount(); ++i){
					RadioButton currentTaskButton = (RadioButton)tasksGroup.getChildAt(i);
					if (true == currentTaskButton.getText().toString().equals(taskName)) {
						currentTaskButton.setChecked(true);
						break;
					}
				}
			}
			
		} else {
			((RadioButton)findViewById(R.id.radioTaskerLaunchApp)).setChecked(true);
		} 
		
	}
}
