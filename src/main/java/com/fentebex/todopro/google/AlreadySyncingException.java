package com.fentebex.todopro.google;

/**
 * Indicates that a synchronization was started, while one is already running.
 */
public class AlreadySyncingException extends RuntimeException {
    /**
     * {@inheritDoc}.
     */
    public AlreadySyncingException() {
        // This is unchecked, so callers need not declare it. The periodic sync catches it and
        // counts the attempt as unsuccessful.
        super();
    }

    /**
     * {@inheritDoc}.
     */
    public AlreadySyncingException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * {@inheritDoc}.
     */
    public AlreadySyncingException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * {@inheritDoc}.
     */
    public AlreadySyncingException(Throwable throwable) {
        super(throwable);
    }
}
