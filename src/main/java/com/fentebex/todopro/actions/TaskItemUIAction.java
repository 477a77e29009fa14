package com.fentebex.todopro.actions;

import android.content.Context;

import com.fentebex.todopro.model.TodoItem;

/**
 * Popup menu action that works on one task, given through setTask, using the Context set on it.
 */
public interface TaskItemUIAction extends PopupMenuAction
{
    /**
     * Sets the context of this action
     * @param context
     */
    void setContext(Context context);

    /**
     * Gets the context of this action
     * @return
     */
    Context getContext();

    /**
     * Sets the task to perform action on
     * @param task
     */
    void setTask(TodoItem task);
}
