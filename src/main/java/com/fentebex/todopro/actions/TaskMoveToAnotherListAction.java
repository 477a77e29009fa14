/*
 * Moves the current task to a list the user picks from a single-choice dialog, with the task's
 * present list preselected. On a tap, the task's parent is cleared, and the application moves the
 * task from the list that was current when the dialog opened to the chosen one. The listeners are
 * then told that a task changed. Nothing is shown when application is null.
 */
package com.fentebex.todopro.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fentebex.todopro.R;
import com.fentebex.todopro.model.TodoList;

import java.util.List;

public class TaskMoveToAnotherListAction extends BaseTaskItemUIAction {

    public TaskMoveToAnotherListAction(Context context) {
        super.context = context;
    }

    @Override
    public CharSequence getText() {
        return context.getText(R.string.menu_item_move_task);
    }

    @Override
    public int getMenuIcon() {
        return R.drawable.popup_move;
    }

    @Override
    public void actionPerformed() {
        if (application != null) {
            List<TodoList> taskLists = application.getTaskLists();
            final CharSequence[] items = taskLists.
                    toArray(new CharSequence[taskLists.size()]);

            // Read once, when the dialog is built, so the source list passed to moveTask is the
            // list that was current at that moment.
            final TodoList currentList = application.getCurrentList();

            // Falls back to position 0 when the task's list id matches no list.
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

                    // The parent link is cleared before the move, so the task arrives in the new
                    // list as a top-level task.
                    task.setParent(null); // remove parent
                    application.moveTask(task, list, currentList);
                    dialog.cancel();
                    // Passes null instead of the moved task.
                    application.getListeners().fireTaskChanged(null);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

    }

}
