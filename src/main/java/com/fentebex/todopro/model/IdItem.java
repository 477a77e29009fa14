/*
 * Contract for objects that carry a long id, which can be read and replaced.
 */
package com.fentebex.todopro.model;

public interface IdItem {
	
	long getId();
	
	void setId(long id);

}
