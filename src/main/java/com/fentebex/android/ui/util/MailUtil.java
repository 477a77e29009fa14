/*
 * Sends mail through whatever app handles a send intent, and builds debug reports. The plain-text
 * overloads all lead to the array form, which puts recipients, subject, cc and body into an
 * ACTION_SEND intent; the attachment variant uses ACTION_SEND_MULTIPLE with a URI list.
 * sendBugReport and sendExceptionReport add the app version, data directory, theme resource id and
 * platform info to the body, and sendBugReport also adds the Android ID. sendExceptionReport posts
 * a confirmation dialog through the given Handler, whose thread must be able to show a dialog, and
 * builds and sends the report only if the user accepts.
 */
package com.fentebex.android.ui.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import com.fentebex.android.R;
import com.fentebex.android.ui.exception.DebugException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

public class MailUtil {
	/**
	 * Set as the intent type by both send variants.
	 */
	public static final String PLAIN_TEXT = "plain/text";

	public static void sendPlainTextEmail(Context context, String to,
			String topic, String body) {
		// Passes an empty cc array so the extra is always an array.
		sendPlainTextEmail(context, to, new String[] {}, topic, body);
	}

	public static void sendPlainTextEmail(Context context, String to,
			String[] cc, String topic, String body) {
		sendPlainTextEmail(context, new String[] { to }, cc,
				topic, body);
	}

	public static void sendPlainTextEmail(Context context, String[] to,
			String[] cc, String topic, String body) {
		// Any failure, including no app accepting the intent, is rethrown as a RuntimeException
		// without its cause. sendBugReport and the exception report catch it and show a toast.
		try {
			final Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, topic);
			emailIntent.putExtra(android.content.Intent.EXTRA_CC, cc);
			emailIntent.setType(PLAIN_TEXT);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
			context.startActivity(emailIntent);
		} catch (Exception e) {
			throw new RuntimeException("Unable to send email");
		}
	}

	public static void sendBugReport(Context context, String to, String topic,
			String textBody) {
		try {
			// The debug lines are, in order, version name, data directory, theme resource id,
			// platform codename and SDK level, then the Android ID with no trailing newline.
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			StringBuilder packInfo = new StringBuilder();
			packInfo.append(packageInfo.versionName).append('\n')
					.append(packageInfo.applicationInfo.dataDir).append('\n')
					.append(packageInfo.applicationInfo.theme).append('\n')
					.append(Build.VERSION.CODENAME).append('\n')
					.append(Build.VERSION.SDK_INT).append('\n');

			packInfo.append(Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID));

			sendPlainTextEmail(context, to, topic, textBody + "\n\n"
					+ "Debug info:\n" + packInfo);
		} catch (Exception e) {
			// Reached when the package info cannot be read or sending fails, and the toast is the
			// only sign of it.
			Toast.makeText(context, "No handler", Toast.LENGTH_LONG).show();
		}
	}

	public static void sendExceptionReport(final String to,
			final Handler uiHandler, final Context context, final Exception e,
			final String extraInfo) {
		// Everything below runs on the Handler's thread, so the caller may be on another thread.
		uiHandler.post(new Runnable() {
			public void run() {
				// A DebugException sends only its message, while any other exception sends its
				// full stack trace. The title, Debug or Exception, also starts the mail subject.
				final boolean isDebug = e instanceof DebugException;
				final String title = isDebug ? "Debug" : "Exception";
				String message = isDebug ? context.getString(R.string.debug_text)
						: context.getString(R.string.exception_text);

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setCancelable(true).setMessage(message).setTitle(title)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										// The report text is built only when OK is pressed; Cancel
										// closes the dialog without sending.
										Writer result = new StringWriter();
										PrintWriter printWriter = new PrintWriter(
												result);

										if (isDebug) {
											printWriter.print(e.getMessage());
										} else {
											e.printStackTrace(printWriter);
										}

										StringBuilder packInfo = new StringBuilder();
										// Stays empty if the package lookup fails, which gives a
										// subject such as "Exception: ".
										String packageName = "";

										try {
											PackageInfo packageInfo = context
													.getPackageManager()
													.getPackageInfo(
															context.getPackageName(),
															0);
											packageName = context
													.getPackageManager()
													.getPackageInfo(
															context.getPackageName(),
															0).applicationInfo.packageName;
											packInfo
													.append(
															packageInfo.versionName)
													.append('\n')
													.append(
															packageInfo.applicationInfo.dataDir)
													.append('\n')
													.append(
															packageInfo.applicationInfo.theme)
													.append('\n')
													.append(
															Build.VERSION.CODENAME)
													.append('\n')
													.append(
															Build.VERSION.SDK_INT)
													.append('\n');
										} catch (PackageManager.NameNotFoundException e1) {
											// After a lookup failure the mail still goes out, with
											// an empty version section.
											e1.printStackTrace();
										}

										try {
											// The body holds a header, then Version with the debug
											// lines, then Context info with extraInfo, and last
											// the exception text.
											sendPlainTextEmail(
													context,
													to,
													title + ": " + packageName,
													"Debug info:\n=====================\n"
															+ "Version: "
															+ packInfo.toString()
															+ "\n" + "Context info: "
															+ extraInfo
															+ "\n"
															+ "Exception body: \n"
															+ result
																	.toString());
										} catch (RuntimeException noMailApp) {
											// As in sendBugReport, no mail app ends as a toast.
											Toast.makeText(context, "No handler", Toast.LENGTH_LONG).show();
										}
									}
								})
						.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create().show();
			}
		});
	}

	public static void sendExceptionToDevs(Handler uiHandler, Context context,
			Exception e) {
		// Delegates to a fixed support recipient with no extra context info.
		sendExceptionToDevs("support@mail.example", uiHandler, context, e);
	}

	public static void sendExceptionToDevs(String to, Handler uiHandler,
			Context context, Exception e) {
		// An empty extraInfo leaves the Context info line blank.
		sendExceptionReport(to, uiHandler, context, e, "");
	}
	
	public static void sendPlainTextEmailWithAttachment(Context context, String[] to,
			String[] cc, String topic, String body, Uri attachment) {
		// Wraps the single URI in an array so both variants share one sending path.
		sendPlainTextEmailWithAttachment(context, to, cc, topic, body, new Uri[] {
				attachment
		});
	}
	public static void sendPlainTextEmailWithAttachment(Context context, String[] to,
			String[] cc, String topic, String body, Uri[] attachment) {
		// Unlike sendPlainTextEmail, this variant does not rethrow a failure but shows it as a
		// toast with the exception message. A null attachment array fails in the loop and ends in
		// the same toast.
		try {
			final Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SEND_MULTIPLE);
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, topic);
			emailIntent.putExtra(android.content.Intent.EXTRA_CC, cc);
			emailIntent.setType(PLAIN_TEXT);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

			// EXTRA_STREAM for ACTION_SEND_MULTIPLE takes an ArrayList of URIs, so the array is
			// copied into one.
			ArrayList<Uri> list = new ArrayList<Uri>();
			for (Uri uri : attachment) {
				list.add(uri);
			}
			emailIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, list);
			context.startActivity(emailIntent);
		} catch (Exception e) {
            Toast.makeText(context, "Exception while sending email: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
	}
}
