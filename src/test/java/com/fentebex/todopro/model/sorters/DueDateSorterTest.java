/*
 * Tests DueDateSorter ordering by due day, in both directions. Times on the same day compare
 * equal. The values 0 and -1 compare equal to each other and sort after any current date in both
 * directions.
 */
package com.fentebex.todopro.model.sorters;

import java.util.concurrent.TimeUnit;
import com.fentebex.todopro.model.TodoItem;

import org.joda.time.LocalDate;

import junit.framework.Assert;

import org.junit.Test;

public class DueDateSorterTest {
  @Test
  public void testCompareAsc() throws Exception {
    // The constructor argument sets direction; -1 is the ascending case here.
    DueDateSorter sorter = new DueDateSorter(-1);
    // Midnight and 100 seconds later fall on the same local day, so the result is 0.
    Assert.assertEquals(0, sorter.compare(createSimpleItem(getStartOfToday()),
        createSimpleItem(getStartOfToday() + 100000)));
    // Now versus 0 gives -1: an item dated 0 or -1 sorts after one with a current date.
    Assert.assertEquals(-1, sorter.compare(createSimpleItem(System.currentTimeMillis()), createSimpleItem(0)));
    Assert.assertEquals(1, sorter.compare(createSimpleItem(-1), createSimpleItem(System.currentTimeMillis())));
    Assert.assertEquals(-1, sorter.compare(createSimpleItem(System.currentTimeMillis()), createSimpleItem(-1)));
    Assert.assertEquals(0, sorter.compare(createSimpleItem(0), createSimpleItem(-1)));
    // 100 ms and 100000 ms both fall in the first 100 seconds, so they compare as the same day.
    Assert.assertEquals(0, sorter.compare(createSimpleItem(100000), createSimpleItem(100)));
    // Dates one day apart: the earlier date comes first in ascending order.
    Assert.assertEquals(-1, sorter.compare(createSimpleItem(System.currentTimeMillis()), createSimpleItem(
        System.currentTimeMillis() + getDay())));
    Assert.assertEquals(1, sorter.compare(createSimpleItem(System.currentTimeMillis() + getDay()), createSimpleItem(System
        .currentTimeMillis())));
  }

  /**
   * One day in milliseconds: 86400000.
   */
  private long getDay() {
    final long dayInMillis = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
    return dayInMillis;
  }

  /**
   * Local midnight today, so that 100 seconds later is still the same day.
   */
  private long getStartOfToday() {
    return new LocalDate().toDateTimeAtStartOfDay().getMillis();
  }

  @Test
  public void testCompareDesc() throws Exception {
    // With 1, only the order of two real dates flips, as the asserts at the end show. The cases
    // with 0 and -1 give the same results as in ascending order.
    DueDateSorter sorter = new DueDateSorter(1);
    Assert.assertEquals(0, sorter.compare(createSimpleItem(getStartOfToday()),
        createSimpleItem(getStartOfToday() + 100000)));
    Assert.assertEquals(-1, sorter.compare(createSimpleItem(System.currentTimeMillis()), createSimpleItem(0)));
    Assert.assertEquals(1, sorter.compare(createSimpleItem(-1), createSimpleItem(System.currentTimeMillis())));
    Assert.assertEquals(-1, sorter.compare(createSimpleItem(System.currentTimeMillis()), createSimpleItem(-1)));
    Assert.assertEquals(0, sorter.compare(createSimpleItem(0), createSimpleItem(-1)));
    Assert.assertEquals(0, sorter.compare(createSimpleItem(100000), createSimpleItem(100)));

    Assert.assertEquals(1, sorter.compare(createSimpleItem(System.currentTimeMillis()), createSimpleItem(
        System.currentTimeMillis() + getDay())));
    Assert.assertEquals(-1, sorter.compare(createSimpleItem(System.currentTimeMillis() + getDay()), createSimpleItem(System
        .currentTimeMillis())));
  }

  /**
   * Builds an item with an empty title and only the due date set.
   */
  private TodoItem createSimpleItem(long date) {
    final TodoItem todoItem = new TodoItem("");
    todoItem.setDueDate(date);
    return todoItem;
  }
}
