package com.fentebex.todopro.actions;

import com.fentebex.todopro.model.TodoList;

/**
 * Interface for other components to hear about changes in tasklists
 */
public interface TaskListChangeListener
{
    /**
     * method called when a tasklist was added to the system
     * @param list tasklist that was added
     */
    void taskListAdded(TodoList list);

    /**
     * method called when a tasklist was changed
     * @param list tasklist that was changed
     */
    void taskListChanged(TodoList list);

    /**
     * method called when a tasklist was removed
     * @param list tasklist that was removed
     */
    void taskListRemoved(TodoList list);
}
