/*
 * A header that inflates the app_header layout into itself and keeps references to its right
 * button, button panel and title text. setTitle, setIcon and setActionListener write to these
 * views. addButton inflates header_button images into the panel, so setupComponents must run
 * before any of them.
 */
package com.fentebex.android.ui.header;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentebex.android.R;

public class HeaderView extends LinearLayout implements Header {

	private View button;
	private TextView headerText;
	private ViewGroup buttonsPanel;

	public HeaderView(Context context) {
		super(context);
		setupComponents(context);
	}

	private void setupComponents(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent ignores the layout's root layout attributes. The view is
		// then added with default LinearLayout parameters.
		addView(inflater.inflate(R.layout.app_header, null));
		buttonsPanel = (ViewGroup)findViewById(R.id.right_buttons);
		button = findViewById(R.id.right_button);
		headerText = (TextView)findViewById(R.id.header_text);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupComponents(context);
	}

	public View getButton(){
		return button;
	}

	public TextView getTextView() {
		return headerText;
	}

	@Override
	public void setTitle(CharSequence title) {
		headerText.setText(title);
	}


	/**
	 * The right_button view must be an ImageView, or this cast throws.
	 */
	@Override
	public void setIcon(Drawable drawable) {
		((ImageView)button).setImageDrawable(drawable);
	}

	@Override
	public void setActionListener(OnClickListener listener){
        getButton().setOnClickListener(listener);
    }


	/**
	 * Inserting at index 1 places each new button right after the panel's first child, before
	 * earlier added buttons. The panel must already hold at least one child, or addView throws.
	 */
	public void addButton(Drawable icon, OnClickListener clickListener){
		LayoutInflater layoutInflater = (LayoutInflater)  getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ImageView v = (ImageView)layoutInflater.inflate(R.layout.header_button, null);
		v.setOnClickListener(clickListener);
		v.setImageDrawable(icon);
		buttonsPanel.addView(v, 1);
	}
}
