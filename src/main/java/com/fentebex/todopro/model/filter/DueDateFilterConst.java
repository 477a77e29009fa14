/*
 * Each constant tests a due-date timestamp against one day range, using TimeUtil's day delta,
 * where the code treats 1 as yesterday, 0 as today, -1 as tomorrow and any positive value as past.
 */
package com.fentebex.todopro.model.filter;

import com.fentebex.core.TimeUtil;

public enum DueDateFilterConst {
    OUTDATED, YESTERDAY, TODAY, TOMORROW, THIS_WEEK, NOT_SET, ANY;

    public boolean filter(long dueDate) {
        // A due date of zero or below counts as not set, which only NOT_SET and ANY accept.
        if (dueDate <= 0)
            return this == NOT_SET || this == ANY;
        switch (this) {
        case OUTDATED:
            return TimeUtil.getDayDelta(dueDate) > 0;
        case YESTERDAY:
            return TimeUtil.getDayDelta(dueDate) == 1;
        case TODAY:
            return TimeUtil.getDayDelta(dueDate) == 0;
        case TOMORROW:
            return TimeUtil.getDayDelta(dueDate) == -1;
        case THIS_WEEK:
            return TimeUtil.isTheSameWeek(dueDate, System.currentTimeMillis());
        case ANY:
            return true;
        }
        // Reached by NOT_SET when a date is set, so such items fail that filter.
        return false;
    }
}
