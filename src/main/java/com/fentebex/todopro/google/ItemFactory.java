/*
 * Converts between local lists and items and Google TaskList and Task objects. The synchronizer
 * compares the calculateHash of a local object with that of its Google counterpart, so matching
 * content must hash equally.
 */
package com.fentebex.todopro.google;

import com.google.api.services.tasks.model.Task;
import com.google.api.services.tasks.model.TaskList;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

public interface ItemFactory {

	TodoList createList(Object googleList);
	TodoList updateList(TodoList todoList, Object googleList);
	
	TodoItem createItem(Object googleTask);
	TodoItem updateItem(TodoItem item, Object googleTask);
	
	TaskList createExternalList(TodoList list);
	
	Task createExternalItem(TodoItem item);
	Task updateExternalItem(TodoItem item, Task googleTask);

	String calculateHash(Object object);
	
}
