/*
 * Configuration screen whose defaults turn off the header, title, add and refresh options; every
 * other property falls back to WidgetConfig's defaults.
 */
package com.fentebex.todopro.widget;

public class WidgetConfig41 extends WidgetConfig {
	
	@Override
	protected Object getDefaultValue(String propertyName) {
		Object value;
		if ("widget_preferences_show_header".equals(propertyName)) {
			value = false;
		} else if ("widget_preferences_show_add".equals(propertyName)) {
			value = false;
		} else if ("widget_preferences_show_title".equals(propertyName)) {
			value = false;
		} else if ("widget_preferences_show_refresh".equals(propertyName)) {
			value = false;
		} else {
			value = super.getDefaultValue(propertyName);
		}
		return value;
	}
}
