/*
 * Removes a task, but only after the user confirms in a dialog. The dialog message is a fixed
 * confirmation text followed by the task title on a new line.
 */
package com.fentebex.todopro.actions;

import android.content.Context;

import com.fentebex.todopro.R;
import com.fentebex.todopro.helpers.UIHelper;

public class TaskDeleteAction extends BaseTaskItemUIAction {

      public TaskDeleteAction(Context context) {
          super.context = context;
      }

      @Override
      public CharSequence getText() {
          return context.getText(R.string.menu_list_remove);
      }

      @Override
      public int getMenuIcon() {
          return R.drawable.popup_delete;
      }

      @Override
      public void actionPerformed() {
          UIHelper.showConfirmDialog(context,
                  context.getString(R.string.remove_task_confirmation) + '\n' + task.getTitle(),
                  new Action() {
                      public void actionPerformed() {
                          // The task is removed from the application first, and only then are the
                          // listeners told, with the same task object.
                          application.removeTask(task);
                          application.getListeners().fireTaskRemoved(task);
                      }
                  }, null);
      }

}
