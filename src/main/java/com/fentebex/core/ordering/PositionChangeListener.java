/*
 * Callback that receives a PositionChangedEvent when an item's position changes.
 */
package com.fentebex.core.ordering;

public interface PositionChangeListener<T extends OrderedItem> {

    public void positionChanged(PositionChangedEvent<T> event);

}
