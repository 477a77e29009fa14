/*
 * A RelativeLayout row that tints its child with id priority according to the item's priority and
 * completed state, and indents itself by nesting depth. setPriority and setCompleted each recolor
 * at once from both stored fields, so the child must already be inflated for the tint to apply.
 * setDensity must be called before setIndent for the indent to scale.
 */
package com.fentebex.todopro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentebex.todopro.R;

public class PriorityLayout extends RelativeLayout {
    private GestureDetector gestureDetector;

    private int priority;
    private boolean completed;
    /**
     * Pixels per dp; it stays 0 until setDensity is called, and then setIndent gives a fixed 2 px
     * padding whatever the indent.
     */
    private float density;
    private View priorityView;

    public PriorityLayout(Context context) {
        super(context);
        setUpComponents();
    }

    public PriorityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpComponents();
    }

    public PriorityLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUpComponents();
    }

    private void setUpComponents() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
        setPriorityBackground();
    }

    public void setPriority(int priority) {
        this.priority = priority;
        setPriorityBackground();
    }

    private void setPriorityBackground() {
        // The child is looked up lazily and cached; while it is missing, the lookup is retried on
        // each call.
        if (priorityView == null)
            priorityView = this.findViewById(R.id.priority);
        if (priorityView != null) {
            // Only the RGB of the resource color is kept, since its alpha is replaced by 130 or
            // 210 below.
            int color = UIUtil.getColorForPriority(priority, getContext());
            int showColor;
            // completed items get a more transparent priority color
            if (completed)
                showColor = Color.argb(130, Color.red(color), Color.green(color), Color.blue(color));
            else
                showColor = Color.argb(210, Color.red(color), Color.green(color), Color.blue(color));
            priorityView.setBackgroundColor(showColor);
        }
    }

    public void setIndent(int indent) {
        // Example: indent 2 at density 1.5 gives 2 + 2*20*1.5 = 62 px of left padding, while the
        // other paddings are kept.
        setPadding((int)(2+indent*20*density), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void setShowPriority(boolean showPriority) {
        // Does nothing until a priority or completion setter has found the child, because only
        // setPriorityBackground looks it up.
        if (priorityView != null)
            priorityView.setVisibility(showPriority ? VISIBLE : GONE);
    }
}
