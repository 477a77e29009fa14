/*
 * Builds the visible task tree with the inherited inflater, with two changes: a list of children
 * under a collapsed parent is skipped, and if the comparator throws, the list is inflated again
 * without sorting.
 */
package com.fentebex.todopro.model;

import com.fentebex.core.tree.TreeInflater;

import java.util.Comparator;
import java.util.List;

public class TreeTodoInflater extends TreeInflater<TodoItem> {

    public TreeTodoInflater(Comparator<TodoItem> comparator) {
        super(comparator);
    }

    protected List<TodoItem> inflate0(List<TodoItem> list, List<TodoItem> accumulator) {
        List<TodoItem> result;
        if (list.size() > 0) {
            // Only the first item's parent is checked, so the list is treated as siblings. An
            // empty list skips the check.
            TodoItem parent = list.get(0).getParent();
            if (parent != null && parent.isCollapsed()) {
                return accumulator;
            }
        }
        try {
            result = super.inflate0(list, accumulator);
        } catch (Exception e) {
            // Retry without sorting if the comparator fails
            Comparator<TodoItem> itemComparator = comparator;
            // The comparator field is replaced only for the retry and restored after it, so later
            // calls sort again.
            comparator = null;
            result = super.inflate0(list, accumulator);
            comparator = itemComparator;
        }
        return result;
    }
}
