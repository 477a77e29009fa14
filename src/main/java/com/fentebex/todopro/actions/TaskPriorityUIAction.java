/*
 * Lets the user set a task's priority from five rows, ordered from top to optional. Row index and
 * priority are converted with the same formula both ways, priority = 2 - index. So top is stored
 * as 2, medium as 0 and optional as -2.
 */
package com.fentebex.todopro.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fentebex.todopro.R;

public class TaskPriorityUIAction extends BaseTaskItemUIAction {
	
	public TaskPriorityUIAction(Context context) {
		super(null, context);
	}
	
	public String getText() {
		return context.getText(R.string.priority_menu).toString();
	}
	
	public int getMenuIcon() {
		return R.drawable.popup_priority;
	}
	public void actionPerformed() {
		final CharSequence[] items = {
				context.getText(R.string.priority_top),
				context.getText(R.string.priority_high),
				context.getText(R.string.priority_medium),
				context.getText(R.string.priority_low),
				context.getText(R.string.priority_optional)
		};
		
		// Priority 2 preselects row 0 (top), and priority -1 preselects row 3 (low); priorities
		// outside -2..2 give a row outside the five items.
		int listPos = 2 - task.getPriority();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setSingleChoiceItems(items, listPos, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Tapping row 3 (low) stores priority -1; the listeners are told after the dialog
				// is closed.
				task.setPriority(2 - item);
				dialog.cancel();
				application.getListeners().fireTaskChanged(task);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
