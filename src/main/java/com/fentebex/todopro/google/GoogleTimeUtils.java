/*
 * Converts between local millisecond timestamps and the date forms Google Tasks uses. String due
 * dates go through a pattern that writes and reads only the calendar date in the JVM default zone.
 * Modification dates use a UTC pattern with milliseconds, and DateTime values are shifted by the
 * default zone's offset. Null or unparsable input yields 0.
 */
package com.fentebex.todopro.google;

import com.google.api.client.util.DateTime;
import com.fentebex.todopro.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public abstract class GoogleTimeUtils {
	
	private static GoogleTimeUtils instance;
	/**
	 * Captured when the object is built; the offsets below come from this zone.
	 */
	private TimeZone timezone = TimeZone.getDefault();
	/**
	 * The time part is quoted literal text, so formatting always writes midnight, and parsing
	 * reads only year, month and day in the default zone.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00.000'Z'");
	private SimpleDateFormat modificationDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	private SimpleDateFormat dueDateEqualFormat;
	
	protected GoogleTimeUtils() {
		modificationDateFormat.setTimeZone(new SimpleTimeZone(0, "UTC"));
		dueDateEqualFormat = new SimpleDateFormat("yyyy-MM-dd");
		dueDateEqualFormat.setTimeZone(timezone);
	}
	
	/**
	 * Each call builds a new anonymous instance and replaces the stored one.
	 */
	public static GoogleTimeUtils getInstance(){
		instance = new GoogleTimeUtils() { };
		return instance;
	}

	public long getDueDateFromGoogle(String dueDate) {
		long result = 0;
		if  (dueDate != null) {
			try {
				Date parse = dateFormat.parse(dueDate);
				result = parse.getTime();
			} catch (ParseException e) {
			}
		}
		// A string that does not match the pattern falls through to 0.
		return result;
	}
	
	public long getModificationDateFromGoogle(String dueDate) {
		long result = 0;
		if  (dueDate != null) {
			try {
				Date parse = modificationDateFormat.parse(dueDate);
				result = parse.getTime();
			} catch (ParseException e) {
			}
		}
		return result;
	}
	
	/**
	 * Hours, minutes, seconds (!) are zero.
	 */
	public long getDueDateWithoutTime(long millis) {
		return TimeUtil.getDayWithoutTime(millis);
	}
	
	public String convertDueDateForGoogle(long dueDate) {
		return dateFormat.format(new Date(dueDate));
	}
	
	public long getDueDateFromGoogle(DateTime dueDate) {
		long result = 0;
		if  (dueDate != null) {
			// Example at UTC+2: a value of 00:00 UTC minus the 7,200,000 ms offset gives 22:00 UTC
			// of the previous day, which is local midnight of the same calendar date.
			long value = dueDate.getValue();
			// subtract the time zone offset from the due date
			result = value - timezone.getOffset(value);
		}
		return result;
	}
	
	public long getModificationDateFromGoogle(DateTime dueDate) {
		long result = 0;
		if  (dueDate != null) {
			// Modification times are used as they are, with no zone shift.
			result = dueDate.getValue();
		}
		return result;
	}
	
	
	public DateTime convertDueDateForGoogleAsDate(long dueDate) {
		// Inverse of the DateTime reader: local midnight at UTC+2 is 22:00 UTC the day before, and
		// adding 7,200,000 ms gives 00:00 UTC of the local date, stored with a zero zone shift.
		long offset = timezone.getOffset(dueDate);
		DateTime dateTime = new DateTime(dueDate + offset, 0);
		return dateTime;
	}
}
