/*
 * Wraps another action behind a confirmation dialog: the wrapper reports the wrapped action's name
 * and, when performed, hands that action with the message to DialogUtil.
 */
package com.fentebex.android.ui.action;

import android.content.Context;

import com.fentebex.android.ui.util.DialogUtil;

/**
 * Wrapper that displays an confirm dialog before it actually performs the action
 */
public class BaseConfirmAction extends BaseAction {

	private Context context;
	private String confirmMessage;
	private Action action;

	public BaseConfirmAction(Context context, String confirmMessage, Action action) {
		this.context = context;
		this.confirmMessage = confirmMessage;
		this.action = action;
	}

	public CharSequence getName() {
		return action.getName();
	}

	public void performAction(Object... objects) {
		// The objects passed in are not forwarded; only the wrapped action reaches the dialog.
		DialogUtil.showConfirmDialog(context, getName(), confirmMessage, this.action, null);
	}
}
