package com.fentebex.core.ordering;

/**
 * Tells that the order key of one item was changed.
 */
public class OrderChangeEvent<T extends OrderedItem> {

    private T item;

    public OrderChangeEvent(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }
}
