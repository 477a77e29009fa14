/*
 * Schedules or removes the wake-up alarm that opens AlarmActivity for a task, keyed per task so
 * each task has its own pending alarm.
 */
package com.fentebex.todopro.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fentebex.todopro.model.TodoItem;

/**
 * This class is responsible for scheduling new alarms for a task.
 */
public class AlarmRegister {
	private static AlarmRegister instance = null;
	private Context context;

	/**
	 * Lazily created shared instance; only the context from the first call is kept, and later
	 * arguments are ignored.
	 */
	public static AlarmRegister getInstance(Context ctx) {
		if (instance == null) {
			instance = new AlarmRegister();
			instance.context = ctx;
		}
		return instance;
	}

	public void reschedule(TodoItem task) {
		long alarmTime = task.getAlarmTime();
		long currentTime = System.currentTimeMillis();

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		final Intent intent = new Intent(context, AlarmActivity.class);
		// The action carries the task id so pending intents for different tasks don't match;
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
		intent.setAction("com.fentebex.todopro.TaskAlarm" + task.getId());
		intent.putExtra(TaskAlarm.EXTRA_TASK_ID, task.getId());
		intent.putExtra(TaskAlarm.EXTRA_TASK_LIST_ID, task.getTaskListId());
		intent.putExtra(TaskAlarm.EXTRA_TASK_ALARM_TIME, task.getAlarmTime());
		PendingIntent alarmIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// An alarm time at or before now cancels any pending alarm for the task instead of
		// scheduling one.
		if (alarmTime > currentTime) {
			//this adds the entry to the AlarmManager
			am.set(AlarmManager.RTC_WAKEUP, alarmTime, alarmIntent);
		} else {
			am.cancel(alarmIntent);
		}
	}
}
