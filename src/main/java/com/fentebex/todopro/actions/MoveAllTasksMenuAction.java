/*
 * Moves every top-level task in the supplied items into a task list the user picks. getItems
 * reloads the active lists into moveCandidates while the dialog is built. onMenuSelected maps the
 * tapped index back into that list, replaces each task with a moved version and then notifies the
 * callback with null.
 */
package com.fentebex.todopro.actions;

import android.content.Context;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.fentebex.android.ui.action.ActionCallback;
import com.fentebex.core.dao.Dao;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.dao.TodoListExtendedDao;
import com.fentebex.todopro.helpers.UIHelper;
import com.fentebex.todopro.model.TaskUtil;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

public class MoveAllTasksMenuAction extends BaseMenuUIAction {

    private List<TodoList> moveCandidates = new ArrayList<TodoList>();
    private List<TodoItem> items;
    private ActionCallback callback;

    public MoveAllTasksMenuAction(Context context, List<TodoItem> items, ActionCallback callback) {
        super(context);
        this.items = items;
        this.callback = callback;
    }


    public void onMenuSelected(int item) {
        final TodoList newList = moveCandidates.get(item);

        List<TodoItem> changesCandidates = items;
        ArrayList<TodoItem> tmpList;
        tmpList = new ArrayList<TodoItem>(changesCandidates.size());
        TodoItem task;

        // Only parentless tasks are collected; subtasks are not handled one by one here.
        for (Iterator<TodoItem> iterator = changesCandidates.iterator(); iterator.hasNext(); ) {
            task = iterator.next();
            if (task.getParent() == null) {
                tmpList.add(task);
            }
        }

        TodoItem newTask;
        // Processes the collected tasks from last to first.
        for (int i = tmpList.size() - 1; i >= 0; --i) {
            task = tmpList.get(i);

            // The moved task is built before the DAO removes the tasks that
            // UIHelper.traverseForTasks returns for the original, and it is saved after that
            // removal.
            newTask = TaskUtil.move(task, newList.getId());
            Dao<TodoItem> dao = DatabaseDaoFactory.getInstance(context).getDao(TodoItem.class);
            dao.remove(UIHelper.traverseForTasks(task));
            dao.save(newTask, true);

        }
        callback.actionPerformed(null);
    }

    public CharSequence[] getItems() {
        moveCandidates = DatabaseDaoFactory.getInstance(context).getImplementingDao(TodoListExtendedDao.class).findAllActive();
        return Collections2.transform(moveCandidates, new Function<TodoList, String>() {
            public String apply(@Nullable TodoList todoList) {
                return todoList.getName();
            }
        }).toArray(new CharSequence[moveCandidates.size()]);
    }

}
