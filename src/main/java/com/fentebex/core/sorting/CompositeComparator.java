/*
 * Chains comparators for tie-breaking: a later one is asked only when every earlier one returns 0.
 */
package com.fentebex.core.sorting;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Asks its comparators in the order they were added; the first non-zero result decides.
 */
public class CompositeComparator<T> implements Comparator<T> {

    private List<Comparator<T>> comparators = new ArrayList<Comparator<T>>();

    /**
     * The constructor adds the first comparator, so the list is never empty.
     */
    public CompositeComparator(Comparator<T> comparator) {
        comparators.add(comparator);
    }

    public void addComparator(Comparator<T> comparator) {
        comparators.add(comparator);
    }

    @Override
    public int compare(T lhs, T rhs) {
        for (Comparator<T> comparator : comparators) {
            int result = comparator.compare(lhs, rhs);
            if (result != 0) {
                return result;
            }
        }
        // Every comparator found the two equal.
        return 0;
    }
}
