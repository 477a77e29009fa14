/*
 * Moves an item within a list from one index to another, and keeps add and remove methods for
 * order-change and position-change listeners.
 */
package com.fentebex.core.ordering;

import java.util.List;

public interface ReorderingProcessor<T extends OrderedItem> {

    public void addOrderChangeListener(OrderChangeListener<T> listener);

    public void removeOrderChangeListener(OrderChangeListener<T> listener);

    public void addPositionChangeListener(PositionChangeListener<T> listener);

    public void removePositionChangeListener(PositionChangeListener<T> listener);

    public void reorder(List<T> items, int fromPosition, int toPosition);

}
