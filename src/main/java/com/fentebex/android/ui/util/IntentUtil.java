/*
 * Builds ACTION_VIEW intents for web links, store pages and local files. It also opens a file with
 * a fallback: when no app handles the file's MIME type, a dialog lets the user pick a generic type
 * from MimeUtil, and the open is retried with that type.
 */
package com.fentebex.android.ui.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.fentebex.android.R;

import java.io.File;

public class IntentUtil {
	/**
	 * Создать {@link Intent} для просмотра url-адреса ({@link Intent#ACTION_VIEW}
	 * ) *
	 * 
	 * @param url
	 *            url
	 * @return {@link Intent}
	 */
	public static Intent createUrlIntent(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		// This flag clears the viewer from this task when the task is reset, for example when it
		// is relaunched from the launcher.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		return intent;
	}

	public static Intent createMarketIntent(String packageToDisplay) {
		// The package name fills the id query parameter of the store details URI.
		String uriStr = String.format("market://details?id=%s", packageToDisplay);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(uriStr));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		return intent;
	}

	public static Intent createFileViewIntent(File file, String mimeType) {
		Intent viewIntent = new Intent(Intent.ACTION_VIEW);
		Uri data = Uri.fromFile(file);
		// The type is lowercased because Android intent filters match MIME types case-sensitively.
		viewIntent.setDataAndType(data, mimeType.toLowerCase());
		return viewIntent;
	}

	public static void openFile(Context context, File file, String mimeType) {
		openFile(context, file, mimeType, true);
	}

	/**
	 * No ActivityNotFoundException escapes: it is caught, and with openWithIfFails the type picker
	 * is shown.
	 */
	public static void openFile(Context context, File file, String mimeType,
			boolean openWithIfFails) {
		Intent viewIntent = createFileViewIntent(file, mimeType);

		try {
			context.startActivity(viewIntent);
		} catch (ActivityNotFoundException e) {
			if (openWithIfFails)
				openFileWith(context, file);
		}
	}

	/**
	 * The picker's position maps to MimeUtil's type list by index, so the labels and types must
	 * stay in the same order.
	 */
	private static void openFileWith(final Context context, final File file) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.open_with_title);
		builder.setSingleChoiceItems(MimeUtil.getMimeDescriptions(context),
				-1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The retry uses openWithIfFails set to true again, so the picker
							// reopens if no app accepts the chosen type.
							openFile(context, file,
									MimeUtil.getDefaultMimeType(which));
						} catch (Exception e) {
							// Other failures are logged at info level, and the dialog still
							// closes.
							Log.i(
									IntentUtil.class.toString(),
									"Unable to open file: ",
									e);
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(context.getText(android.R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
