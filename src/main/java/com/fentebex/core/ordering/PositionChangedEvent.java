package com.fentebex.core.ordering;

/**
 * Tells that an item was moved to another position.
 */
public class PositionChangedEvent<T extends OrderedItem> {

    private T item;

    public PositionChangedEvent(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }
}
