/*
 * Each constant names a relation between two ints by the signs of their difference that it
 * accepts; compare(5, 3) has sign 1, so GT, GE and ANY return true.
 */
package com.fentebex.todopro.model.filter;

public enum ComparisonConst {
    EQ(0), LT(-1), LE(-1,0), GT(1), GE(1,0), ANY(1, 0,-1);

    private int[] compareResult;

    ComparisonConst(int... compareResult) {
        this.compareResult = compareResult;
    }

    public boolean compare(int item0, int item1) {
        // The sign is widened to float, so each int in the accepted list is compared as -1.0, 0.0
        // or 1.0.
        float compare = Math.signum(item0-item1);
        for (int result: compareResult)
            if (result == compare)
                return true;
        return false;
    }
}
