/*
 * WidgetLarge42 behaviour, but reporting WidgetLarge22 as its receiver class.
 */
package com.fentebex.todopro.widget;

public class WidgetLarge22 extends WidgetLarge42 {

	@Override
	protected Class getReceiverClass() {
		return WidgetLarge22.class;
	}

}
