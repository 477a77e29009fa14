/*
 * Hands out one shared filter instance that keeps only completed tasks.
 */
package com.fentebex.todopro.model;

public class FilterFactory {

	private static final TaskFilter completedFilter = new TaskFilter() {
		@Override
		public boolean filter(TodoItem t) {
			return t.isCompleted();
		}
	};
	
	public static TaskFilter getCompletedFilter() {
		return completedFilter;
	}
	
}
