package com.fentebex.android.ui.numberpick;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Whole-number picker: a "-" button, a text field and a "+" button. Values are kept within the
 * range set by setRange; typed values are read back by getCurrent.
 */
public class NumberPicker extends LinearLayout {
	private int min = 0;
	private int max = Integer.MAX_VALUE;
	private int current;
	private EditText text;

	public NumberPicker(Context context) {
		super(context);
		setupComponents(context);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupComponents(context);
	}

	private void setupComponents(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		Button decrement = new Button(context, null, android.R.attr.buttonStyleSmall);
		decrement.setText("-");
		decrement.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setCurrent(getCurrent() - 1);
			}
		});

		text = new EditText(context);
		text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		text.setGravity(Gravity.CENTER);
		text.setSingleLine();

		Button increment = new Button(context, null, android.R.attr.buttonStyleSmall);
		increment.setText("+");
		increment.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setCurrent(getCurrent() + 1);
			}
		});

		addView(decrement, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(increment, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setCurrent(current);
	}

	/**
	 * The current value is moved into the new range if it falls outside it.
	 */
	public void setRange(int min, int max) {
		this.min = min;
		this.max = max;
		setCurrent(current);
	}

	public void setCurrent(int value) {
		current = Math.max(min, Math.min(max, value));
		text.setText(String.valueOf(current));
	}

	/**
	 * Takes the typed value, kept within the range; text that is not a number leaves the last
	 * value.
	 */
	public int getCurrent() {
		try {
			current = Math.max(min, Math.min(max, Integer.parseInt(text.getText().toString().trim())));
		} catch (NumberFormatException e) {
		}
		return current;
	}
}
