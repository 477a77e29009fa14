/*
 * Shows a dialog with date and time pickers seeded from a millisecond timestamp and reports the
 * choice through a callback with a status code. The confirm button writes the picked fields into
 * the same Calendar and sends its millis with SET; the cancel and neutral buttons send CANCELLED
 * or CLEARED with the seeded time.
 */
package com.fentebex.android.ui.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.fentebex.android.R;

import java.util.Calendar;

/**
 * Displays a dialog that lets user set time and date.
 * Time picker is shown depending on timeSelection.
 */
public class PickDateAction implements Action<Long> {

	private Context context;
	private PickDateActionCallback callback;
	private boolean timeSelection;

	public PickDateAction(Context context, PickDateActionCallback callback) {
		this(context, callback, true);
	}

	public PickDateAction(Context context, PickDateActionCallback callback, boolean timeSelection) {
		this.context = context;
		this.callback = callback;
		this.timeSelection = timeSelection;
	}

	public CharSequence getName() {
		return null;
	}

	public int getIcon() {
		return 0;
	}

	public void performAction(Long... longs) {
		// Only the first argument is read; a missing argument throws
		// ArrayIndexOutOfBoundsException and a null one fails on unboxing below. Zero or less
		// keeps the current time.
		Long time = longs[0];

		final Calendar calendar = Calendar.getInstance();
		if (time > 0L)
			calendar.setTimeInMillis(time);

		// The context must be an Activity, since the inflater comes from it; any other Context
		// throws ClassCastException.
		final LayoutInflater inflateHelper = ((Activity) context).getLayoutInflater();
		final View rowView = inflateHelper.inflate(R.layout.time_picker, null, false);

		final TimePicker timePicker = (TimePicker) rowView.findViewById(R.id.time_picker);
		timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		// When time selection is off the time picker is hidden but still seeded, and the confirm
		// handler ignores it.
		if (!timeSelection) {
			timePicker.setVisibility(View.GONE);
		} else {
			timePicker.setVisibility(View.VISIBLE);
		}

		final DatePicker datePicker = (DatePicker) rowView.findViewById(R.id.date_picker);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

					}
				}
		);

		// Dismissing with back or an outside touch calls no callback, since no cancel listener is
		// set.
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setPositiveButton(context.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int which) {
						// Clearing focus first so a value still being edited in a picker field is
						// taken before the pickers are read.
						timePicker.clearFocus();
						datePicker.clearFocus();
						// Without time selection the time is fixed at 12:12, e.g. picking 5 March
						// gives 5 March 12:12:00; the millisecond field keeps whatever the seeded
						// Calendar held.
						calendar.set(Calendar.HOUR_OF_DAY, timeSelection ? timePicker.getCurrentHour() : 12);
						calendar.set(Calendar.MINUTE, timeSelection ? timePicker.getCurrentMinute() : 12);
						calendar.set(Calendar.YEAR, datePicker.getYear());
						calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
						calendar.set(Calendar.MONTH, datePicker.getMonth());
						calendar.set(Calendar.SECOND, 0);
						callback.timePicked(PickDateActionCallback.SET, calendar.getTimeInMillis());
						dialogInterface.dismiss();
					}
				})
				.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int which) {
						callback.timePicked(PickDateActionCallback.CANCELLED, calendar.getTimeInMillis());
						dialogInterface.dismiss();
					}
				})
				.setNeutralButton(context.getString(R.string.turn_off), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int which) {
						callback.timePicked(PickDateActionCallback.CLEARED, calendar.getTimeInMillis());
						dialogInterface.dismiss();
					}
				})
				.setCancelable(true)
				.setView(rowView)
				.create();
		dialog.show();
	}

	/**
	 * SET comes from the confirm button, CLEARED from the turn-off button and CANCELLED from the
	 * cancel button.
	 */
	public interface PickDateActionCallback {

		public static final int SET = 0;
		public static final int CLEARED = 1;
		public static final int CANCELLED = 2;

		void timePicked(int status, long time);
	}
}
