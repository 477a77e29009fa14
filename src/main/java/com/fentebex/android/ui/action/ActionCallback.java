package com.fentebex.android.ui.action;

/**
 * Callback interface that handles result of execution of an async action
 */
public interface ActionCallback<T> {

	/**
	 * AsyncAction calls this on the UI thread, and only with a non-null result.
	 */
	void actionPerformed(T result);
}
