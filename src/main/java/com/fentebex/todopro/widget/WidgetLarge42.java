/*
 * WidgetLarge41 behaviour, but reporting WidgetLarge42 as its receiver class.
 */
package com.fentebex.todopro.widget;

public class WidgetLarge42 extends WidgetLarge41 {

	@Override
	protected Class getReceiverClass() {
		return WidgetLarge42.class;
	}
}
