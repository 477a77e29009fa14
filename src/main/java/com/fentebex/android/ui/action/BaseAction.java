package com.fentebex.android.ui.action;

/**
 * Base implementation of an action with name and icon.
 */
public abstract class BaseAction implements Action<Object> {

	private String name;
	private int icon;

	/**
	 * Leaves name null and icon 0.
	 */
	public BaseAction() {
	}

	public BaseAction(String name, int icon) {
		this.name = name;
		this.icon = icon;
	}

	/**
	 * {@inheritDoc}
	 */
  public CharSequence getName() {
		return name;
	}

	/**
	 * {@inheritDoc}
	 */
  public int getIcon() {
		return icon;
	}
}
