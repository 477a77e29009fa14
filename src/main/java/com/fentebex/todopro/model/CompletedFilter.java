/*
 * Filter that keeps only tasks that are not yet completed.
 */
package com.fentebex.todopro.model;

public class CompletedFilter extends TaskFilter {

	public boolean filter(TodoItem task) {
		return !task.isCompleted();
	}

}
