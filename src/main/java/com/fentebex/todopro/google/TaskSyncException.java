/*
 * Unchecked exception with the four usual constructors taking an optional message and an optional
 * cause; it adds no state or behavior.
 */
package com.fentebex.todopro.google;

public class TaskSyncException extends RuntimeException {

    public TaskSyncException() {
    }

    public TaskSyncException(String detailMessage) {
        super(detailMessage);
    }

    public TaskSyncException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public TaskSyncException(Throwable throwable) {
        super(throwable);
    }
}
