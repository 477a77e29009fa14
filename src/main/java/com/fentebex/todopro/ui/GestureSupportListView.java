/*
 * Extends a ListView so that every touch event also reaches a gesture detector, which reports
 * fast, mostly horizontal flings to an optional SlideListener as a direction. All three
 * constructors install the detector before any touch can arrive. The listener can be set or
 * replaced at any time, and without one flings are ignored.
 */
package com.fentebex.todopro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class GestureSupportListView extends ListView {
    /**
     * direction is 1 for a right-to-left fling and -1 for left-to-right, taken from the sign of
     * the negated x velocity.
     */
    public interface SlideListener {
        void slide(int direction);
    }

    private GestureDetector gestureDetector;
    private SlideListener slideListener;

    public GestureSupportListView(Context context) {
        super(context);
        setUpListeners();
    }

    public GestureSupportListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpListeners();
    }

    public GestureSupportListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUpListeners();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector runs first and sees every event, even those the list consumes while
        // scrolling; the event counts as handled if either one took it.
        boolean result2 = gestureDetector.onTouchEvent(ev);
        boolean result1 = super.dispatchTouchEvent(ev);

        return result1 || result2;
    }

    protected void setUpListeners() {
        GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {

                // Without both the start and the end event no distance can be measured, so the
                // fling is not handled.
                if (e1 == null || e2 == null) return false;

                float x1 = e1.getX();
                float x2 = e2.getX();

                float y1 = e1.getY();
                float y2 = e2.getY();

                float dx = Math.abs(x1 - x2);
                float dy = Math.abs(y1 - y2);

                // fast, mostly horizontal fling
                if (Math.abs(velocityX)>100 && dx > 40 && dy/dx < 0.5) {
                    if (slideListener != null) {
                        // Example: dx 120 px, dy 30 px and velocityX -800 give a ratio of 0.25, so
                        // the check passes and slide(1) is called.
                        slideListener.slide((int)Math.signum(-velocityX));
                        return true;
                    }
                }

                // Also reached when no listener is set, so the fling is reported as unhandled.
                return false;
            }
        };
        gestureDetector = new GestureDetector(listener);

    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }
}
