/*
 * When run, removes every notification this app has shown, using the system notification service
 * reached through the given activity.
 */
package com.fentebex.todopro.helpers;

import android.app.Activity;
import android.app.NotificationManager;

public class NotificationHelper implements Helper {
	
	private Activity activity;

	public NotificationHelper(Activity activity) {
		this.activity = activity;
	}

	public void help() {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}

}
