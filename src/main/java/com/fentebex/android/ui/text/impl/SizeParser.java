/*
 * Formats a byte count with binary units. It divides by 1024 until the value drops below 1024 or
 * TB is reached.
 */
package com.fentebex.android.ui.text.impl;

import com.fentebex.android.ui.text.Parser;

import java.text.DecimalFormat;
import java.text.ParseException;

public class SizeParser implements Parser<Long> {
	private static final int FACTOR = 1024;
	private String[] dims = {"B", "KB", "MB", "GB", "TB"};

	@Override
	public String toString(Long l) {
		float value = l.longValue();
		
		String dim = dims[0];
		for(int i = 1; i < dims.length && value >= FACTOR; i++) {
			dim = dims[i];
			value /= FACTOR;
		}
		
		// For example, 1536 becomes 1.5 with KB, giving "1.5 KB" in a dot-decimal locale; at most
		// one decimal is shown.
		return new DecimalFormat("#.#").format(value) + " " + dim;
	}

	@Override
	public Long parse(String size) throws ParseException {
		return null;
	}

}
