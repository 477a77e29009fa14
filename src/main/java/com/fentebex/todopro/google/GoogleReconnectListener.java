package com.fentebex.todopro.google;

public interface GoogleReconnectListener {
	/**
	 * Callback, when application attempts to reconnect to Google services and
	 * the connection fails with auth error.
	 */
	void authorize();

	/**
	 * Called after user approved auth request for reconnection
	 */
	void reconnect();
}
