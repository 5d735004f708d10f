/*
 * Shows the task list only while "launch task" is checked in the Tasker options group, and hides
 * it with GONE otherwise so that it takes no space in the layout.
 */
package com.quavodor.app.ui.connectedappviews;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.quavodor.app.R;

class TaskerCheckListener implements OnCheckedChangeListener {
	
	final TaskerProperties owner;
	
	TaskerCheckListener(TaskerProperties owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		View tasksGroup = owner.findViewById(R.id.radioGroupTaskerTasks);
		if (R.id.radioTaskerLaunchTask == checkedId) {
			tasksGroup.setVisibility(View.VISIBLE);
		} else {
			tasksGroup.setVisibility(View.GONE);
		}
	}
}
