/*
 * WidgetLarge variant with its own receiver class, offset step 1, and no top scroll indicator.
 */
package com.fentebex.todopro.widget;

public class WidgetLarge41 extends WidgetLarge {
	
	@Override
	protected Class getReceiverClass() {
		return WidgetLarge41.class;
	}

	@Override
	protected int getOffsetStepSize() {
		return 1;
	}

	@Override
	public boolean showScrollTopIndicator() {
		return false;
	}
}
