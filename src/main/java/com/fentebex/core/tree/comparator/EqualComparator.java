/*
 * Comparator that treats every pair as equal, so a stable sort such as Collections.sort leaves the
 * order unchanged.
 */
package com.fentebex.core.tree.comparator;

import java.util.Comparator;

public class EqualComparator implements Comparator<Object> {
    @Override
    public int compare(Object o, Object o1) {
        return 0;
    }
}
