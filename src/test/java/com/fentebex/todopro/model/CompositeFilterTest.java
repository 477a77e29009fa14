/*
 * Checks that a CompositeFilter built from stored strings passes a task only when due date,
 * priority comparison and status all hold. The passing tasks come back in input order, and
 * getItemsCount reports how many passed the last filter call, or zero before any call.
 */
package com.fentebex.todopro.model;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

public class CompositeFilterTest {

    private static TodoItem task(int priority, boolean completed, long due) {
        TodoItem task = new TodoItem("p" + priority);
        task.setPriority(priority);
        task.setCompleted(completed);
        task.setDueDate(due);
        return task;
    }

    @Test
    public void taskPassesOnlyWhenDueStatusAndPriorityAllMatch() {
        long late = System.currentTimeMillis() - 3 * 86400000L;
        // With the first filter only high and top pass: medium fails "GE 1" with priority 0,
        // doneTop fails "OPEN", and undatedTop fails "OUTDATED" because it has no due date.
        TodoItem top = task(2, false, late), high = task(1, false, late), medium = task(0, false, late);
        TodoItem doneTop = task(2, true, late), undatedTop = task(2, false, 0);
        TodoItem doneLowest = task(-2, true, late), undatedLow = task(-1, false, 0);
        List<TodoItem> all = asList(undatedLow, doneLowest, undatedTop, doneTop, medium, high, top);

        // As stored: due name, "comparison priority", status name. Input order is kept.
        CompositeFilter filter = new CompositeFilter(3, "Urgent", "OUTDATED", "GE 1", "OPEN");
        assertEquals(0, filter.getItemsCount());
        assertEquals(asList(high, top), filter.filter(all));
        assertEquals(2, filter.getItemsCount());

        // "LE -1" keeps priorities -1 and -2 whatever their status or due date, so an undated task
        // and a completed task both pass.
        filter = new CompositeFilter(4, "Low", "ANY", "LE -1", "ANY");
        assertEquals(asList(undatedLow, doneLowest), filter.filter(all));
    }
}
