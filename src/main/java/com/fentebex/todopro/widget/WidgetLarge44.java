/*
 * Unchanged WidgetLarge behaviour, except that it reports WidgetLarge44 as its receiver class.
 */
package com.fentebex.todopro.widget;

public class WidgetLarge44 extends WidgetLarge {

	@Override
	protected Class getReceiverClass() {
		return WidgetLarge44.class;
	}

}
