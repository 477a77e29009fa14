/*
 * Unchecked exception that can be empty, carry a message or wrap a cause.
 */
package com.fentebex.android.storage;

public class StorageException extends RuntimeException {


	public StorageException() {
	}

	public StorageException(String s) {
		super(s);
	}

	public StorageException(Throwable throwable) {
		super(throwable);
	}
}
