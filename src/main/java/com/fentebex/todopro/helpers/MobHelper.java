/*
 * Helper whose help call does nothing at all.
 */
package com.fentebex.todopro.helpers;

public class MobHelper implements Helper {

	public void help() {
	}

}
