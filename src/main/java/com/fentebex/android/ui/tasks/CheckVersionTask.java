/*
 * Checks a remote text for a newer version, at most once an hour per task class, and offers a
 * dialog with up to three buttons. doInBackground reads the last check time from the default
 * shared preferences and fetches getUrl(). It splits the body at '^' into a version name and a
 * message, and sets newVersion and message only when that name is newer than oldVersion and is not
 * the ignored one. onPostExecute shows the dialog only when newVersion is set. Subclasses supply
 * the URL and may replace the title, button texts, listeners and message format.
 */
package com.fentebex.android.ui.tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.fentebex.android.ui.util.IntentUtil;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

import java.math.BigInteger;

public abstract class CheckVersionTask extends AsyncTask<Void, Void, Void> {
	private static final String LAST_IGNORED_UPDATE = "last_ignored_update";
	private static final int HOUR = 1000 * 60 * 60; // ms * s * m
	private static final String LAST_VERSION_CHECK = "last_version_check";

	protected Context context;

	private SharedPreferences preferences;

	/**
	 * newVersion stays null unless an update qualifies, and onPostExecute tests exactly that.
	 */
	protected String oldVersion = "";
	protected String newVersion = null;
	protected String message = null;

	public CheckVersionTask(Context context) {
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Runs after preferences is assigned because overrides may read stored values; subclass
		// field initializers have not run yet at this point.
		oldVersion = getOldVersion();
	}

	@Override
	protected void onPostExecute(Void v) {
		if (newVersion != null) {
			try {
				// Any exception while building or showing the dialog is caught and ignored, so no
				// dialog appears.
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
						context).setMessage(message).setTitle(getTitle())
						.setPositiveButton(getButton1Text(), getButton1Listener())
						.setNegativeButton(getButton3Text(), getButton3Listener());

				// Only the neutral button is optional; a null text leaves it out.
				if (getButton2Text() != null) {
					dialogBuilder.setNeutralButton(getButton2Text(),
							getButton2Listener());
				}

				dialogBuilder.create().show();
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Stores newVersion under this class's key, and getLastIgnored then blocks that version in
	 * later checks.
	 */
	protected void ignoreThisVersion() {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(lastIgnoredKey(), newVersion).commit();
	}

	/**
	 * Later only dismisses, so the same version is offered again by a check run after the hour has
	 * passed.
	 */
	protected android.content.DialogInterface.OnClickListener getButton2Listener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
	}

	protected android.content.DialogInterface.OnClickListener getButton1Listener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				Intent goToMarket = IntentUtil
						.createMarketIntent("com.fentebex.todopro");
				context.startActivity(goToMarket);
			}
		};
	}

	protected android.content.DialogInterface.OnClickListener getButton3Listener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ignoreThisVersion();
				dialog.dismiss();
			}
		};
	}

	protected String getButton1Text() {
		return "Install";
	}

	protected String getButton2Text() {
		return "Later";
	}

	protected String getButton3Text() {
		return "Ignore";
	}

	protected String getTitle() {
		return "New version available";
	}

	protected String getOldVersion() {
		// Used when the package info cannot be read.
		String versionToReturn = "0.0.1";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);

			versionToReturn = info.versionName;
		} catch (Exception ex) {
		}

		return versionToReturn;
	}

	@Override
	protected Void doInBackground(Void... params) {
		HttpClient httpclient = new DefaultHttpClient();

		// Defaults to 0 when nothing is stored, so the first run always fetches.
		long lastVersionCheck = preferences.getLong(lastVersionCheckKey(), 0);

		if (lastVersionCheck + HOUR < System.currentTimeMillis()) {
			try {
				HttpGet request = new HttpGet(getUrl());

				// Create a response handler
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String responseBody = httpclient.execute(request,
						responseHandler);
				// The check time is saved only after a successful fetch, so a failed request is
				// retried on the next run rather than an hour later.
				preferences.edit().putLong(lastVersionCheckKey(), System.currentTimeMillis()).commit();
				// For example, "2.1^Fixes" gives version 2.1 and message Fixes. A body without '^'
				// has one part and is ignored, and any parts after the second are dropped.
				String[] split = responseBody.split("\\^");

				if (split.length > 1) {
					String newVersionName = split[0];

					// Dotted parts compare as numbers, so 1.10 is newer than 1.9.
					if (compareVersions(oldVersion, newVersionName) < 0) {
						String lastIgnored = getLastIgnored();

						if (!lastIgnored.equals(newVersionName)) {
							newVersion = newVersionName;
							message = formatMessage(newVersion, split[1]);
						}
					}
				}
			} catch (Exception e) {
			} finally {
				// Shutting down the connection manager releases the client's connections after
				// success and after failure.
				httpclient.getConnectionManager().shutdown();
			}
		}

		return null;
	}

	/**
	 * Compares version names part by part between the dots: numeric parts as numbers, others as
	 * text; when one name is a prefix of the other, the longer one is newer.
	 */
	public static int compareVersions(String first, String second) {
		String[] firstParts = first.split("\\.");
		String[] secondParts = second.split("\\.");
		// The sign is negative when first is older. A part pair counts as numeric only if both
		// parts are all digits, and BigInteger keeps long digit runs from overflowing. For
		// example, "1.2-beta" against "1.10" compares "2-beta" with "10" as text, and '2' > '1'
		// makes the result positive.
		for (int i = 0; i < Math.min(firstParts.length, secondParts.length); i++) {
			int result = firstParts[i].matches("\\d+") && secondParts[i].matches("\\d+")
					? new BigInteger(firstParts[i]).compareTo(new BigInteger(secondParts[i]))
					: firstParts[i].compareTo(secondParts[i]);
			if (result != 0) {
				return result;
			}
		}
		// Only the difference in part counts remains, so "1.2" against "1.2.0" returns -1 and
		// equal names return 0.
		return firstParts.length - secondParts.length;
	}

	protected String getLastIgnored() {
		return preferences.getString(lastIgnoredKey(), "");
	}

	/**
	 * Keys carry the subclass's full name, so each task type, anonymous ones too, keeps its own
	 * check time and ignored version.
	 */
	protected String lastVersionCheckKey() {
		return LAST_VERSION_CHECK + getClass().getName();
	}

	protected String lastIgnoredKey() {
		return LAST_IGNORED_UPDATE + this.getClass().getName();
	}

	protected String formatMessage(String newVersionName, String messageBody) {
		// The default body is the version name, a line of '=' and the server message.
		return newVersionName + "\n=============\n" + messageBody;
	}

	/**
	 * The body fetched from this address must have the form version^message.
	 */
	protected abstract String getUrl();
}
