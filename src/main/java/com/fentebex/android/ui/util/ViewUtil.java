/*
 * Maps a view's bounds into an ancestor's coordinates by adding the left and top offset of each
 * parent in between.
 */
package com.fentebex.android.ui.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public class ViewUtil {
	public static Rect getBoundsWithinParent(View view, View parent) {
		int left = view.getLeft(), top = view.getTop();
		int right = view.getRight(), bottom = view.getBottom();

		ViewParent currentParent = view.getParent();

		// The walk stops at parent or at the first ancestor that is not a View. If parent is not
		// an ancestor, the offsets of every ancestor View are added, and scroll offsets are never
		// subtracted.
		while ((currentParent instanceof View)
				&& !(currentParent == parent)) {
			left += ((View) currentParent).getLeft();
			top += ((View) currentParent).getTop();
			right += ((View) currentParent).getLeft();
			bottom += ((View) currentParent).getTop();

			currentParent = currentParent.getParent();
		}

		return new Rect(left, top, right, bottom);
	}
}
