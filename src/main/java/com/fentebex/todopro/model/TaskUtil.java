/*
 * Tree operations on tasks: copying a task with its whole subtree, moving a subtree to another
 * list, and flipping completion for a task and all its descendants.
 */
package com.fentebex.todopro.model;

import java.util.Collection;
import java.util.List;

public class TaskUtil {

	public static TodoItem copy(TodoItem task) {
		return copy(task, null, false);
	}

	public static TodoItem copy(TodoItem task, boolean copyFull) {
		return copy(task, null, copyFull);
	}
	
	/**
	 * Each copy gets id -1 and is linked to the given parent. The method recurses so that every
	 * child copy gets the new item as its parent. A plain copy starts open with alarm time 0; a
	 * full copy also keeps the completion state, completion date and alarm time.
	 */
	public static TodoItem copy(TodoItem task, TodoItem parent, boolean copyFull) {
		long taskListId = task.getTaskListId();
		TodoItem resultItem;
		if (!copyFull) {
			resultItem = new TodoItem(-1, null, false, task.getTitle(), 0l, 0, task.getTimeSpent(), task.getFlags(), taskListId, task.getPriority(), task.getNotes(), task.getDueDate(), false);
		} else {
			resultItem = new TodoItem(-1, null, task.isCompleted(), task.getTitle(), 0l, task.getAlarmTime(), task.getTimeSpent(), task.getFlags(), taskListId, task.getPriority(), task.getNotes(), task.getDueDate(), false);
			resultItem.setDateCompleted(task.getDateCompleted());
		}
		resultItem.setParent(parent);
		Collection<TodoItem> children = task.getChildren();
		if (children.size() > 0) {
			for (TodoItem child : children) {
				copy(child, resultItem, copyFull);
			}
		}
		return resultItem;
	}
	
	public static void move(TodoItem task, TodoList newList, TodoList oldList) {
		task.setTaskListId(newList.getId());
		Collection<TodoItem> children = task.getChildren();
		for (TodoItem child : children) {
			move(child, newList, oldList);
		}
	}

	public static TodoItem move(TodoItem source, long taskList) {
		TodoItem resultItem = copy(source, true);
		resultItem.setTaskListId(taskList);
		return resultItem;
	}

	/**
	 * The new status comes from the root and is applied to every descendant, so a subtree with
	 * mixed states becomes uniform. Only the root is flagged as having unsaved changes, and a
	 * completion date is set only when completing.
	 */
	public static void toggleStatus(TodoItem task) {
		boolean newStatus = !task.isCompleted();
		task.setUnsavedChanges(true);
		setStatusRecursive(task, newStatus);
	}
	
	private static void setStatusRecursive(TodoItem item, boolean status) { 
		item.setCompleted(status);
		if (status) {
			item.setDateCompleted(System.currentTimeMillis());
		}
		List<TodoItem> children = item.getChildren();
		for (TodoItem child : children) {
			setStatusRecursive(child, status);
		}
	}

}
