/*
 * Unchecked exception with no members of its own beyond RuntimeException.
 */
package com.fentebex.todopro.google;

public class TokenExpiredException extends RuntimeException {

}
