/*
 * Checked exception with no fields or constructors of its own.
 */
package com.fentebex.todopro.widget;

public class CPCException extends Exception {

}
