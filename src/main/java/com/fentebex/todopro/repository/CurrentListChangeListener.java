package com.fentebex.todopro.repository;

import com.fentebex.todopro.model.TodoList;

/**
 * Receives the list that has become the current one.
 */
public interface CurrentListChangeListener {
	void currentListChanged(TodoList list);
}
