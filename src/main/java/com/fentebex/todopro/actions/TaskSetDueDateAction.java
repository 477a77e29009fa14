/*
 * Shows a date picker for a task's due date. It opens at the stored due date, or at tomorrow when
 * none is set. Picking a date stores it, and a third Clear button stores 0. Either way the
 * listeners are told that the task changed.
 */
package com.fentebex.todopro.actions;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.fentebex.todopro.R;

import java.util.Calendar;

public class TaskSetDueDateAction extends BaseTaskItemUIAction {
	
	public TaskSetDueDateAction(Context context) {
		super.context = context;
	}

	@Override
	public int getMenuIcon() {
		return R.drawable.popup_duedate;
	}

	@Override
	public CharSequence getText() {
		return context.getText(R.string.menu_item_due);
	}

	@Override
	public void actionPerformed() {
		final Calendar calendar = Calendar.getInstance();
		long alertTime = task.getDueDate();
		// Any value of zero or below counts as no due date, so after Clear the picker reopens at
		// tomorrow.
		if (alertTime <= 0) {
			// Adding to DAY_OF_YEAR rolls over months and years; on December 31 the picker opens
			// at January 1 of the next year.
			calendar.add(Calendar.DAY_OF_YEAR, 1); // set default due date to tomorrow
		} else {
			calendar.setTimeInMillis(alertTime);
		}
		DatePickerDialog datePickerDialog = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// Only the date fields are set, so the stored due date keeps the time of
						// day it had before, or the current clock time when no due date was set.
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						task.setDueDate(calendar.getTimeInMillis());
						application.getListeners().fireTaskChanged(task);
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// setButton3 fills the dialog's third (neutral) button slot; Clear stores 0 as the due
		// date.
		datePickerDialog.setButton3(context.getString(R.string.dialog_clear), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				task.setDueDate(0);
				application.getListeners().fireTaskChanged(task);
			}
		});
		datePickerDialog.show();
	}

}
