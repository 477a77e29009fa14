package com.fentebex.core;

import java.util.Calendar;

public class TimeUtil {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Calendar days from the given day to today: 0 today, 1 yesterday, -1 tomorrow.
     */
    public static int getDayDelta(long millis) {
        long delta = startOfDay(System.currentTimeMillis()).getTimeInMillis()
                - startOfDay(millis).getTimeInMillis();
        // Rounded, as a day across a daylight saving change is 23 or 25 hours long.
        return (int) Math.round((double) delta / DAY);
    }

    /**
     * True when both fall in the same week, starting on the locale's first day of the week.
     */
    public static boolean isTheSameWeek(long first, long second) {
        return startOfWeek(first) == startOfWeek(second);
    }

    private static long startOfWeek(long millis) {
        Calendar calendar = startOfDay(millis);
        int days = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTimeInMillis();
    }

    private static Calendar startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
