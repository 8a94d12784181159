package com.solmeno.shcp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn from its own state: a rounded track, green when on and grey when off, with
 * a white knob at the right (on) or left (off) end. A tap toggles it and calls the
 * OnSwitchListener; setChecked only changes the state.
 */
public class SlipButton extends View {

	public interface OnSwitchListener {
		void onSwitched(boolean isSwitchOn);
	}

	private static final int ON_COLOR = 0xff4cd964;
	private static final int OFF_COLOR = 0xffcccccc;
	private static final int KNOB_COLOR = 0xffffffff;

	private boolean isChecked = false;
	private OnSwitchListener onSwitchListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF track = new RectF();

	public SlipButton(Context context) {
		super(context);
		setClickable(true);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setChecked(boolean checked) {
		if (isChecked != checked) {
			isChecked = checked;
			invalidate();
		}
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		onSwitchListener = listener;
	}

	@Override
	public boolean performClick() {
		isChecked = !isChecked;
		invalidate();
		if (onSwitchListener != null) {
			onSwitchListener.onSwitched(isChecked);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (60 * density), widthMeasureSpec),
				resolveSize((int) (32 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The track keeps a 2:1 shape at the right end of the view, whatever its size.
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float w = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), 2 * h);
		h = Math.min(h, w / 2);
		float right = getWidth() - getPaddingRight();
		float top = (getHeight() - h) / 2;
		track.set(right - w, top, right, top + h);
		float radius = h / 2;
		paint.setAlpha(255);
		paint.setColor(isChecked ? ON_COLOR : OFF_COLOR);
		if (!isEnabled()) {
			paint.setAlpha(128);
		}
		canvas.drawRoundRect(track, radius, radius, paint);
		paint.setColor(KNOB_COLOR);
		if (!isEnabled()) {
			paint.setAlpha(128);
		}
		float cx = isChecked ? track.right - radius : track.left + radius;
		canvas.drawCircle(cx, track.centerY(), radius - 2, paint);
	}
}
