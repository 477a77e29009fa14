/*
 * Shared base for per-task actions: it holds the task and context the action works on, and routes
 * the view-taking entry point into the no-argument actionPerformed that subclasses implement.
 */
package com.fentebex.todopro.actions;

import android.content.Context;
import android.view.View;

import com.fentebex.todopro.model.TodoItem;

public abstract class BaseTaskItemUIAction implements TaskItemUIAction {
	protected TodoItem task;
	protected Context context;
	
	/**
	 * Leaves task and context null; callers set them through the setters or subclass fields before
	 * actionPerformed runs.
	 */
	public BaseTaskItemUIAction() {
		
	}
	
	public BaseTaskItemUIAction(TodoItem task, Context context) {
		this.task = task;
		this.context = context;
	}
	
	@Override
	public void setTask(TodoItem task) {
		this.task = task;
	}

	public TodoItem getTask() {
		return task;
	}
	
	@Override
	public void setContext(Context context) {
		this.context = context;
	}
	
	public Context getContext() {
		return context;
	}
	
	public void actionPerformed(View view) {
		this.actionPerformed();
	}
	
	public abstract void actionPerformed();

}
