package com.fentebex.todopro.model.sorters;

import com.fentebex.todopro.model.TodoItem;

import java.util.Comparator;

import org.joda.time.MutableDateTime;

public class DueDateSorter implements Comparator<TodoItem> {
    private int multiplier;

    public DueDateSorter(int multiplier) {
        this.multiplier = multiplier;
    }

    /**
     * Both due dates are cut to midnight in Joda's default zone, so two times on the same day
     * compare as 0.
     */
    public int compare0(TodoItem item1, TodoItem item2) {
        MutableDateTime dueDate1 = new MutableDateTime(item1.getDueDate());
        dueDate1.setTime(0, 0, 0, 0);
        MutableDateTime dueDate2 = new MutableDateTime(item2.getDueDate());
        dueDate2.setTime(0, 0, 0, 0);
        return dueDate1.compareTo(dueDate2);
    }

    @Override
    public int compare(TodoItem item1, TodoItem item2) {
        boolean leftEmpty = item1.getDueDate() <= 0;
        boolean rightEmpty = item2.getDueDate() <= 0;

        int value;
        // An undated item (due date 0 or below) sorts after any dated one whatever the multiplier,
        // and two undated items are equal.
        if (leftEmpty)
            value = rightEmpty ? 0: 1;
        else {
            if (rightEmpty)
                value = -1;
            else {
                // Negated, so at multiplier 1 a later day sorts first; at multiplier -1 the
                // earlier day sorts first.
                value = -compare0(item1, item2);
                value *= multiplier;
            }
        }

        return value;
    }
}
