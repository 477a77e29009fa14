/*
 * Menu action that asks the application's listeners to toggle whether the current task's details
 * are shown; the action changes no field of the task itself.
 */
package com.fentebex.todopro.actions;

import android.content.Context;

import com.fentebex.todopro.R;

public class TaskExpandAction extends BaseTaskItemUIAction {

    public TaskExpandAction(Context context) {
        // Uses the two-argument base constructor with null as the first argument.
        super(null, context);
    }

    @Override
    public int getMenuIcon() {
        return R.drawable.popup_hide_details;
    }

    @Override
    public CharSequence getText() {
        return getContext().getString(R.string.show_hide_details_new);
    }

    @Override
    public void actionPerformed() {
        application.getListeners().fireTaskExpandToggledChanged(task);
    }

}
