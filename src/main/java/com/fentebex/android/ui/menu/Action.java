/*
 * Contract for a menu entry: display text, tooltip, icon, and the work run when the entry is
 * tapped.
 */
package com.fentebex.android.ui.menu;

import android.graphics.drawable.Drawable;

public interface Action {

	public abstract CharSequence getTitle();

	public abstract CharSequence getTooltip();

	public abstract Drawable getIcon();

	public abstract void actionPerformed();

}
