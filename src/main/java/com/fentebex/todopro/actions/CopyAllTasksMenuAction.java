/*
 * Copies top-level tasks from a supplied item list into a task list the user picks from a dialog
 * of all active lists. getItems runs when the dialog is built and reloads the active lists into
 * moveCandidates. onMenuSelected then uses the tapped index into that same list, saves a copy of
 * each chosen task under the target list id and notifies the callback with null.
 */
package com.fentebex.todopro.actions;

import android.content.Context;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.fentebex.android.ui.action.ActionCallback;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.dao.TodoListExtendedDao;
import com.fentebex.todopro.model.TaskUtil;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

public class CopyAllTasksMenuAction extends BaseMenuUIAction {

    /**
     * Refreshed by getItems each time the dialog is built, so its order matches the labels shown.
     */
    private List<TodoList> moveCandidates = new ArrayList<TodoList>();
    private List<TodoItem> items;
    private ActionCallback callback;

    public CopyAllTasksMenuAction(Context context, List<TodoItem> items, ActionCallback callback) {
        super(context);
        this.items = items;
        this.callback = callback;
    }


    public void onMenuSelected(int item) {
        final TodoList newList = moveCandidates.get(item);

        List<TodoItem> copyCandidates = new ArrayList<TodoItem>();
        TodoItem task;

        // Only parentless tasks are collected. Example: items A (list 1, id 5), B (list 1, id 3),
        // C (list 2); choosing list 2 collects A and B, stops at C, and the sort below copies B
        // before A.
        for (Iterator<TodoItem> iterator = items.iterator(); iterator.hasNext(); ) {
            task = iterator.next();
            // stop at the first task that already belongs to the target list
            if (task.getTaskListId() == newList.getId()) {
                break;
            }

            if (task.getParent() == null) {
                copyCandidates.add(task);
            }
        }
        Collections.sort(copyCandidates, new Comparator<TodoItem>() {
            public int compare(TodoItem a, TodoItem b) {
                // ascending by id
                return (int) Math.signum(a.getId() - b.getId());
            }

        });

        TodoItem newItem;
        long taskListId = newList.getId();
        for (Iterator<TodoItem> iterator = copyCandidates.iterator(); iterator.hasNext(); ) {
            task = iterator.next();
            // TaskUtil.copy builds the new item from the original, and only its list id is changed
            // here before saving.
            newItem = TaskUtil.copy(task);
            newItem.setTaskListId(taskListId);

            DatabaseDaoFactory.getInstance(context).getDao(TodoItem.class).save(newItem, true);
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
