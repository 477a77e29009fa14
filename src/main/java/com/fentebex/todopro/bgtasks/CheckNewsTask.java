/*
 * Reuses the version-check flow to show a news dialog. The downloaded message's first line is kept
 * as a link and the remaining lines become the dialog text. The positive button opens that link,
 * and there is no neutral button. The version compared against is the last ignored one, not the
 * installed one.
 */
package com.fentebex.todopro.bgtasks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fentebex.android.ui.util.IntentUtil;

public class CheckNewsTask extends CheckVersionTask {
	private static final String MARKET = "market:";

	protected String url = "";

	public CheckNewsTask(Context context) {
		super(context);
	}

	protected String getButton3Text() {
		return context.getString(android.R.string.cancel);
	}

	protected String getButton2Text() {
		return null;
	}

	protected String getButton1Text() {
		return "More...";
	}

	protected DialogInterface.OnClickListener getButton1Listener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ignoreThisVersion();

				Intent intent;
				// A link starting with "market:" has that prefix removed and goes to
				// createMarketIntent. Any other link is opened as a URL.
				if (url.startsWith(MARKET)) {
					intent = IntentUtil.createMarketIntent(url.substring(MARKET
							.length()));
				} else {
					intent = IntentUtil.createUrlIntent(url);
				}

				context.startActivity(intent);
			}
		};
	}

	protected String getUrl() {
		return "http://updates.example/todopro.news";
	}

	protected String formatMessage(String version, String message) {
		String[] lines = message.split("\n");
		StringBuilder builder = new StringBuilder();

		if (lines.length > 0) {
			// formatMessage runs in the background step, so url is already set before the dialog
			// and its button exist.
			this.url = lines[0].trim();
		}

		// The lines after the first are rejoined with newlines. For example, "market:x\nA\nB"
		// gives url "market:x" and the text "A\nB".
		for (int i = 1; i < lines.length; i++) {
			if (i > 1) {
				builder.append('\n');
			}
			builder.append(lines[i]);
		}

		return builder.toString();
	}

	protected String getOldVersion() {
		return getLastIgnored();
	}
}
