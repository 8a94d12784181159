/*
 * Keeps the wheel's position as currentItem plus a pixel offset, and both dragging and animation
 * go through moveBy, which shifts the offset and rolls currentItem each time the offset passes
 * half an item. On release a Scroller either flings with the measured speed or settles, and
 * computeScroll replays its progress as moveBy steps, settling after a fling. Listeners hear of
 * the start on the first drag move and of the end when the last settle completes.
 */
package com.solmeno.shcp.timer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Vertical picker wheel drawing the texts of a WheelAdapter. It is dragged or flung up and down,
 * settles with one item between the lines in the middle (the current item) and tells its
 * OnWheelScrollListeners when scrolling starts and when it has settled.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	/**
	 * When true, positions wrap modulo the item count in drawing and moving; when false the wheel
	 * stops at the first and last item.
	 */
	private boolean isCyclic = false;
	private int currentItem = 0;
	// distance in pixels the current item is moved off the centre
	private int offset = 0;
	private int itemHeight;
	/**
	 * Set from the first drag move until the final settle ends; it pairs each started callback
	 * with one finished callback, even if a new touch interrupts the settle.
	 */
	private boolean isScrolling = false;
	private boolean isFlinging = false;
	private boolean isSettling = false;
	private int lastMotion;
	/**
	 * Scroller y already applied, since the scroller reports totals counted from 0 and moveBy
	 * needs steps.
	 */
	private int lastScroll;

	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint();
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int minFling;
	private ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(2);
		// Each row is twice the text size, e.g. 40px text gives 80px rows.
		itemHeight = (int) (textSize * 2);
		scroller = new Scroller(context);
		minFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * Sets the items; the current item is kept, cut to the last item of the new adapter.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(currentItem);
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// Clamps into 0..count-1; with no adapter count is 0, min gives -1 and max lifts it to 0.
		currentItem = Math.max(0, Math.min(index, count - 1));
		offset = 0;
		invalidate();
	}

	private int getItemsCount() {
		return adapter != null ? adapter.getItemsCount() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter != null ? adapter.getMaximumLength() : -1;
		// Allows one text size per character, at least two; maxLength 2 with 40px text gives 80px
		// plus padding, and -1 without an adapter also becomes 2.
		int width = (int) (Math.max(maxLength, 2) * textPaint.getTextSize()) + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemsCount();
		int center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		int x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
		if (count > 0) {
			// baseline that centres a line of text on y
			float shift = -(textPaint.descent() + textPaint.ascent()) / 2;
			// Rows from the centre to each edge plus one for partly shown rows; a 400px view with
			// 80px rows gives 3, so k runs -3..3.
			int reach = getHeight() / 2 / itemHeight + 1;
			for (int k = -reach; k <= reach; k++) {
				int pos = currentItem + k;
				if (isCyclic) {
					// The double modulo keeps the result non-negative: -1 with 10 items gives 9.
					pos = ((pos % count) + count) % count;
				} else if (pos < 0 || pos >= count) {
					continue;
				}
				String text = adapter.getItem(pos);
				if (text != null) {
					canvas.drawText(text, x, center + offset + k * itemHeight + shift, textPaint);
				}
			}
		}
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
	}

	/**
	 * Moves the items by delta pixels; the current item follows the one nearest the centre.
	 */
	private void moveBy(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		offset += delta;
		// A positive offset moves items down, so the item above becomes current; with 80px rows,
		// offset 30 plus delta 60 gives 90, above 40, so currentItem steps back one and offset
		// becomes 10.
		while (offset > itemHeight / 2) {
			if (!isCyclic && currentItem == 0) {
				break;
			}
			currentItem = currentItem == 0 ? count - 1 : currentItem - 1;
			offset -= itemHeight;
		}
		// Upward moves roll forward the same way; each loop wraps at the ends only when cyclic.
		while (offset < -itemHeight / 2) {
			if (!isCyclic && currentItem == count - 1) {
				break;
			}
			currentItem = currentItem == count - 1 ? 0 : currentItem + 1;
			offset += itemHeight;
		}
		// At a non-cyclic end any offset pointing past the edge is dropped, so the wheel cannot be
		// pulled beyond its first or last item.
		if (!isCyclic && ((currentItem == 0 && offset > 0) || (currentItem == count - 1 && offset < 0))) {
			offset = 0;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			isFlinging = false;
			isSettling = false;
			lastMotion = y;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrolling) {
				isScrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			moveBy(y - lastMotion);
			lastMotion = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int v = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			lastScroll = 0;
			// Only a real lift that is fast enough flings; a cancel or a slow release settles at
			// once. The fling bounds are practically unlimited, as moveBy enforces the ends.
			if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(v) > minFling) {
				isFlinging = true;
				scroller.fling(0, 0, 0, v, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
			} else {
				settle();
			}
			break;
		}
		return true;
	}

	private void settle() {
		isSettling = true;
		lastScroll = 0;
		// Animates over 200 ms exactly the distance that brings offset back to 0, centring the
		// current item.
		scroller.startScroll(0, 0, 0, -offset, 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!isFlinging && !isSettling) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int cur = scroller.getCurrY();
			// The scroller's running total minus lastScroll gives this frame's step for moveBy.
			moveBy(cur - lastScroll);
			lastScroll = cur;
			postInvalidate();
		} else if (isFlinging) {
			isFlinging = false;
			settle();
		} else {
			isSettling = false;
			// Leaves the current item exactly centred even if the animated steps did not add up to
			// the full distance.
			offset = 0;
			invalidate();
			// A click sound and the finished callback come once, after the last settle of a drag.
			if (isScrolling) {
				isScrolling = false;
				playSoundEffect(SoundEffectConstants.CLICK);
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
		}
	}
}
