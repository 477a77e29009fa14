/*
 * Keeps only top-level tasks, those with no parent, and drops every subtask.
 */
package com.fentebex.todopro.model;

public class SubtasksFilter extends TaskFilter {

	public boolean filter(TodoItem task) {
		return task.getParent() == null;
	}

}
