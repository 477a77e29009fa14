/*
 * Hands out parsers from one process-wide instance, created lazily with double-checked locking on
 * a volatile field.
 */
package com.fentebex.android.ui.text;

import android.content.Context;

import com.fentebex.android.ui.text.impl.SizeParser;

public abstract class ParserFactory {

	private static volatile ParserFactory instance;
	private Context context;
	
	protected ParserFactory(Context context) {
		this.context = context;
	}
	
	public static ParserFactory getInstance(Context context) {
		if(instance == null) {
			synchronized (ParserFactory.class) {
				if(instance ==  null) {
					// Only the first caller's context is kept, and later contexts are ignored.
					instance = new ParserFactory(context) {};
				}
			}
		}
		
		return instance;
	}

	public Parser<Long> getSizeParser() {
		// Each call returns a new SizeParser.
		return new SizeParser();
	}

}
