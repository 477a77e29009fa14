/*
 * Checks each DueDateFilterConst against instants at noon a set number of days from today, and
 * against an unset due date of 0. THIS_WEEK is checked only at now and at a week on either side.
 */
package com.fentebex.todopro.model.filter;

import static com.fentebex.todopro.model.filter.DueDateFilterConst.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class DueDateFilterConstTest {
    private static final int[] OFFSETS = {-7, -2, -1, 0, 1, 2, 7};

    /** accepted has one character per day of OFFSETS (days from today, at noon): 'x' passes, '.' not. */
    private static void assertDays(DueDateFilterConst due, String accepted) {
        for (int i = 0; i < OFFSETS.length; i++) {
            Calendar noon = Calendar.getInstance();
            // Placing each instant at noon keeps it well inside its calendar day, so the day-based
            // constants give the same answer whatever time the test runs.
            noon.set(Calendar.HOUR_OF_DAY, 12);
            noon.add(Calendar.DAY_OF_MONTH, OFFSETS[i]);
            assertEquals(due + " " + OFFSETS[i], accepted.charAt(i) == 'x', due.filter(noon.getTimeInMillis()));
        }
        // No due date (0 or less) passes only NOT_SET and ANY.
        assertEquals(due + " unset", due == NOT_SET || due == ANY, due.filter(0));
    }

    @Test
    public void eachConstantAcceptsItsDays() {
        // OUTDATED accepts the three past offsets but not today, so a task due today does not
        // count as overdue.
        assertDays(OUTDATED, "xxx....");
        assertDays(YESTERDAY, "..x....");
        assertDays(TODAY, "...x...");
        assertDays(TOMORROW, "....x..");
        assertDays(NOT_SET, ".......");
        assertDays(ANY, "xxxxxxx");
        assertEquals(true, THIS_WEEK.filter(System.currentTimeMillis()));
        assertEquals(false, THIS_WEEK.filter(System.currentTimeMillis() + 7 * 86400000L));
        assertEquals(false, THIS_WEEK.filter(System.currentTimeMillis() - 7 * 86400000L));
    }
}
