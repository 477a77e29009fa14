/*
 * Keeps a task only if none of its ancestors, found by walking up getParent, is collapsed;
 * top-level tasks always pass.
 */
package com.fentebex.todopro.model;

public class ExpandedFilter extends TaskFilter {

	public boolean filter(TodoItem task) {
		TodoItem parent = task.getParent();
		while (parent != null) {
			if (parent.isCollapsed()) {
				return false;
			}
			parent = parent.getParent();
		}
		return true;
	}

}
