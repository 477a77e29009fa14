/*
 * Each constant lists the completion flags it accepts; filter(true) passes for COMPLETED and ANY,
 * and filter(false) passes for OPEN and ANY.
 */
package com.fentebex.todopro.model.filter;

public enum StatusFilterConst {
    OPEN(false), COMPLETED(true), ANY(true, false);

    private boolean[] accepting;

    StatusFilterConst(boolean... accepting) {
       this.accepting = accepting;
    }

    public boolean filter(boolean type) {
        for (boolean value: accepting)
            if (type == value)
                return true;
        return false;
    }
}
