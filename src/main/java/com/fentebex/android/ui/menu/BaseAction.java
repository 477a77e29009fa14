/*
 * Holds an Action's title, tooltip and icon and returns them unchanged. A subclass supplies only
 * actionPerformed. The two-argument constructor reuses the title as the tooltip.
 */
package com.fentebex.android.ui.menu;

import android.graphics.drawable.Drawable;

public abstract class BaseAction implements Action {

	private String title;
	private String tooltip;
	private Drawable icon;
	
	public BaseAction(String title, Drawable icon){
		this(title, title, icon);
	}
	
	public BaseAction(String title, String tooltip, Drawable icon) {
		this.title = title;
		this.tooltip = tooltip;
		this.icon = icon;
	}
	
	@Override
	public CharSequence getTitle() {
		return title;
	}

	@Override
	public CharSequence getTooltip() {
		return tooltip;
	}

	@Override
	public Drawable getIcon(){
		return icon;
	}

}
