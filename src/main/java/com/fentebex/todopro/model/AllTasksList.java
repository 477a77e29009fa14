/*
 * A task list named by the caller, whose id is always set to -1.
 */
package com.fentebex.todopro.model;

import java.util.List;

public class AllTasksList extends TodoList {
	
	public AllTasksList(String name, List<TodoList> lists) {
		super(name);
		this.setId(-1);
	}

}
