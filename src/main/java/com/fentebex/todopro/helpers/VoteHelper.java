/*
 * Asks the user to rate the app about once a week, using one timestamp in the default preferences.
 * A value of 0 means no prompt is scheduled yet, -1 means the user chose to rate and is never
 * asked again, and any other value is the time after which the next prompt may show.
 */
package com.fentebex.todopro.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fentebex.android.ui.util.IntentUtil;
import java.util.concurrent.TimeUnit;
import com.fentebex.todopro.R;

public class VoteHelper implements Helper {
	
	private static final String KEY = VoteHelper.class.toString()+"lastVoteShown";
	
	private Context context;
	
	public VoteHelper(Context context) {
		this.context = context;
	}

	public void help() {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		long newTime = preferences.getLong(KEY, 0);
		long current = System.currentTimeMillis();
		if (newTime != -1) {
			// The first run, which finds 0, only schedules a prompt; the dialog appears once the
			// stored time has passed.
			if ((newTime != 0 && newTime < current)) {
				new AlertDialog.Builder(context)
					.setMessage(R.string.ask_to_vote)
					.setPositiveButton(R.string.menu_rate, new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							preferences.edit().putLong(KEY, -1).commit();
							Intent intent = IntentUtil.createMarketIntent("com.fentebex.todopro");
							context.startActivity(intent);
						}
					}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						
						// the dialog closes by itself, no need to dismiss it manually
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create()
					.show();
			}
			// Reschedules seven days ahead whether or not the dialog showed. Because show does not
			// block, a later rate click still overwrites this value with -1.
			preferences.edit().putLong(KEY, current + TimeUnit.DAYS.toMillis(7)).commit();
		} 
	}
	
}
