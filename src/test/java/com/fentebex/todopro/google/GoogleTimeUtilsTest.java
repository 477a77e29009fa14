/*
 * Tests date conversion in GoogleTimeUtils across every time zone the JVM knows. Each test sets
 * the process default zone in turn and checks that a local 4 February 2011 date maps to the same
 * UTC-midnight string or day value. The default zone is left at the last zone in the loop.
 */
package com.fentebex.todopro.google;

import com.fentebex.todopro.util.TimeUtil;

import java.util.Calendar;
import java.util.TimeZone;

import junit.framework.Assert;

import org.junit.Ignore;
import org.junit.Test;

public class GoogleTimeUtilsTest {

  /**
   * Expected output: midnight UTC on 4 February 2011, with milliseconds.
   */
  private String etalon = "2011-02-04T00:00:00.000Z";

  @Test
  public void testGetDueDateFromGoogle() throws Exception {
    String[] timeZones = TimeZone.getAvailableIDs();
    // Changing the default zone makes Calendar.getInstance and the code under test use that zone
    // on each pass.
    for (String id : timeZones) {
      final TimeZone timeZone = TimeZone.getTimeZone(id);
      TimeZone.setDefault(timeZone);
      // An empty anonymous subclass is how each test gets an instance.
      final GoogleTimeUtils utils = new GoogleTimeUtils() {
      };
      final String dueDate = utils.convertDueDateForGoogle(generateEtalonDate());
      Assert.assertEquals(etalon, dueDate);
    }

  }

  /**
   * Builds local midnight of 4 February 2011 (MONTH is zero-based, so 1 is February). Milliseconds
   * are not set and keep the current time's value, so getDayWithoutTime normalizes the result.
   */
  private long generateEtalonDate() {
    final Calendar calendarExpected = Calendar.getInstance();
    calendarExpected.set(Calendar.YEAR, 2011);
    calendarExpected.set(Calendar.MONTH, 1);
    calendarExpected.set(Calendar.DAY_OF_MONTH, 4);
    calendarExpected.set(Calendar.HOUR_OF_DAY, 0);
    calendarExpected.set(Calendar.MINUTE, 0);
    calendarExpected.set(Calendar.SECOND, 0);
    return TimeUtil.getDayWithoutTime(calendarExpected.getTimeInMillis());
  }

  /**
   * Skipped test: it expects the parsed UTC time shifted by the zone's raw offset, e.g. +3600000
   * ms for a zone one hour ahead.
   */
  @Ignore
  @Test
  public void testGetModificationDateFromGoogle() throws Exception {
    String[] timeZones = TimeZone.getAvailableIDs();
    for (String id : timeZones) {
      final TimeZone timeZone = TimeZone.getTimeZone(id);
      TimeZone.setDefault(timeZone);
      final GoogleTimeUtils utils = new GoogleTimeUtils() {
      };
      Calendar calendarExpected = Calendar.getInstance();
      calendarExpected.set(Calendar.YEAR, 2011);
      calendarExpected.set(Calendar.MONTH, 1);
      calendarExpected.set(Calendar.DAY_OF_MONTH, 4);
      calendarExpected.set(Calendar.HOUR_OF_DAY, 12);
      calendarExpected.set(Calendar.MINUTE, 10);
      calendarExpected.set(Calendar.SECOND, 0);
      calendarExpected.set(Calendar.MILLISECOND, 0);
      long modificationDate = utils.getModificationDateFromGoogle("2011-02-04T12:10:00.000Z");
      Assert.assertEquals(calendarExpected.getTimeInMillis() + timeZone.getRawOffset(), modificationDate);
    }
  }

  /**
   * 12:10 local time on 4 February must reduce to the same day value as local midnight.
   */
  @Test
  public void testGetDueDateWithoutTime() throws Exception {
    String[] timeZones = TimeZone.getAvailableIDs();
    for (String id : timeZones) {
      final TimeZone timeZone = TimeZone.getTimeZone(id);
      TimeZone.setDefault(timeZone);
      final GoogleTimeUtils utils = new GoogleTimeUtils() {
      };
      Calendar calendarExpected = Calendar.getInstance();
      calendarExpected.set(Calendar.YEAR, 2011);
      calendarExpected.set(Calendar.MONTH, 1);
      calendarExpected.set(Calendar.DAY_OF_MONTH, 4);
      calendarExpected.set(Calendar.HOUR_OF_DAY, 12);
      calendarExpected.set(Calendar.MINUTE, 10);
      calendarExpected.set(Calendar.SECOND, 0);
      calendarExpected.set(Calendar.MILLISECOND, 0);

      long expectedDate = generateEtalonDate();

      long dbDueDate = utils.getDueDateWithoutTime(calendarExpected.getTimeInMillis());

      Assert.assertEquals(expectedDate, dbDueDate);
    }
  }

  /**
   * Even at 12:10 local time, the output is UTC midnight of the local calendar date. The
   * conversion keeps the date and drops the time.
   */
  @Test
  public void testConvertDueDateForGoogle() throws Exception {
    String[] timeZones = TimeZone.getAvailableIDs();
    for (String id : timeZones) {
      final TimeZone timeZone = TimeZone.getTimeZone(id);
      TimeZone.setDefault(timeZone);
      final GoogleTimeUtils utils = new GoogleTimeUtils() {
      };
      final Calendar instance = Calendar.getInstance(timeZone);
      instance.set(Calendar.YEAR, 2011);
      instance.set(Calendar.MONTH, 1);
      instance.set(Calendar.DAY_OF_MONTH, 4);
      instance.set(Calendar.HOUR_OF_DAY, 12);
      instance.set(Calendar.MINUTE, 10);
      instance.set(Calendar.SECOND, 0);
      final String convertedDate = utils.convertDueDateForGoogle(instance.getTimeInMillis());
      Assert.assertEquals(etalon, convertedDate);
    }
  }
}
