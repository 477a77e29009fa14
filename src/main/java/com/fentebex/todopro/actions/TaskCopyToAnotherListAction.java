/*
 * Copies the current task into a list the user picks from a single-choice dialog. The
 * application's task lists are shown in their list order, with the task's own list preselected. A
 * tap makes a copy with TaskUtil, points the copy at the chosen list and announces it to the
 * application's listeners as an added task. Nothing is shown when application is null.
 */
package com.fentebex.todopro.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fentebex.todopro.R;
import com.fentebex.todopro.model.TaskUtil;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import java.util.List;

public class TaskCopyToAnotherListAction extends BaseTaskItemUIAction {

    public TaskCopyToAnotherListAction(Context context) {
        super.context = context;
    }

    @Override
    public CharSequence getText() {
        return context.getText(R.string.menu_item_copy_task);
    }

    @Override
    public int getMenuIcon() {
        return R.drawable.popup_copy;
    }

    @Override
    public void actionPerformed() {
        if (application != null) {
            List<TodoList> taskLists = application.getTaskLists();
            final CharSequence[] items = taskLists.
                    toArray(new CharSequence[taskLists.size()]);

            // Stays 0 when no list id matches, so the first list is then preselected; for list ids
            // [3, 7, 9] and a task in list 7 the loop picks position 1.
            int listPos = 0;
            long listId = task.getTaskListId();
            for (int i = 0; i < items.length; i++) {
                if (listId == taskLists.get(i).getId()) {
                    listPos = i;
                    break;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setSingleChoiceItems(items, listPos, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    TodoList list = (TodoList) items[item];

                    TodoItem clone = TaskUtil.copy(task);
                    // Only the copy gets the new list id; the original task is left where it was.
                    clone.setTaskListId(list.getId());

                    dialog.cancel();
                    application.getListeners().fireTaskAdded(clone);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

    }

}
