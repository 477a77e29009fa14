/*
 * Reuses the version-check flow to show a news notice. The fetched message's first line is a link
 * and the remaining lines become the dialog text. The positive button opens that link and records
 * the notice as seen, so it is not shown again.
 */
package com.fentebex.android.ui.tasks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fentebex.android.ui.util.IntentUtil;

public abstract class CheckNewsTask extends CheckVersionTask {

	protected String url = "";
	private static final String MARKET="market:";

	public CheckNewsTask(Context context) {
		super(context);
	}

	@Override
	protected String getButton3Text() {
		return context.getString(android.R.string.cancel);
	}

	@Override
	protected String getButton2Text() {
		// Null makes onPostExecute leave out the neutral button.
		return null;
	}

	@Override
	protected String getButton1Text() {
		return "More...";
	}

	@Override
	protected android.content.DialogInterface.OnClickListener getButton1Listener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ignoreThisVersion();
				Intent intent;
				// A link starting with market: opens the store page for the package after the
				// prefix, so market:a.b shows a.b. Any other link is viewed as a URL.
				if(url.startsWith(MARKET)) {
					intent = IntentUtil.createMarketIntent(url.substring(MARKET.length()));
				}
				else {
					intent = IntentUtil.createUrlIntent(url);
				}
					
				context.startActivity(intent);
			}
		};
	}

	@Override
	protected String formatMessage(String versionName, String messageBody) {
		// Runs inside doInBackground, so url is set before the dialog and its button listener can
		// use it.
		String split[] = messageBody.split("\n");
		StringBuilder sb = new StringBuilder();
		// A body made only of newlines splits into no parts, which leaves url unchanged.
		if(split.length>0) {
			url = split[0].trim();
		}
		
		// Starting at index 1 drops the link line, and newlines are put back only between the
		// remaining lines.
		for (int i = 1; i < split.length; i++) {
			if(i>1)
				sb.append('\n');
			sb.append(split[i]);
		}
		
		return sb.toString();
	}

	@Override
	protected String getOldVersion() {
		// The last seen notice serves as the old version, so only a notice name that compares
		// newer than it is shown.
		return getLastIgnored();
	}

	@Override
	protected String getTitle() {
		return "";
	}
}
