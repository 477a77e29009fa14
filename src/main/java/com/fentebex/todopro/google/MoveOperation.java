/*
 * Sends Google Tasks move requests through a raw HTTP request factory instead of the generated
 * client. One shared instance is created lazily, and its requests use the initializer it was built
 * with or last given through setRequestInitializer.
 */
package com.fentebex.todopro.google;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;

import java.io.IOException;

public class MoveOperation {
	
	/**
	 * Set by the first getInstance call; later calls return it and ignore their arguments.
	 */
	private static MoveOperation instance;

	/**
	 * Two placeholders, the list id and then the task id, inserted by String.format without
	 * encoding.
	 */
	String urlMove = "https://www.googleapis.com/tasks/v1/lists/%s/tasks/%s/move";
	String urlParent = "https://www.googleapis.com/tasks/v1/lists/%s/tasks/%s/move?parent=%s&key=%s";

	private HttpTransport transport;

	private HttpRequestInitializer requestInitializer;

	private HttpRequestFactory requestFactory;
	
	/**
	 * The request factory is built here from the initializer given at construction, and again by
	 * setRequestInitializer.
	 */
	protected MoveOperation(HttpTransport transport, HttpRequestInitializer authInitializer) {
		this.transport = transport;
		this.requestInitializer = authInitializer;
		requestFactory = transport.createRequestFactory(requestInitializer);
	}

	public static MoveOperation getInstance(HttpTransport transport, HttpRequestInitializer authInitializer) {
		if (instance == null) {
			instance = new MoveOperation(transport, authInitializer);
		}
		return instance;
	}
	
	/**
	 * Sends a bodiless POST to the move endpoint. The response is not read, only disconnected.
	 */
	public void move(String tasklist, String task) throws IOException {
		GenericUrl googleUrl = new GenericUrl(String.format(urlMove, tasklist, task));
		HttpRequest buildRequest = requestFactory.buildRequest("POST", googleUrl, null);
		buildRequest.execute().disconnect();
		System.out.println();
	}

	public void setRequestInitializer(HttpRequestInitializer requestInitializer) {
		this.requestInitializer = requestInitializer;
		// The factory must be rebuilt because requests come from requestFactory, not from the
		// stored initializer; since getInstance ignores later arguments, this is how the shared
		// instance changes its initializer.
		requestFactory = transport.createRequestFactory(requestInitializer);
	}
	
}
