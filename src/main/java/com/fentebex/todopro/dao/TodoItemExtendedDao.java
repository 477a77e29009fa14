/*
 * Task DAO with extra queries by external id and by list id, plus lookups of tasks in active
 * lists, deleted tasks and tasks outside active lists.
 */
package com.fentebex.todopro.dao;

import com.fentebex.core.dao.Dao;
import com.fentebex.todopro.model.TodoItem;

import java.util.List;

public interface TodoItemExtendedDao extends Dao<TodoItem> {

    TodoItem findByExternalId(String externalId);

    List<TodoItem> getRemovedItems();

    List<TodoItem> findAllByListId(long id);

    List<TodoItem> findAllActiveTasks(boolean deep);

    List<TodoItem> findAllActiveTasksForList(long id, boolean deep);

    List<TodoItem> findLostItems();
}
