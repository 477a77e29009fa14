/*
 * Posts and removes the status-bar notification for a task, using the task id cast to int as the
 * notification id so both methods address the same entry. The extra keys are shared with the
 * intents AlarmRegister builds and AlarmActivity reads.
 */
package com.fentebex.todopro.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.fentebex.todopro.R;
import com.fentebex.todopro.TasksShowActivity;
import com.fentebex.todopro.model.TodoItem;

/**
 * Makes it possible to create and stop alarms for a given task.
 */
public class TaskAlarm {
	public static final String EXTRA_TASK_ID = "$task_id";
	public static final String EXTRA_TASK_LIST_ID = "$task_list_id";
	public static final String EXTRA_TASK_ALARM_TIME = "$task_alarm_time";

	public static void showAlarmForTask(Context context, TodoItem task) {
		// fail silently when no task was found
		if (task != null) {
			CharSequence from = task.getTitle();

			StringBuilder message = new StringBuilder();

			// The message is the due date, then the notes joined by " | ", e.g. a due date and the
			// notes "call back" give "<date> | call back"; with neither, the title is used.
			if (task.getDueDate() > 0) {
				message.append(DateFormat.getDateFormat(context).format(task.getDueDate()));
			}

			String notes = task.getNotes();
			if ((notes != null) && (notes.length() > 0)) {
				if (message.length() > 0) {
					message.append(" | ");
				}

				message.append(notes);
			}

			if (message.length() == 0) {
				message.append(from);
			}

			// The PendingIntent to launch our activity if the user selects this notification
			final PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					new Intent(context, TasksShowActivity.class), 0);

			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			// Sound and vibration follow preferences that default to on. A stored sound URI
			// replaces the default sound, and one that fails to parse falls back to it.
			Notification notification = new Notification(R.drawable.icon, message, task.getAlarmTime());
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			if (prefs.getBoolean("alert_ring", true)) {
				String preference = prefs.getString("notification_sound", null);
				if (preference != null) {
					try {
						notification.sound = Uri.parse(preference);

						// we have a sound value; make sure the default isn't playing, too
						if ((notification.defaults & Notification.DEFAULT_SOUND) > 0) {
							// DEFAULT_SOUND is the lowest bit, so decrementing clears just that
							// flag.
							notification.defaults--;
						}
					} catch (Exception e) {
						notification.defaults |= Notification.DEFAULT_SOUND;
					}
				} else {
					notification.defaults |= Notification.DEFAULT_SOUND;
				}
			} else if ((notification.defaults & Notification.DEFAULT_SOUND) > 0) {
				notification.defaults--;
			}
			if (prefs.getBoolean("alert_vibrate", true)) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			} else if ((notification.defaults & Notification.DEFAULT_VIBRATE) > 0) {
				// The subtraction runs only when the bit is set, so it clears that flag alone.
				notification.defaults -= Notification.DEFAULT_VIBRATE;
			}
			// Auto-cancel removes the notification when it is tapped; the tap opens
			// TasksShowActivity.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			notification.setLatestEventInfo(context, from, message, contentIntent);
			nm.notify((int) task.getId(), notification);
		}
	}

	public static void cancelAlarmForTask(Context context, TodoItem task) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel((int) task.getId());
	}
}
