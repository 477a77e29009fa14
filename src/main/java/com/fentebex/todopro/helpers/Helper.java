/*
 * Single-action contract: each implementation does its whole job when help is called.
 */
package com.fentebex.todopro.helpers;

public interface Helper {

	public void help();

}
