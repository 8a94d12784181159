/*
 * Keeps its colour only in the Paint; setColor replaces it and invalidate makes onDraw fill the
 * area again.
 */
package com.solmeno.shcp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Colour swatch: fills its area with the colour last given to setColor.
 */
public class ColorView extends View {
	private Paint paint = new Paint();

	public ColorView(Context context) {
		super(context);
		// Black until setColor is first called.
		paint.setColor(Color.BLACK);
	}

	public ColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
	}

	public void setColor(int red, int green, int blue) {
		paint.setColor(Color.rgb(red, green, blue));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Fills only the rectangle inside the padding; the padding itself is left undrawn by this
		// method.
		canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom(), paint);
	}
}
