/*
 * Checks that an added comparator only breaks ties left by the first one.
 */
package com.fentebex.core.sorting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Comparator;

public class CompositeComparatorTest {

    @Test
    public void firstNonZeroComparatorInAddedOrderDecides() {
        CompositeComparator<String> comparator = new CompositeComparator<String>(new Comparator<String>() {
            public int compare(String l, String r) {
                return l.length() - r.length();
            }
        });
        assertEquals(0, comparator.compare("ab", "cd"));
        comparator.addComparator(String.CASE_INSENSITIVE_ORDER);
        // Length decides first: "b" is shorter, so it sorts before "ab" although alphabetically it
        // comes after.
        assertTrue(comparator.compare("b", "ab") < 0);
        assertTrue(comparator.compare("cd", "AB") > 0);
        // Both comparators return 0.
        assertEquals(0, comparator.compare("ab", "AB"));
    }
}
