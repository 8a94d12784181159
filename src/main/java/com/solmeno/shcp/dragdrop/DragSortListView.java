package com.solmeno.shcp.dragdrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new position and removed. Its DragSortController
 * decides from the touches when a drag starts and when a row is removed; the list draws the
 * lifted row under the finger and, on release, tells its DropListener where the row went.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	private DragSortController mController;
	private DropListener mDropListener;
	private RemoveListener mRemoveListener;
	private boolean mDragEnabled = true;

	private int mSrcPos = INVALID_POSITION;	// row being dragged
	private Bitmap mFloatBitmap;
	private int mFloatTop;
	private int mTouchOffset;		// finger y minus the lifted row's top
	private final Paint mFloatPaint = new Paint();

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFloatPaint.setAlpha(200);
	}

	public void setController(DragSortController controller) {
		mController = controller;
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		mRemoveListener = l;
	}

	public void setDragEnabled(boolean enabled) {
		mDragEnabled = enabled;
	}

	public boolean isDragging() {
		return mSrcPos != INVALID_POSITION;
	}

	/** Lifts the row at position under the finger of ev. */
	public boolean startDrag(int position, MotionEvent ev) {
		if (!mDragEnabled || isDragging() || position == INVALID_POSITION) {
			return false;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
			return false;
		}
		mFloatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(mFloatBitmap));
		mSrcPos = position;
		mFloatTop = row.getTop();
		mTouchOffset = (int) ev.getY() - row.getTop();
		// the list stops its own scroll or press for this gesture
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
		onDragStart(position, row);
		invalidate();
		return true;
	}

	/** The row at position has been lifted. */
	protected void onDragStart(int position, View row) {
	}

	/** The lifted row, from position from, is over position to. */
	protected void onDragMove(int from, int to) {
	}

	/** The row lifted from position from has been put down at to (at from when cancelled). */
	protected void onDrop(int from, int to) {
		if (to != from && mDropListener != null) {
			mDropListener.drop(from, to);
		}
	}

	/** Removes the row at which through the RemoveListener. */
	public void removeItem(int which) {
		if (mRemoveListener != null) {
			mRemoveListener.remove(which);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mController != null) {
			mController.onTouchEvent(ev);
		}
		if (!isDragging()) {
			return super.dispatchTouchEvent(ev);
		}
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mFloatTop = y - mTouchOffset;
			if (y < getHeight() / 8) {
				smoothScrollBy(-getHeight() / 16, 0);
			} else if (y > getHeight() * 7 / 8) {
				smoothScrollBy(getHeight() / 16, 0);
			}
			onDragMove(mSrcPos, positionAt(y));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int from = mSrcPos;
			int to = ev.getActionMasked() == MotionEvent.ACTION_UP ? positionAt(y) : from;
			stopDrag();
			onDrop(from, to);
			break;
		}
		return true;
	}

	private void stopDrag() {
		mSrcPos = INVALID_POSITION;
		mFloatBitmap = null;
		invalidate();
	}

	/** The row whose top is the last one above y, kept within the adapter's rows. */
	private int positionAt(int y) {
		int pos = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getTop() <= y) {
				pos = getFirstVisiblePosition() + i;
			}
		}
		return Math.max(0, Math.min(pos, getCount() - 1));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mFloatBitmap != null) {
			canvas.drawBitmap(mFloatBitmap, 0, mFloatTop, mFloatPaint);
		}
	}
}
