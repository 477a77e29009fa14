package com.fentebex.android.ui.quickaction;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction: title, optional icon, hint and background resource.
 */
public class ActionItem {
	private String title;
	private Drawable icon;
	private String hintText;
	private int overrideBackground;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Null when the item has no icon; only the title is shown then.
	 */
	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * Used as the content description of the item's view.
	 */
	public String getHintText() {
		return hintText;
	}

	public void setHintText(String hintText) {
		this.hintText = hintText;
	}

	/**
	 * Background resource of the item's view; 0 keeps the default background.
	 */
	public int getOverrideBackground() {
		return overrideBackground;
	}

	public void setOverrideBackground(int overrideBackground) {
		this.overrideBackground = overrideBackground;
	}

	/**
	 * Run by QuickAction.showQuickAction when this item is chosen. Does nothing unless overridden.
	 */
	public void performAction() {
	}
}
