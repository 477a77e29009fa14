/*
 * Shows a license dialog on each help call until the user accepts it; the acceptance is stored
 * through ConfigurationLoader, so later calls show nothing.
 */
package com.fentebex.todopro.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fentebex.todopro.R;

public class EulaHelper implements Helper {

	private Activity activity;

	private ConfigurationLoader config;

	public EulaHelper(Activity activity, ConfigurationLoader config) {
		this.activity = activity;
		this.config = config;
	}

	public void help() {
		if (!config.isAgreementAccepted()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			AlertDialog alertDialog = builder.setTitle("End User License Agreement")
			.setMessage(R.string.eula)
			.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					config.setAgreementAccepted(true);
					dialog.dismiss();
				}
			}).setNegativeButton(R.string.dont_accept, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Declining closes the calling activity and leaves the agreement unaccepted,
					// so the dialog appears again on the next call.
					activity.finish();
				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				// Cancelling without a choice, for example with the back key, ends the activity
				// unless the agreement was accepted in the meantime.
				public void onCancel(DialogInterface dialog) {
					if (!config.isAgreementAccepted()) {
						activity.finish();
					} 
				}
			})
			.create();
			alertDialog.show();
		}
	}

}
