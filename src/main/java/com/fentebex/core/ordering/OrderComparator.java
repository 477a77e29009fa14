package com.fentebex.core.ordering;

import java.util.Comparator;

/**
 * Ascending by order key: smaller orders come first.
 */
public class OrderComparator<T extends OrderedItem> implements Comparator<T> {

    @Override
    public int compare(T lhs, T rhs) {
        return lhs.getOrder() < rhs.getOrder() ? -1 : lhs.getOrder() == rhs.getOrder() ? 0 : 1;
    }
}
