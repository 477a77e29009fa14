/*
 * Extends the generic Dao for task lists with lookups by external id, by the default flag, and by
 * active or removed state.
 */
package com.fentebex.todopro.dao;

import com.fentebex.core.dao.Dao;
import com.fentebex.todopro.model.TodoList;

import java.util.List;

public interface TodoListExtendedDao extends Dao<TodoList> {
    TodoList findByExternalId(String externalId);

    TodoList findDefaultList();

    List<TodoList> findAllActive();
    List<TodoList> getRemovedLists();
}
