/*
 * Base for task filters: the collection form returns a new list of the tasks that the per-task
 * test accepts, in input order, and leaves the input unchanged.
 */
package com.fentebex.todopro.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class TaskFilter {

	public List<TodoItem> filter(Collection<TodoItem> possibleFiltered) {
		List<TodoItem> result = new ArrayList<TodoItem>();
		for (TodoItem task : possibleFiltered) {
			boolean kept = filter(task);
			if (kept) {
				result.add(task);
			}
		}
		return result;
	}

	public abstract boolean filter(TodoItem t);

}
