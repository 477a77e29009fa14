/*
 * Lets the user pick a task priority from a single-choice dialog and reports the choice through a
 * PrioritySetListener.
 */
package com.fentebex.todopro.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fentebex.todopro.R;

public class TaskPrioritySetAction implements com.fentebex.android.ui.action.Action<Integer>
{
    private Context context;
    private PrioritySetListener listener;

    public TaskPrioritySetAction(Context context, PrioritySetListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public CharSequence getName()
    {
        return context.getText(R.string.priority_menu).toString();
    }

    @Override
    public int getIcon()
    {
        // 0 means this action supplies no icon.
        return 0;
    }

    @Override
    public void performAction(Integer... params)
    {
        // params[0] must be present and non-null; it is expected in the range 2 (top) to -2
        // (optional).
        int priority = params[0];
        final CharSequence[] items =
                {context.getText(R.string.priority_top), context.getText(R.string.priority_high),
                        context.getText(R.string.priority_medium), context.getText(R.string.priority_low),
                        context.getText(R.string.priority_optional)};
        // Maps priority to the dialog row: 2 gives row 0, 0 gives row 2 (medium), -2 gives row 4.
        int selectedIndex = 2 - priority;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Inverts the mapping, e.g. tapping row 3 (low) reports 2 - 3 = -1, then the
                // dialog is closed.
                listener.prioritySet(PrioritySetListener.SET, 2 - which);
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static interface PrioritySetListener
    {
        public int CANCEL = 1;
        public int SET = 0;

        /**
         * Called when the priority of a task is set.
         * Set the priority of the underlying task when this is called.
         *
         * @param action CANCEL or SET
         * @param value  the priority value being set (-2 -1  0 1 2)
         */
        public void prioritySet(int action, int value);
    }

}
