/*
 * Fetches a remote text file off the main thread and, when it names a newer version, shows a
 * dialog. doInBackground splits the response into a version and a message. It sets newVersion and
 * message only when that version is newer than oldVersion and differs from the last ignored one.
 * onPostExecute then builds the dialog from the overridable text, title and listener methods.
 * Preference keys end with the runtime class's simple name, so each subclass keeps its own
 * last-check and last-ignored values.
 */
package com.fentebex.todopro.bgtasks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.fentebex.android.ui.util.IntentUtil;
import com.fentebex.todopro.R;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class CheckVersionTask extends AsyncTask<Void, Void, Void> {
	/**
	 * One hour in milliseconds: 3,600,000.
	 */
	private static final int HOUR = 60 * 60 * 1000;

	private static final String LAST_VERSION_CHECK = "last_version_check";

	private static final String LAST_IGNORED_UPDATE = "last_ignored_update";

	protected Context context;

	protected String oldVersion = "";

	/**
	 * Stays null unless doInBackground finds a version to announce; onPostExecute shows nothing
	 * while it is null.
	 */
	protected String newVersion = null;

	private SharedPreferences preferences;

	protected String message = null;

	public CheckVersionTask(Context context) {
		super();
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		// Called from the constructor, so a subclass override runs before that subclass's own
		// field initializers. preferences is assigned first because CheckNewsTask's override reads
		// it.
		oldVersion = getOldVersion();
	}

	protected void onPostExecute(Void result) {
		if (newVersion != null) {
			try {
				// Button 1 is the positive button and button 3 the negative one. Button 2 is added
				// as the neutral button only when its text is non-null. Any exception while
				// building or showing the dialog is swallowed.
				AlertDialog.Builder builder = new AlertDialog.Builder(context)
						.setMessage(message)
						.setTitle(getTitle())
						.setPositiveButton(getButton1Text(),
								getButton1Listener())
						.setNegativeButton(getButton3Text(),
								getButton3Listener());
				if (getButton2Text() != null) {
					builder.setNeutralButton(getButton2Text(),
							getButton2Listener());
				}

				AlertDialog dialog = builder.create();
				dialog.show();
			} catch (Exception e) {
				// ignore
			}
		}
	}

	protected void ignoreThisVersion() {
		// Stores the announced version string under the class-specific key, so doInBackground
		// skips that exact string afterwards.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(lastIgnoredKey(), newVersion).commit();
	}

	protected DialogInterface.OnClickListener getButton2Listener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
	}

	protected DialogInterface.OnClickListener getButton1Listener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				Intent marketIntent = IntentUtil.createMarketIntent("com.fentebex.todopro");

				context.startActivity(marketIntent);
			}
		};
	}

	protected DialogInterface.OnClickListener getButton3Listener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ignoreThisVersion();
				dialog.dismiss();

			}
		};
	}

	protected String getButton1Text() {
		return context.getString(R.string.install);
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
		// Used when the package info can't be read.
		String oldVersion = "0.0.1";
		try {

			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);

			oldVersion = packageInfo.versionName;
		} catch (Exception e) {
			// ignore
		}
		return oldVersion;
	}

	@Override
	protected Void doInBackground(Void... params) {
		HttpClient httpclient = new DefaultHttpClient();

		long lastVersionCheck = preferences.getLong(lastVersionCheckKey(), 0);
		// With no stored time the default of 0 makes this true, so the request runs. A stored time
		// within the past hour skips it.
		if (lastVersionCheck + HOUR < System.currentTimeMillis())
			try {
				// Prepare a request object
				HttpGet httpget = new HttpGet(getUrl());

				// Create a response handler
				// handles a HTTP response
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String responseBody = httpclient.execute(httpget, responseHandler);
				// The expected response format is version^message; the caret is escaped because
				// split takes a regex. For example, "2.1^Fixes" gives version "2.1" and message
				// "Fixes". A body with no caret yields one part and is ignored.
				String[] split = responseBody.split("\\^");

				if (split.length > 1) {
					String nVersion = split[0];

					// A negative result from compareVersions(oldVersion, nVersion) is what leads
					// to the dialog.
					if (com.fentebex.android.ui.tasks.CheckVersionTask.compareVersions(oldVersion, nVersion) < 0) {
						String lastIgnored = getLastIgnored();
						if (!lastIgnored.equals(nVersion)) {
							newVersion = nVersion;
							message = formatMessage(newVersion, split[1]);
						}
					}
				}
			} catch (Exception e) {
				// Network or parsing failures leave newVersion null, so no dialog appears. The
				// finally block still shuts down the connection manager.
				return null;
			} finally {
				// When HttpClient instance is no longer needed,
				// shut down the connection manager to ensure
				// immediate deallocation of all system resources
				httpclient.getConnectionManager().shutdown();
			}

		return null;
	}

	protected String getLastIgnored() {
		return preferences.getString(lastIgnoredKey(), "");
	}

	protected String lastVersionCheckKey() {
		// For example, a CheckNewsTask instance uses "last_version_checkCheckNewsTask".
		return LAST_VERSION_CHECK + getClass().getSimpleName();
	}

	protected String lastIgnoredKey() {
		return LAST_IGNORED_UPDATE + getClass().getSimpleName();
	}

	protected String formatMessage(String newVersion, String message) {
		return newVersion + "\n" + "=============\n" + message;
	}

	protected String getUrl() {
		return "http://updates.example/todopro.ver";
	}

}
