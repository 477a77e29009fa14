/*
 * Tree node holding a value, a parent link, children reachable by index or as a list, and an
 * indent level.
 */
package com.fentebex.core.tree;

import java.util.List;

public interface TreeItem<ValueClass, SubItemsClass extends TreeItem> {

    ValueClass getValue();

    SubItemsClass getChild(int i);

    List<SubItemsClass> getChildren();

    SubItemsClass getParent();

    void setParent(SubItemsClass parent);

    void addChild(SubItemsClass child);

    void removeChild(SubItemsClass child);

    int getIndent();

    int getChildCount();

}
