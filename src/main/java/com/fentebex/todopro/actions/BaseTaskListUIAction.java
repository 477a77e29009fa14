/*
 * Shared base for list-level popup actions, holding the target list, context and an optional
 * change listener. The three constructors chain so each one sets a subset of those fields, and
 * getMenuIcon and getText return placeholder values that subclasses override.
 */
package com.fentebex.todopro.actions;

import android.content.Context;

import com.fentebex.todopro.model.TodoList;

public abstract class BaseTaskListUIAction implements PopupMenuAction {

    protected Context context;
    private TodoList taskList;
    protected TaskListChangeListener listener;

    /**
     * Leaves every field null; subclasses such as SwitchListAction then assign context themselves.
     */
    public BaseTaskListUIAction() {

    }

    public BaseTaskListUIAction(TodoList taskList, Context context) {
        this.taskList = taskList;
        this.context = context;
    }

    public BaseTaskListUIAction(TodoList taskList, Context context, TaskListChangeListener listener) {
        this(taskList, context);
        this.listener = listener;
    }

    public TodoList getTaskList() {
        return taskList;
    }

    public void setTaskList(TodoList taskList) {
        this.taskList = taskList;
    }

    public TaskListChangeListener getListener() {
        return listener;
    }

    public void setListener(TaskListChangeListener listener) {
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getMenuIcon() {
        // -1 is the no-icon sentinel, the same value ShowTaskMenuAction checks before loading a
        // drawable.
        return -1;
    }

    public String getText() {
        return "";
    }

}
