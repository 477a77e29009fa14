/*
 * Static helpers for confirmation dialogs, day checks against the current date, depth-first
 * collection of a task tree and string truncation. Each instance also holds a lazily cached
 * default text color and a display density that is 2 until it is set.
 */
package com.fentebex.todopro.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.fentebex.todopro.R;
import com.fentebex.todopro.actions.Action;
import com.fentebex.todopro.model.TodoItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public class UIHelper {
	
	private int defaultForegroundColor = -1;
	
	public float density = 2;

	/**
	 * The dialog cannot be cancelled, so the user must press a button. A null action just skips
	 * that button's work.
	 */
	public static void showConfirmDialog(Context context, String text, final Action yesAction, final Action noAction) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(text)
		       .setCancelable(false)
		       .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   if (yesAction != null) {
		        		   yesAction.actionPerformed();
		        	   } 
		           }
		       })
		       .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   if (noAction != null) {
		        		   noAction.actionPerformed();
		        	   } 
		                dialog.cancel();
		           }
		       });
		final AlertDialog alert = builder.create();
		alert.show();
	}

	public static void showConfirmDialog(Context context, int resourceStringId, Action yesAction, Action noAction) {
		String text = context.getResources().getString(resourceStringId);
		showConfirmDialog(context, text, yesAction, noAction);
	}

	/**
	 * Compares calendar day and year in the default time zone, so 23:59 yesterday is not today,
	 * even if it is less than a minute ago.
	 */
	public static boolean isToday(long millis) {
		Calendar a = Calendar.getInstance();
		a.setTimeInMillis(millis);
		Calendar b = Calendar.getInstance();
		if (a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR) && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)) {
			return true;
		} 
		return false;
	}
	

	/**
	 * @param millis
	 * @return -1 if millis is before today, 1 if millis is after today, 0 if millis is today
	 */
	public static int compareDays(long millis) {
		Calendar a = Calendar.getInstance();
		a.setTimeInMillis(millis);
		Calendar b = Calendar.getInstance();
		if (a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR) && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)) {
			return 0;
		} 
		// On different days the result is the sign of the raw millisecond gap: a time 30 hours
		// ahead gives 1, and one 30 hours back gives -1.
		return (int) Math.signum(millis - System.currentTimeMillis());
	}

	public static Collection<TodoItem> traverseForTasks(TodoItem task) {
		List<TodoItem> tmpResults = new ArrayList<TodoItem>();
		traverseForTasks(task, tmpResults);
		return tmpResults;
	}

	/**
	 * Adds the task before its children, so results come in depth-first pre-order with each parent
	 * ahead of its subtree. A null child collection ends that branch.
	 */
	public static Collection<TodoItem> traverseForTasks(TodoItem task, Collection<TodoItem> tmpResults) {
		Collection<TodoItem> children = task.getChildren();
		tmpResults.add(task);
		if (children != null) { 
			for (TodoItem child : children) {
				traverseForTasks(child, tmpResults);
			}
		}
		return tmpResults;
	}
	
	public static String getTruncatedString(String incoming, int length) {
		if (incoming.length() > length) {
			// The result is exactly length characters long: with length 10, "Groceries list"
			// becomes "Groceri...". A length under 3 makes substring throw.
			incoming = incoming.substring(0, length - 3)+"...";
		} 
		return incoming;
	}
	
	public int getDefaultForegroundColor(Context context) {
		// -1 marks the color as not yet read. It is fetched once from a throwaway TextView and
		// reused after that.
		if (-1 == defaultForegroundColor) {
			TextView textView = new TextView(context);
			defaultForegroundColor = textView.getTextColors().getDefaultColor(); 
		}
		return defaultForegroundColor;
	}

	public float getDensity() {
		return density;
	}

	public void setDensity(float density) {
		this.density = density;
	}
	
}
