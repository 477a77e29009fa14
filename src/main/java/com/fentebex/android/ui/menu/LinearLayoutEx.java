/*
 * A LinearLayout whose onMeasure widens the width spec. The row is made at least as wide as the
 * default display, and at least MIN_WIDTH pixels per child, so a scrolling parent can scroll it
 * when many children exist.
 */
package com.fentebex.android.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class LinearLayoutEx extends LinearLayout {

    /**
     * The static flag makes the density scaling of MIN_WIDTH happen once per process, and the
     * result is shared by every instance.
     */
    private static boolean initialized = false;

    public static float MIN_WIDTH = 50;


    public LinearLayoutEx(Context context) {
        super(context);
    }

    public LinearLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Display d = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        if (!initialized){
            DisplayMetrics dm = new DisplayMetrics();
            d.getMetrics(dm);
            // Converts 50 dp to pixels in place. At density 2, MIN_WIDTH becomes 100.
            MIN_WIDTH = MIN_WIDTH * dm.density;
            initialized = true;
        }

        int width = d.getWidth();

        float widthF = MeasureSpec.getSize(widthMeasureSpec);

        if (widthF < width) widthF = width;

        int nbChild = getChildCount();


        // Example: a 480 px display with 12 children at 100 px gives a measured width of 1200.
        // With 3 children it stays 480.
        if (nbChild * MIN_WIDTH > widthF) widthF = nbChild * MIN_WIDTH;

        super.onMeasure(MeasureSpec.makeMeasureSpec((int) widthF, MeasureSpec.getMode(MeasureSpec.EXACTLY)),
                heightMeasureSpec);
    }
}
