/*
 * Presets an action item's title, icon and override background in one constructor call.
 */
package com.fentebex.android.ui.quickaction;

import android.graphics.drawable.Drawable;

public class BaseQuickAction extends ActionItem {
	public BaseQuickAction(String name, Drawable icon, int background) {
		setOverrideBackground(background);
		
		setTitle(name);
		setIcon(icon);
	}
}
