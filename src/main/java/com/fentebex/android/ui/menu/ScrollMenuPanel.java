/*
 * A horizontal scroll view wrapping a single LinearLayoutEx row of menu items. addMenuAction
 * records each Action in order and inflates a menu_item_small view showing its title and icon.
 * Clicking that view calls the action's actionPerformed. BaseActivity reads getActions to decide
 * whether the toolbar is shown. The scroll range and offset overrides base the scrollbar on the
 * content row's width and the last reported scroll position.
 */
package com.fentebex.android.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentebex.android.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollMenuPanel extends HorizontalScrollView {

    private LinearLayout contentPanel;
    private int currentX;
    private int currentY;
    /**
     * Actions are stored in the same order as their views in contentPanel. getActions returns this
     * list itself.
     */
    private List<Action> actions = new ArrayList<Action>();

    public ScrollMenuPanel(Context context) {
        super(context);
        initContent();
    }

    public ScrollMenuPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContent();
    }

    public ScrollMenuPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContent();
    }

    private void initContent() {
        contentPanel = new LinearLayoutEx(getContext());
        contentPanel.setOrientation(LinearLayout.HORIZONTAL);
        contentPanel.setHorizontalGravity(Gravity.CENTER);
        addView(contentPanel);
    }

    public void addMenuAction(final Action action) {
        actions.add(action);

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.menu_item_small, null);

        ImageView icon = (ImageView) v.findViewById(R.id.menu_item_icon);
        TextView textView = (TextView) v.findViewById(R.id.menu_item_title);

        // Weight 1 makes every item take an equal share of the row's width.
        LinearLayout.LayoutParams tmpParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT,
                1
        );

        v.setLayoutParams(tmpParams);
        textView.setText(action.getTitle());
        icon.setImageDrawable(action.getIcon());
        v.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                action.actionPerformed();
            }
        });
        contentPanel.addView(v);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected int computeHorizontalScrollRange() {
        // The range is never smaller than the content row's width, so the scrollbar reflects the
        // full width of the item row.
        return Math.max(super.computeHorizontalScrollRange(), contentPanel.getWidth());
    }

    int horizontalScrollBarOffset = 0;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        horizontalScrollBarOffset = l;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return horizontalScrollBarOffset;
    }

    boolean dragged = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While dragged is true, every touch event is reported as handled without reaching the
        // scroll view or its items.
        return (dragged?true:super.dispatchTouchEvent(ev));
    }

    public List<Action> getActions() {
        return actions;
    }
}
