/*
 * Converts values of T to display text and parses text back to T.
 */
package com.fentebex.android.ui.text;

import java.text.ParseException;

public interface Parser<T> {

	public String toString(T size);

	public T parse(String text) throws ParseException;

}
