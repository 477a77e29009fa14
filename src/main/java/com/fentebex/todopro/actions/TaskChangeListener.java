package com.fentebex.todopro.actions;

import com.fentebex.todopro.model.TodoItem;

/**
 * Interface for classes interested in task updates
 */
public interface TaskChangeListener
{
    /**
     * method called when some properties of a task was changed
     * @param changedTask task changed
     */
    void taskChanged(TodoItem changedTask);

    /**
     * method called when task was added to the database
     * @param addedTask task added
     */
    void taskAdded(TodoItem addedTask);

    /**
     * method called when task was removed from the database
     * @param removedItem task that was removed
     */
    void taskRemoved(TodoItem removedItem);

    /**
     * method called when task alert was set
     * @param item task that had its alert set
     */
    void taskAlertSet(TodoItem item);

    /**
     * method called when a task was expanded or collapsed
     * @param item task that was expanded or collapsed
     */
    void taskExpandToggled(TodoItem item);

    /**
     * Called to show or hide the details of every task at once; expand is true to show them and
     * false to hide them.
     */
    void showDetailsForAll(boolean expand);
}
