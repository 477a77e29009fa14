/*
 * A header built in code rather than inflated. It holds an icon ImageView followed by a TextView
 * filling the rest of the row, both sized from the display density and centred vertically. The
 * Header setters write to these two views, and setActionListener does nothing, so this header
 * never reacts to clicks.
 */
package com.fentebex.android.ui.header;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentebex.android.R;

public class BasicHeader extends LinearLayout implements Header {

	private ImageView icon;
	private TextView textView;

	public BasicHeader(Context context) {
		super(context);
		initComponents();
	}

	public BasicHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initComponents();
	}

	/**
	 * Sizes are in density-independent units converted to pixels. At density 1.5, padding is 15
	 * px, left padding 9 px and icon width 60 px, with the icon filling the header height.
	 */
	private void initComponents() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		d.getMetrics(dm);

		setGravity(Gravity.CENTER_VERTICAL);

		icon = new ImageView(getContext());
        int padding = (int)(dm.density * 10);
		icon.setPadding((int)(dm.density * 6), padding , padding, padding);
		addView(icon, new LinearLayout.LayoutParams((int)(dm.density * 40), ViewGroup.LayoutParams.FILL_PARENT));

		textView = new TextView(getContext());
		this.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The text style comes from the HeaderText style resource, applied after the view is
		// added.
		textView.setTextAppearance(getContext(), R.style.HeaderText);
	}

	@Override
	public void setTitle(CharSequence title) {
		textView.setText(title);
	}


	@Override
	public void setIcon(Drawable icon) {
		this.icon.setImageDrawable(icon);
	}

	@Override
	public void setActionListener(OnClickListener listener) {

	}
}
