/*
 * Declares what a task data source offers: loading lists and tasks, tracking a current list with
 * change listeners, and adding, removing, moving and updating tasks and lists.
 */
package com.fentebex.todopro.repository;

import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import java.util.Collection;
import java.util.List;

/**
 * Declares the abstraction layer for the data sources
 */
public interface TaskListProvider {
    void reloadTaskLists();
    List<TodoItem> getTasks();
    List<TodoList> getTaskLists();
    TodoList getCurrentList();
    void setCurrentListById(long id);
    void setCurrentListByPosition(int position);
    /**
     * In the database implementation, a list id of -1 means the current list.
     */
    void add(TodoItem task, long taskListId);
    void add(TodoList list);
    boolean remove(TodoItem task);
    boolean remove(TodoItem task, long targetTaskListId);
    boolean remove(Collection<TodoItem> tasks);
    boolean remove(Collection<TodoItem> tasks, long targetTaskListId);
    void removeCompleted();
    boolean remove(TodoList list);
    void moveTask(TodoItem task, TodoList targetList, TodoList currentList);
    void moveTask(TodoItem task, long targetList, long currentList);
    /**
     * The database implementation writes in the background and returns false at once.
     */
    boolean update(TodoItem task);
    boolean update(TodoList list);
    void addCurrentListChangeListener(CurrentListChangeListener currentListChangeListener);
    int getCurrentListPosition();
    void updateLastAccessTime(TodoList taskList, long timeAccess);
    void removeCompletely(Collection<TodoItem> tasks);
}
