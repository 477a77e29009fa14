package com.fentebex.android.ui.action;

/**
 * Callback object for specified action
 * {@see AsyncAction}
 * 
 */
public interface Action<Type> {

	/**
	 * Returns a resource id for the icon of this action.
	 *
	 * @return
	 */
	int getIcon();

	/**
	 * Returns a label for this action
	 *
	 * @return
	 */
  CharSequence getName();

	/**
	 * Performs the actual action.
	 * @param objects any kind of metadata.
	 */
	void performAction(Type... objects);
}
