/*
 * Unchecked error for synchronization. The synchronizer throws the message-only form when its
 * retry counter runs out. The other two constructors record an operation with a local and Google
 * task, or a local and Google list, and leave the message null.
 */
package com.fentebex.todopro.google;

import com.google.api.services.tasks.model.Task;
import com.google.api.services.tasks.model.TaskList;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

public class SynchronizationException extends RuntimeException {
	
	/**
	 * It has no constants, so null is the only value an Operation argument can take.
	 */
	public static enum Operation {
		;
	}
	
	private Operation operation;
	private TodoItem todoItem;
	private com.google.api.services.tasks.model.Task googleTask;
	private TodoList todoList;
	private TaskList googleTaskList;

	public SynchronizationException(String detailMessage) {
		super(detailMessage);
	}

	public SynchronizationException(Operation operation, TodoItem todoTask, Task googleTask) {
		this.operation = operation;
		this.todoItem = todoTask;
		this.googleTask = googleTask;
	}
	
	public SynchronizationException(Operation operation, TodoList todoList, TaskList googleTaskList) {
		this.operation = operation;
		this.todoList = todoList;
		this.googleTaskList = googleTaskList;
	}
	
}
