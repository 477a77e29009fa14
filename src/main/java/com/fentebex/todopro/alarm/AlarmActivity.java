/*
 * Screen opened by a scheduled alarm for one task: it reads the task id from the launching intent,
 * loads the task, posts its notification and shows the title, alarm time and notes with dismiss,
 * open-list and snooze buttons. A completed or missing task closes the screen at once. Dismiss and
 * snooze both clear the task's notification; snooze first hands a new alarm time to AlarmRegister.
 */
package com.fentebex.todopro.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fentebex.todopro.R;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.repository.PreferencesPropertyProvider;
import com.fentebex.todopro.repository.PropertyProvider;
import com.fentebex.todopro.ui.UIUtil;

import java.util.Date;

/**
 * An activity to display a given task as it becomes due.
 */
public class AlarmActivity extends Activity {
	/**
	 * Milliseconds per minute, used to turn snooze values from minutes into a time offset.
	 */
	private static final int MINUTE = 60*1000;
	private static final String NEWLINE = "\n";
	private TodoItem task;
	private Spinner intervals;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The preference defaults to true, so the screen shows unless the user turned it off.
		boolean show = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("alarm_show_dialog", true);
		if (!show) {
			finish();
		}

		this.setContentView(R.layout.alarm_show);
		try {
			Bundle extras = getIntent().getExtras();
			long taskId = extras.getLong(TaskAlarm.EXTRA_TASK_ID);
			// A failure before this assignment leaves task null, which the check below turns into
			// finish().
			task = DatabaseDaoFactory.getInstance(this).getDao(TodoItem.class).find(taskId);

			if (task != null && !task.isCompleted()) {
				TaskAlarm.showAlarmForTask(this, task);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (task == null || task.isCompleted()) {
			this.finish();
		} else {
			setUpViews();
		}
	}

	/**
	 * Wires up the dismiss, go-to and snooze buttons and shows the task's title, alarm time and notes.
	 */
	private void setUpViews() {
		try {
			View buttonDismiss = findViewById(R.id.dismiss);
			buttonDismiss.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					TaskAlarm.cancelAlarmForTask(getBaseContext(), task);
					AlarmActivity.this.finish();
				}

			});

			View buttonGoTo = findViewById(R.id.go_to_task);
			buttonGoTo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Context ctx = getBaseContext();
					PackageManager pm = ctx.getPackageManager();

					// Stores the task's list as the current list property before the app's launch
					// intent is started.
					new PreferencesPropertyProvider(ctx).setLongProperty(PropertyProvider.CURRENT_LIST_ID, task.getTaskListId());

					Intent intent = pm.getLaunchIntentForPackage("com.fentebex.todopro");
					ctx.startActivity(intent);
					finish();
				}
			});

			intervals = (Spinner) findViewById(R.id.interval_spinner);
			ArrayAdapter<CharSequence> intervalAdapter = ArrayAdapter.createFromResource(
				this, R.array.snooze, android.R.layout.simple_spinner_item);
			intervalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			intervals.setAdapter(intervalAdapter);
			intervals.setSelection(0);

			View buttonSnooze = findViewById(R.id.snooze);
			buttonSnooze.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Snooze is gated by UIUtil.test; when it fails, only a toast is shown and the
					// screen stays open.
					if (UIUtil.test(getBaseContext())) {
						int intervalsPosition = intervals.getSelectedItemPosition();
						CharSequence[] intervalValues = getBaseContext().getResources().getTextArray(R.array.snooze_values);
						if (intervalsPosition >= 0 && intervalsPosition < intervalValues.length) {
							// The spinner position indexes the parallel snooze_values array of
							// minutes, e.g. a value of 10 gives 10 * 60000 = 600000 ms from now.
							// An out-of-range position skips rescheduling but still finishes.
							long delta = Long.parseLong(intervalValues[intervalsPosition].toString()) * MINUTE;
							task.setAlarmTime(System.currentTimeMillis() + delta);

							AlarmRegister.getInstance(AlarmActivity.this).reschedule(task);
							// reschedule replaces the pending alarm, and this removes the
							// notification already showing for the task.
							TaskAlarm.cancelAlarmForTask(getBaseContext(), task);
						}
						finish();
					} else {
						Toast.makeText(getBaseContext(), R.string.feature_is_restricted, Toast.LENGTH_LONG).show();
					}
				}

			});

			TextView textTaskName = (TextView) findViewById(R.id.task_name);
			TextView textTaskDetails = (TextView) findViewById(R.id.task_details);

			String name = task.getTitle();
			String notes = task.getNotes();

			textTaskName.setText(name);

			StringBuilder details;

			details = new StringBuilder();
			// The first line holds the alarm time and then the date in the device's formats,
			// followed by the notes on the next line when present.
			details
				.append(DateFormat.getTimeFormat(getBaseContext()).format(new Date(task.getAlarmTime())))
				.append(" ")
				.append(DateFormat.getDateFormat(getBaseContext()).format(new Date(task.getAlarmTime())))
				.append(NEWLINE);

			if (notes != null) {
				details.append(notes).append(NEWLINE);
			}

			textTaskDetails.setText(details.toString());
		} catch (Exception e) {
		}
	}
}
