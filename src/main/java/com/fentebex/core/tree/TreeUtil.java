package com.fentebex.core.tree;

import java.util.List;

public class TreeUtil {

    /**
     * For a list in tree order, returns the nearest item above index that has the same parent as
     * the item at index, skipping the subtrees between them. Null when the item is the first of
     * its level.
     */
    public static <T extends TreeItem<?, T>> T findTheSameLevel(List<T> list, int index) {
        T item = list.get(index);
        for (int i = index - 1; i >= 0; i--) {
            T candidate = list.get(i);
            if (candidate.getParent() == item.getParent()) {
                return candidate;
            }
            if (candidate.getIndent() < item.getIndent()) {
                return null;
            }
        }
        return null;
    }
}
