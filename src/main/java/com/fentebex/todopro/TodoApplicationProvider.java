package com.fentebex.todopro;

public interface TodoApplicationProvider {
	
	/**
	 * Two consecutive, distinct request codes for activity results.
	 */
	public static final int GOOGLE_AUTHORIZATION_CODE = 200519842;
	public static final int THEME_CHANGE_CODE = 200519843;
	
	/**
	 * HTTP status codes kept as strings.
	 */
	public static final String UNAUTHORIZED_CODE = "401";
	public static final String BAD_REQUEST = "400";

	TodoApplication getTodoApplication();

}
