/*
 * Opens TaskEditActivity for the current task. Only the task's long id is handed over, stored in
 * the extras bundle under TaskEditActivity.TASK_ID, so the editor must load the task from that id.
 */
package com.fentebex.todopro.actions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentebex.todopro.R;
import com.fentebex.todopro.TaskEditActivity;

public class TaskEditAction extends BaseTaskItemUIAction {

    public TaskEditAction(Context context) {
        super.context = context;
    }

    @Override
    public CharSequence getText() {
        return context.getText(R.string.menu_list_edit);
    }

    @Override
    public int getMenuIcon() {
        return R.drawable.popup_edit;
    }

    @Override
    public void actionPerformed() {
        Intent intent = new Intent(context, TaskEditActivity.class);
        Bundle bundle = new Bundle();

        bundle.putLong(TaskEditActivity.TASK_ID, task.getId());

        intent.putExtras(bundle);
        context.startActivity(intent);
    }


}
