/*
 * Runs a synchronization through AsyncAction. getResults calls the application's synchronize and
 * returns the success string for the callback; any exception it throws passes straight out of
 * getResults. getActionDescription supplies the text the action displays while running.
 */
package com.fentebex.todopro;

import android.content.Context;
import android.os.Handler;

import com.fentebex.android.ui.action.ActionCallback;
import com.fentebex.android.ui.action.AsyncAction;

public class GoogleSyncTask extends AsyncAction<String> {
    private Handler handler;
    private TodoApplication application;
    private Runnable authorizationRunnable;

    public GoogleSyncTask(TodoApplication application, Context context, ActionCallback<String> callback) {
    	super(context, callback, true);
    	this.application = application;
        // A no-argument Handler binds to the constructing thread's Looper, so the task must be
        // created on a thread that has one, such as the main thread.
        handler = new Handler();
    }

    @Override
    protected String getResults(Object... params) throws Exception {
    	application.synchronize(null, false);

    	return context.getString(R.string.sync_successful);
    }

	@Override
	protected CharSequence getActionDescription() {
		return context.getString(R.string.dialog_content_synchronize);
	}
}
