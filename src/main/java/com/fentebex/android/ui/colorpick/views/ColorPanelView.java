/*
 * Draws a grey rectangle over the whole view, then the colour over it inset by BORDER_WIDTH on
 * each side, leaving a grey frame; setColor stores the colour and redraws.
 */
package com.fentebex.android.ui.colorpick.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows one colour as a filled rectangle inside a grey border.
 */
public class ColorPanelView extends View {
	/**
	 * In raw pixels, not scaled by density.
	 */
	private static final int BORDER_WIDTH = 1;

	private int color = Color.BLACK;
	private Paint paint = new Paint();

	public ColorPanelView(Context context) {
		super(context);
	}

	public ColorPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorPanelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(Color.GRAY);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(color);
		canvas.drawRect(BORDER_WIDTH, BORDER_WIDTH, getWidth() - BORDER_WIDTH, getHeight() - BORDER_WIDTH, paint);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
		// Requests a redraw so onDraw paints the new colour.
		invalidate();
	}
}
