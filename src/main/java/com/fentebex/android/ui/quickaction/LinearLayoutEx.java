/*
 * Forces the row's width from its child count. Each child gets a preferred width in dp, the total
 * is capped at the screen width, a per-child minimum is enforced, and the result goes to the
 * normal LinearLayout measuring as an exact width.
 */
package com.fentebex.android.ui.quickaction;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class LinearLayoutEx extends LinearLayout {
	private static boolean initialized = false;
	
	public static float MIN_WIDTH = 50;
	public static float PREF_WIDTH = 70;

	public LinearLayoutEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearLayoutEx(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		Display display = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		float width = 0;

		// The static dp widths are multiplied in place, so the scaling to pixels must happen only
		// once per process.
		if (!initialized) {
			DisplayMetrics displaymetrics = new DisplayMetrics();
			display.getMetrics(displaymetrics);
			MIN_WIDTH *= displaymetrics.density;
			PREF_WIDTH *= displaymetrics.density;
			initialized = true;
		}

		int screenWidth = display.getWidth();

		int childCount = getChildCount();
		width = PREF_WIDTH * childCount;
		if(width > screenWidth)
			width = screenWidth;
		
		// The minimum wins over the screen cap. For example, with 5 children at density 2 the
		// preferred width is 700 px, a 480 px screen cuts it to 480, and the 500 px minimum then
		// makes it 500.
		if(MIN_WIDTH * childCount > width)
			width = MIN_WIDTH * childCount;

		int modWidthMeasureSpec = MeasureSpec.makeMeasureSpec((int) width,
				MeasureSpec.getMode(MeasureSpec.EXACTLY));
		super.onMeasure(modWidthMeasureSpec, heightMeasureSpec);
	}
}
