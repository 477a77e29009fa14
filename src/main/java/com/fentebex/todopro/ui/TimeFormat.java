/*
 * Formats a duration in milliseconds as day, hour, minute and second parts, each followed by a
 * unit suffix; the Context constructor loads those suffixes from string resources.
 */
package com.fentebex.todopro.ui;

import android.content.Context;

import com.fentebex.todopro.R;

public class TimeFormat {
	private boolean includeSeconds;

	private String day;
	private String hour;
	private String minute;
	private String sec;

	public TimeFormat(Context context) {
		this(":", true);

		day = context.getString(R.string.duration_day);
		hour = context.getString(R.string.duration_hour);
		minute = context.getString(R.string.duration_min);
		sec = context.getString(R.string.duration_sec);
	}

	public TimeFormat(String delimiter, boolean includeSeconds) {
		this.includeSeconds = includeSeconds;
	}

	public String formatDuration(long timeInMillis) {
		StringBuilder builder = new StringBuilder();

		long sec = timeInMillis / 1000;
		long min = sec / 60;
		long hour = min / 60;
		long day = hour / 24;

		// Example: 3,725,000 ms gives 3725 s, 62 min, 1 h and 0 d, which reduce to 5 s, 2 min and
		// 1 h; the output is 1 and 2 with the hour and minute suffixes, and no seconds.
		sec -= 60 * min;
		min -= 60 * hour;
		hour -= 24 * day;

		// Zero parts are skipped, so 0 ms yields "0" with the second suffix when seconds are
		// included, and otherwise empty text.
		if (day > 0) {
			builder.append(day);
			builder.append(this.day);
			builder.append(' ');
		}

		if (hour > 0) {
			builder.append(hour);
			builder.append(this.hour);
			builder.append(' ');
		}

		if (min > 0) {
			builder.append(min);
			builder.append(this.minute);
			builder.append(' ');
		}

		// seconds are shown only for durations under an hour
		if ((day + hour) == 0 && includeSeconds) {
			builder.append(sec);
			builder.append(this.sec);
		}

		return builder.toString();
	}
}
