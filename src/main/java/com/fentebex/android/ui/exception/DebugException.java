package com.fentebex.android.ui.exception;

/**
 * Carries a debug log as its message rather than reporting a failure; MailUtil mails only the
 * message for it.
 */
public class DebugException extends RuntimeException {

	public DebugException(String s) {
		super(s);
	}
}
