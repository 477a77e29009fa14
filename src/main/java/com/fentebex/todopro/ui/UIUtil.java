/*
 * Static helpers that turn a priority from -2 to 2 into a color value, a color resource id or a
 * label, select a spinner entry by equality, and show an upgrade prompt. An unknown priority gets
 * the lowest-priority color but the medium label.
 */
package com.fentebex.todopro.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.widget.Spinner;

import com.fentebex.todopro.R;

public class UIUtil {
	/**
	 * Returns the resolved color value for the same mapping as getColorResourceForPriority, read
	 * through Resources.getColor.
	 */
	public static int getColorForPriority(int priority, Context context) {
		int color;
		switch (priority) {
		case -2:
			color = context.getResources().getColor(R.color.lowest_priority_uncomplete);
			break;
		case -1:
			color = context.getResources().getColor(R.color.low_priority_uncomplete);
			break;
		case 0:
			color = context.getResources().getColor(R.color.normal_priority_uncomplete);
			break;
		case 1:
			color = context.getResources().getColor(R.color.high_priority_uncomplete);
			break;
		case 2:
			color = context.getResources().getColor(R.color.top_priority_uncomplete);
			break;
		default:
			color = context.getResources().getColor(R.color.lowest_priority_uncomplete);
		}
		return color;
	}

	/**
	 * Returns the resource id, not the color, so callers can resolve it themselves.
	 */
	public static int getColorResourceForPriority(int priority, Context context) {
		int color;
		switch (priority) {
		case -2:
			color = R.color.lowest_priority_uncomplete;
			break;
		case -1:
			color = R.color.low_priority_uncomplete;
			break;
		case 0:
			color = R.color.normal_priority_uncomplete;
			break;
		case 1:
			color = R.color.high_priority_uncomplete;
			break;
		case 2:
			color = R.color.top_priority_uncomplete;
			break;
		default:
			color = R.color.lowest_priority_uncomplete;
		}
		return color;
	}

	/**
	 * Priority 1 gives the high text; any value outside -2..2 reads as medium, unlike the color
	 * helpers.
	 */
	public static CharSequence encodePriority(final Context context, int priority) {
		CharSequence result;
		switch (priority) {
		case -2:
			result = context.getText(R.string.priority_optional);
			break;
		case -1:
			result = context.getText(R.string.priority_low);
			break;
		case 0:
			result = context.getText(R.string.priority_medium);
			break;
		case 1:
			result = context.getText(R.string.priority_high);
			break;
		case 2:
			result = context.getText(R.string.priority_top);
			break;
		default:
			result = context.getText(R.string.priority_medium);
		}
		return result;
	}

	/**
	 * Selects the first position whose entry satisfies item.equals, so item must not be null; with
	 * no match the selection stays as it was.
	 */
	public static void selectItemInSpinner(Spinner spinner, Object item) {
		int count = spinner.getCount();
		for (int pos = 0; pos < count; pos++) {
			Object posItem = spinner.getItemAtPosition(pos);
			if (item.equals(posItem)) {
				spinner.setSelection(pos);
				break;
			}
		}
	}

	public static void showUpgradeDialog(final Context context) {
		// Yes closes the dialog and opens a market: details URI for a package, so startActivity
		// throws ActivityNotFoundException if no app handles it; No only closes.
		Dialog dialog = new AlertDialog.Builder(context).setMessage(R.string.feature_is_restricted).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fentebex.todoproadremove"));
				context.startActivity(intent);
			}
		}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setIcon(context.getResources().getDrawable(R.drawable.full_version)).create();
		// The window feature must be requested before the dialog content is built, which is why
		// this call comes before show().
		dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		dialog.setTitle(context.getString(R.string.app_name));
		dialog.show();
	}

	/**
	 * Returns true without showing any dialog.
	 */
	public static boolean testAndShowDialog(final Context context) {
		return true;
	}

	/**
	 * Returns true without checking anything.
	 */
	public static boolean test(final Context context) {
		return true;
	}
}
