package com.fentebex.android.ui.edit;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText whose capitalization follows the preferences_capitalization value.
 */
public class CustomEditText extends EditText {

	private static final int CAP_FLAGS = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
			| InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 0 none, 1 sentences, 2 words, 3 characters (the order of TextKeyListener.Capitalize); other
	 * input type flags are kept.
	 */
	public void setCapitalization(int capitalization) {
		int inputType = getInputType() & ~CAP_FLAGS;
		switch (capitalization) {
		case 1:
			inputType |= InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
			break;
		case 2:
			inputType |= InputType.TYPE_TEXT_FLAG_CAP_WORDS;
			break;
		case 3:
			inputType |= InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
			break;
		}
		setInputType(inputType);
	}
}
