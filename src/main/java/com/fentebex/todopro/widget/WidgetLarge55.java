/*
 * Unchanged WidgetLarge behaviour, except that it reports WidgetLarge55 as its receiver class.
 */
package com.fentebex.todopro.widget;

public class WidgetLarge55 extends WidgetLarge {

	@Override
	protected Class getReceiverClass() {
		return WidgetLarge55.class;
	}

}
