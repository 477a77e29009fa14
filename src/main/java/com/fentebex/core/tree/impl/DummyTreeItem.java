/*
 * SimpleTreeItem holding a String value, whose parent and children are also DummyTreeItem
 * instances.
 */
package com.fentebex.core.tree.impl;

public class DummyTreeItem extends SimpleTreeItem<String, DummyTreeItem> {
    public DummyTreeItem(String data) {
        super(data);
    }
}
