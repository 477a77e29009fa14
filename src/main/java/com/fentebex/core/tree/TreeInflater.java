package com.fentebex.core.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Puts a flat list of tree items into tree order: each item followed by its children, siblings
 * sorted by the comparator (a null comparator keeps their order).
 */
public class TreeInflater<T extends TreeItem<?, T>> {

    protected Comparator<T> comparator;

    public TreeInflater(Comparator<T> comparator) {
        this.comparator = comparator;
    }

    /**
     * Reorders the given list in place. It starts from the items without a parent and adds each
     * one's children (getChildren), so an item whose parent is not in the list is dropped together
     * with its subtree, and children missing from the list come back under their parent.
     */
    public void inflate(List<T> list) {
        List<T> roots = new ArrayList<T>();
        for (T item : list) {
            if (item.getParent() == null) {
                roots.add(item);
            }
        }
        List<T> result = inflate0(roots, new ArrayList<T>(list.size()));
        list.clear();
        list.addAll(result);
    }

    /**
     * Sorts one level (all items share a parent) before adding anything, then adds each item and
     * its subtree to the accumulator.
     */
    protected List<T> inflate0(List<T> list, List<T> accumulator) {
        List<T> level = new ArrayList<T>(list);
        if (comparator != null) {
            Collections.sort(level, comparator);
        }
        for (T item : level) {
            accumulator.add(item);
            inflate0(item.getChildren(), accumulator);
        }
        return accumulator;
    }
}
