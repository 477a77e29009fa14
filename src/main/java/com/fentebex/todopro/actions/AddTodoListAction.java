/*
 * Opens the list editor screen to create a new task list; it carries no list or listener, so the
 * activity starts without extras.
 */
package com.fentebex.todopro.actions;

import android.content.Context;
import android.content.Intent;

import com.fentebex.todopro.TodoListEditActivity;

public class AddTodoListAction extends BaseTaskListUIAction {

    public AddTodoListAction(Context context) {
        super(null, context, null);
    }

    public void actionPerformed() {
        Intent addTasklistIntent = new Intent(getContext(), TodoListEditActivity.class);
        getContext().startActivity(addTasklistIntent);
    }
}
