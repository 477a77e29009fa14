/*
 * Tree item that also carries a long order value that can be read and reassigned.
 */
package com.fentebex.core.ordering;

import com.fentebex.core.tree.TreeItem;

public interface OrderedItem<ValueClass, SubItemsClass extends OrderedItem>  extends TreeItem<ValueClass, SubItemsClass> {

    long getOrder();

    void setOrder(long position);

}
