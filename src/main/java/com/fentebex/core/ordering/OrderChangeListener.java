/*
 * Callback that receives an OrderChangeEvent when item order values change.
 */
package com.fentebex.core.ordering;

public interface OrderChangeListener<T extends OrderedItem> {

   public void orderChanged(OrderChangeEvent<T> event);

}
