package com.solmeno.shcp.timer.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Vertical TosGallery used as a picker wheel: items scroll up and down and the one settled
 * between the two lines in the middle is the selected one.
 */
public class WheelView extends TosGallery {

	private Paint mLinePaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setVertical(true);
		mLinePaint.setColor(Color.GRAY);
		mLinePaint.setStrokeWidth(2);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getSelectedView() != null) {
			int h = getSelectedView().getHeight();
			int center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
			canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, mLinePaint);
			canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, mLinePaint);
		}
	}
}
