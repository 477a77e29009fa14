package com.fentebex.android.ui.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fentebex.android.ui.action.Action;

/**
 * OK/cancel confirmation dialogs.
 */
public class DialogUtil {

	public static void showConfirmDialog(Context context, String text, Action yesAction, Action noAction) {
		showConfirmDialog(context, null, text, yesAction, noAction);
	}

	/**
	 * Not cancelable, so the user must pick OK or cancel. Either action may be null and is then
	 * skipped; the chosen one runs with no arguments.
	 */
	public static void showConfirmDialog(Context context, CharSequence title, String text, final Action yesAction, final Action noAction) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title)
				.setMessage(text)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (yesAction != null) {
							yesAction.performAction();
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (noAction != null) {
							noAction.performAction();
						}
						dialog.cancel();
					}
				});
		builder.create().show();
	}
}
