package com.fentebex.android.ui.action;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.fentebex.android.R;

import java.io.IOException;

/**
 * Executes an {@code Action} in a different thread and shows a
 * progress dialog while the action is executed.
 * In case of an {@code IOException} an error toast is shown.
 * After the action is performed {@code ActionCallback} gets called
 * with the result.
 *
 */
public abstract class AsyncAction<T> implements Action {

	/**
	 * A new task replaces this on every performAction. The cancel listener reads the field at
	 * cancel time, so it stops the latest task.
	 */
	private AsyncTask<Object, Exception, T> asyncTask;
	protected ActionCallback<T> callback;
	private Dialog progressDialog;
	protected Context context;
	protected ExceptionHandler exceptionHandler;
	private boolean cancellable;
	private boolean showDialog = true;

	public AsyncAction(Context context, ActionCallback<T> callback, boolean cancellable) {
		this.context = context;
		this.callback = callback;
		this.cancellable = cancellable;
	}

	public AsyncAction(Context context, ActionCallback<T> callback, boolean cancellable, ExceptionHandler exceptionHandler) {
		this.context = context;
		this.callback = callback;
		this.cancellable = cancellable;
		this.exceptionHandler = exceptionHandler;
	}

	public AsyncAction(Context context, ActionCallback<T> callback) {
		this(context, callback, true);
	}

	public AsyncAction<T> setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
		return this;
	}

	/**
	 * Returns a label of this action (not used).
	 *
	 * @return
	 */
  public CharSequence getName() {
		return null;
	}

	/**
	 * Returns the icon id, not used.
	 *
	 * @return
	 */
  public int getIcon() {
		return 0;
	}

	/**
	 * Performs the action and shows a progress dialog.
	 *
	 * @param objects any data
	 */
  public void performAction(Object... objects) {
		// A failure to show the dialog is ignored so the work still runs.
		try {
			if (showDialog) {
				progressDialog = ProgressDialog.show(context, null, getActionDescription());
				if (cancellable) {
					progressDialog.setCancelable(true);
					progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialogInterface) {
							// After cancel(true), AsyncTask skips onPostExecute, so the callback
							// is not called.
							asyncTask.cancel(true);
							Toast.makeText(context, R.string.operation_cancelled, Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		} catch (Exception e) {
		}
		asyncTask = new AsyncTask<Object, Exception, T>() {
			protected T doInBackground(Object... objects) {
				T results = null;
				try {
					// An exception is published to the UI thread for reporting, and the result
					// stays null, which suppresses the callback.
					results = getResults(objects);
				} catch (Exception e) {
					e.printStackTrace();
					publishProgress(e);
				}
				return results;
			}

			@Override
			protected void onProgressUpdate(Exception... values) {
				Exception exception = values[0];
				if (exceptionHandler == null) {
					String message = exception.getMessage();
					// HTTP status codes are matched as substrings of the message, in the order
					// 401, 404, 500. Otherwise the raw message is shown.
					if (exception instanceof IOException && exception.getMessage() != null) {
						if (exception.getMessage().contains("401"))
							message = context.getString(R.string.http_status_401);
						else if (exception.getMessage().contains("404"))
							message = context.getString(R.string.http_status_404);
						else if (exception.getMessage().contains("500"))
							message = context.getString(R.string.http_status_500);
					}
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				} else
					exceptionHandler.handle(exception);
			}

			@Override
			protected void onPostExecute(T results) {
				// progressDialog may be null when no dialog was shown; that failure is ignored.
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
				}
				// A null result counts as failure.
				if (results != null && callback != null)
					callback.actionPerformed(results);
			}
		};
		asyncTask.execute(objects);
	}

	/**
	 * Returns an description that is shown in the progress dialog.
	 *
	 * @return
	 */
	protected abstract CharSequence getActionDescription();

	/**
	 * This is the action that should be executed asyncronously.
	 *
	 * @param objects
	 * @return any data or {@code null} in case of an error
	 * @throws Exception
	 */
	protected abstract T getResults(Object... objects) throws Exception;

	/**
	 * Custom error handling
	 */
	public interface ExceptionHandler {
		void handle(Exception exception);
	}
}
