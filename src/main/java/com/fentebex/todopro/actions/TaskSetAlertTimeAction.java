/*
 * Lets the user pick a date and time for a task's alarm in one dialog, built from the time_picker
 * layout, which holds a TimePicker and a DatePicker. Both pickers start from the task's alarm
 * time, or from two minutes from now when none is set. Set writes the picked values into that same
 * Calendar and stores its millis. Clear stores 0, and both Set and Clear then fire
 * fireTaskAlertSet. Cancel only closes the dialog. The context must be an Activity, because the
 * layout inflater is taken from it by a cast.
 */
package com.fentebex.todopro.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.fentebex.todopro.R;

import java.util.Calendar;

public class TaskSetAlertTimeAction extends BaseTaskItemUIAction {

    public TaskSetAlertTimeAction(Context context) {
        super.context = context;
    }

    @Override
    public int getMenuIcon() {
        return R.drawable.popup_alarm;
    }

    @Override
    public CharSequence getText() {
        return context.getText(R.string.menu_item_set_alert);
    }

    @Override
    public void actionPerformed() {
        final Calendar calendar = Calendar.getInstance();
        long alertTime = task.getAlarmTime();
        // An alarm time of 0 means no alarm is set, and Clear writes 0 back.
        if (alertTime == 0) {
            // For example, at 10:59 the pickers open at 11:01 today; the seconds and milliseconds
            // of now stay in the calendar.
            calendar.add(Calendar.MINUTE, 2); // set default alarm to 2 min.
        } else {
            calendar.setTimeInMillis(alertTime);
        }
        // This cast throws ClassCastException if the action was built with a context that is not
        // an Activity.
        View dialogView = ((Activity) context).getLayoutInflater().
                inflate(R.layout.time_picker, null, false);
        final TimePicker timePicker = (TimePicker) dialogView.
                findViewById(R.id.time_picker);
        // Follows the device's 12- or 24-hour setting.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        final DatePicker datePicker = (DatePicker) dialogView.
                findViewById(R.id.date_picker);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        AlertDialog timePickerDialog = new AlertDialog.Builder(context).
                setPositiveButton(context.getString(R.string.dialog_set),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Clearing focus makes a value still being typed into a picker
                                // field commit before the getters below read it.
                                timePicker.clearFocus();
                                datePicker.clearFocus();
                                // Only the hour, minute and date fields are overwritten, so the
                                // seconds and milliseconds come from the starting value, either
                                // the old alarm or the time the dialog opened.
                                calendar.set(Calendar.HOUR_OF_DAY,
                                        timePicker.getCurrentHour());
                                calendar.set(Calendar.MINUTE,
                                        timePicker.getCurrentMinute());
                                // Calendar recomputes its fields together when getTimeInMillis is
                                // called, so year, day and month are resolved as one date.
                                calendar.set(Calendar.YEAR, datePicker.getYear());
                                calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                                calendar.set(Calendar.MONTH, datePicker.getMonth());
                                task.setAlarmTime(calendar.getTimeInMillis());
                                getApplication().getListeners().fireTaskAlertSet(task);
                                dialog.dismiss();
                            }
                        }
                ).setNegativeButton(context.getString(R.string.dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }
                ).setNeutralButton(context.getString(R.string.dialog_clear),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Writing 0 marks the task as having no alarm, which is the same
                                // value the opening check treats as unset.
                                task.setAlarmTime(0);
                                application.getListeners().fireTaskAlertSet(task);
                                dialog.dismiss();
                            }
                        }
                ).setCancelable(true).
                        setView(dialogView).create();

        timePickerDialog.show();
    }

}
