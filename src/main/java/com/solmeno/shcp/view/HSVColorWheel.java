package com.solmeno.shcp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour wheel: the angle picks the hue (red at three o'clock, clockwise) and the distance from
 * the centre the saturation, at full brightness. While a finger drags, the listener gets
 * colorChange; when it lifts, colorSelected. A ring marks the chosen point.
 */
public class HSVColorWheel extends View {

	public interface OnColorSelectedListener {
		void colorSelected(int red, int green, int blue);

		void colorChange(int red, int green, int blue);
	}

	private OnColorSelectedListener listener;
	private Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float[] hsv = new float[] { 0, 0, 1 };
	private float cx, cy, radius;

	public HSVColorWheel(Context context) {
		super(context);
		init();
	}

	public HSVColorWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(3);
	}

	public void setListener(OnColorSelectedListener listener) {
		this.listener = listener;
	}

	/** Moves the mark to the hue and saturation of the colour; its brightness is not shown. */
	public void setColor(int color) {
		Color.colorToHSV(color, hsv);
		hsv[2] = 1;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		cx = w / 2f;
		cy = h / 2f;
		radius = Math.min(w - getPaddingLeft() - getPaddingRight(),
				h - getPaddingTop() - getPaddingBottom()) / 2f - 4;
		if (radius <= 0) {
			return;
		}
		Shader hue = new SweepGradient(cx, cy, new int[] { Color.RED, Color.YELLOW,
				Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED }, null);
		// White in the middle fading out at the rim gives the saturation.
		Shader sat = new RadialGradient(cx, cy, radius, Color.WHITE, 0x00ffffff,
				Shader.TileMode.CLAMP);
		wheelPaint.setShader(new ComposeShader(hue, sat, PorterDuff.Mode.SRC_OVER));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (radius <= 0) {
			return;
		}
		canvas.drawCircle(cx, cy, radius, wheelPaint);
		double angle = Math.toRadians(hsv[0]);
		float mx = cx + (float) (Math.cos(angle) * hsv[1] * radius);
		float my = cy + (float) (Math.sin(angle) * hsv[1] * radius);
		markPaint.setColor(Color.BLACK);
		canvas.drawCircle(mx, my, 8, markPaint);
		markPaint.setColor(Color.WHITE);
		canvas.drawCircle(mx, my, 11, markPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || radius <= 0) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Keep a scroll view or pager around the wheel from taking the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
				&& action != MotionEvent.ACTION_UP) {
			return true;
		}
		float dx = event.getX() - cx;
		float dy = event.getY() - cy;
		float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
		if (hue < 0) {
			hue += 360;
		}
		hsv[0] = hue;
		hsv[1] = Math.min(1f, (float) Math.sqrt(dx * dx + dy * dy) / radius);
		hsv[2] = 1;
		invalidate();
		int color = Color.HSVToColor(hsv);
		if (listener != null) {
			if (action == MotionEvent.ACTION_UP) {
				listener.colorSelected(Color.red(color), Color.green(color), Color.blue(color));
			} else {
				listener.colorChange(Color.red(color), Color.green(color), Color.blue(color));
			}
		}
		return true;
	}
}
