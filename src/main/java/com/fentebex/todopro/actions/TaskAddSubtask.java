/*
 * Opens the task editor to create a subtask of the current task, passing the parent task's id and
 * its list id as extras.
 */
package com.fentebex.todopro.actions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentebex.todopro.R;
import com.fentebex.todopro.TaskEditActivity;

public class TaskAddSubtask extends BaseTaskItemUIAction {

	/**
	 * This field hides the inherited context; getText and actionPerformed read this one, which
	 * only the constructor sets.
	 */
	private Context context;
	
	public TaskAddSubtask(Context context) {
		this.context = context;
	}
	
	@Override
	public int getMenuIcon() {
		return R.drawable.popup_subtask;
	}

	@Override
	public CharSequence getText() {
		return context.getString(R.string.add_subtask);
	}

	@Override
	public void actionPerformed() {
		Intent addTaskIntent = new Intent(context, TaskEditActivity.class);
		Bundle bundle = new Bundle();
		// The task comes from the base class and must be set through setTask before
		// actionPerformed, as ShowTaskMenuAction does on click.
		bundle.putLong(TaskEditActivity.PARENT_TASK, task.getId());
		bundle.putLong(TaskEditActivity.TASKLIST_ID, task.getTaskListId());
		addTaskIntent.putExtras(bundle);
		
		context.startActivity(addTaskIntent);
	}

}
