package com.fentebex.android.ui.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a menu listing the names of the actions.
 */
public abstract class BaseShowMenuAction implements Action {

  protected String name;
  protected Context context;

  protected BaseShowMenuAction(Context context) {
	this.context = context;
  }

	/**
	 * Returns the name of the action.
	 *
	 * @return the name or {@code null} if not specified
	 */
  public CharSequence getName() {
	return name;
  }

	/**
	 * Not implemented.
	 *
	 * @return always -1
	 */
  public int getIcon() {
	return -1;
  }

  public void performAction(Object... objects) {
	// Fetched once per call. The click listener indexes this same array, so menu position i runs
	// actions[i].
	final Action[] actions = getActions();
	CharSequence[] menuItems = new CharSequence[actions.length];
	for (int i = 0; i < menuItems.length; i++) {
	  menuItems[i] = actions[i].getName();
	}

	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	builder.setItems(menuItems, new DialogInterface.OnClickListener() {
	  public void onClick(DialogInterface dialog, int item) {
		// The menu closes before the chosen action runs, and that action gets no arguments.
		dialog.cancel();
		actions[item].performAction();
	  }
	});
	AlertDialog dialog = builder.create();
	dialog.show();
  }

	/**
	 * To be implemented by the user
	 *
	 * @return array of actions that are displayed in the menu
	 */
	protected abstract Action[] getActions();
}
