/*
 * Lets the user pick the current task list from a single-choice dialog of active lists. The
 * application object supplies the current list and stores the new selection id, and after a real
 * change the optional callback receives true. Without an application nothing is shown.
 */
package com.fentebex.todopro.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.fentebex.android.ui.action.ActionCallback;
import com.fentebex.todopro.TodoApplication;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.dao.TodoListExtendedDao;
import com.fentebex.todopro.model.TodoList;
import com.fentebex.todopro.repository.CurrentListChangeListener;

import java.util.List;

import javax.annotation.Nullable;

import org.apache.commons.lang.ObjectUtils;

public class SwitchListAction extends BaseTaskListUIAction {

    private CurrentListChangeListener changeListener;
    private TodoApplication application;
    private ActionCallback<Boolean> callback;

    /**
     * Uses the no-argument base constructor, so taskList and listener stay null.
     */
    public SwitchListAction(Context context, TodoApplication application, ActionCallback<Boolean> callback) {
        this.application = application;
        this.callback = callback;
        this.context = context;

    }

    public void actionPerformed() {

        if (application != null) {
            final List<TodoList> taskLists = DatabaseDaoFactory.getInstance(context)
                    .getImplementingDao(TodoListExtendedDao.class).findAllActive();
            CharSequence[] items;
            items = Collections2.transform(taskLists, new Function<TodoList, String>() {
                public String apply(@Nullable TodoList todoList) {
                    // Null entries get an empty label, so the label array keeps one slot per list,
                    // in the same order as taskLists.
                    return (todoList != null) ? todoList.getName() : "";
                }
            }).toArray(new CharSequence[taskLists.size()]);
            final TodoList currentList = application.getCurrentList();

            int j = taskLists.indexOf(currentList);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setSingleChoiceItems(items, j, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    final TodoList newList = taskLists.get(item);
                    dialog.dismiss();
                    // ObjectUtils.equals is null-safe; picking the list that is already current
                    // just closes the dialog, with no save and no callback.
                    if (!ObjectUtils.equals(newList, currentList)) {
                        application.setSelectedListId(newList.getId());
                        if (callback != null) {
                            callback.actionPerformed(true);
                        }
                    }
                }

            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public void setCurrentListChangeListener(CurrentListChangeListener listener) {
        this.changeListener = listener;
    }

}
