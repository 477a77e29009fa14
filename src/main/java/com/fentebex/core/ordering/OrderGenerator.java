/*
 * Produces long order values: from two reference items, after a previous value at a level, and a
 * list's start.
 */
package com.fentebex.core.ordering;

import java.util.List;

public interface OrderGenerator {

    long[] findItemOrder(List<OrderedItem> list, OrderedItem firstOrder, OrderedItem secondOrder);

    long getSubsequentOrder(long previous, int currentLevel);

    long findStartingOrder(List<OrderedItem> list);

}
