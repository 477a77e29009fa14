/*
 * Builds a colour picker as a vertical layout: a preview panel, then alpha, red, green and blue
 * seek bars, all with this dialog as their listener. A change on any bar rebuilds the colour from
 * all four bars and repaints the preview, so getColor matches the bars once one has moved. The
 * hidden alpha bar still holds the initial alpha, and that value goes into every rebuilt colour.
 */
package com.fentebex.android.ui.colorpick;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.fentebex.android.ui.colorpick.views.ColorPanelView;

/**
 * Picks a colour with red, green, blue and (when made visible) alpha bars, each 0-255, above a
 * preview panel. Callers add the buttons and read getColor().
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {
	/**
	 * The initial colour until a bar moves, then the last colour built in onProgressChanged.
	 */
	private int color;
	private ColorPanelView preview;
	private SeekBar alphaBar;
	private SeekBar redBar;
	private SeekBar greenBar;
	private SeekBar blueBar;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		color = initialColor;

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Ten density-independent pixels converted to device pixels and truncated; at density 2
		// this is 20 px, and the preview below is four times that, 80 px tall.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);

		preview = new ColorPanelView(context);
		preview.setColor(color);
		layout.addView(preview, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 4 * padding));

		alphaBar = addBar(layout, Color.alpha(color), Color.GRAY);
		alphaBar.setVisibility(View.GONE);
		redBar = addBar(layout, Color.red(color), Color.RED);
		greenBar = addBar(layout, Color.green(color), Color.GREEN);
		blueBar = addBar(layout, Color.blue(color), Color.BLUE);

		setView(layout);
	}

	private SeekBar addBar(LinearLayout layout, int value, int tint) {
		SeekBar bar = new SeekBar(getContext());
		bar.setMax(255);
		bar.setProgress(value);
		bar.setProgressTintList(ColorStateList.valueOf(tint));
		bar.setThumbTintList(ColorStateList.valueOf(tint));
		// The listener is attached only after setProgress, so the initial values fire no callback;
		// onProgressChanged reads all four bars, and they are not all assigned while the
		// constructor runs.
		bar.setOnSeekBarChangeListener(this);
		layout.addView(bar, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		return bar;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only progress values are read, whatever bar moved; for example alpha 255, red 128, green
		// 0 and blue 0 give 0xFF800000.
		color = Color.argb(alphaBar.getProgress(), redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress());
		preview.setColor(color);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public int getColor() {
		return color;
	}

	/**
	 * While hidden, the alpha of the initial colour is kept.
	 */
	public void setAlphaSliderVisible(boolean visible) {
		alphaBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
