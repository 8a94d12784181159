package com.solmeno.shcp.dragdrop;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Reads the touches on a DragSortListView: a drag starts on a row's drag handle on touch down,
 * on a vertical move or on a long press (the drag init mode); a row is removed by a tap on its
 * remove button or by a sideways fling (the remove mode).
 */
public class DragSortController extends GestureDetector.SimpleOnGestureListener {
	public static final int ON_DOWN = 0;
	public static final int ON_DRAG = 1;
	public static final int ON_LONG_PRESS = 2;

	public static final int CLICK_REMOVE = 0;
	public static final int FLING_REMOVE = 1;

	private final DragSortListView mDslv;
	private final GestureDetector mDetector;
	private final int mDragHandleId;
	private final int mClickRemoveId;
	private final int mRemoveMode;
	private int mDragInitMode;
	private boolean mRemoveEnabled = true;
	private boolean mSortEnabled = true;

	private int mHitPos = AdapterView.INVALID_POSITION;
	private boolean mOnHandle;	// this gesture began on the row's drag handle
	private boolean mDragged;	// this gesture has lifted a row

	public DragSortController(DragSortListView dslv, int dragHandleId, int dragInitMode, int removeMode, int clickRemoveId) {
		mDslv = dslv;
		mDragHandleId = dragHandleId;
		mDragInitMode = dragInitMode;
		mRemoveMode = removeMode;
		mClickRemoveId = clickRemoveId;
		mDetector = new GestureDetector(dslv.getContext(), this);
	}

	public void setDragInitMode(int mode) {
		mDragInitMode = mode;
	}

	public void setRemoveEnabled(boolean enabled) {
		mRemoveEnabled = enabled;
	}

	public void setSortEnabled(boolean enabled) {
		mSortEnabled = enabled;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		return mDetector.onTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		mHitPos = mDslv.pointToPosition((int) e.getX(), (int) e.getY());
		mOnHandle = hits(mDragHandleId, e);
		mDragged = false;
		if (mDragInitMode == ON_DOWN) {
			startDrag(e);
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (mDragInitMode == ON_DRAG && e1 != null
				&& Math.abs(e2.getY() - e1.getY()) > Math.abs(e2.getX() - e1.getX())) {
			startDrag(e2);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (mDragInitMode == ON_LONG_PRESS) {
			startDrag(e);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (mRemoveEnabled && mRemoveMode == FLING_REMOVE && !mDragged
				&& mHitPos != AdapterView.INVALID_POSITION && Math.abs(velocityX) > 2 * Math.abs(velocityY)) {
			mDslv.removeItem(mHitPos);
			return true;
		}
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (mRemoveEnabled && mRemoveMode == CLICK_REMOVE && hits(mClickRemoveId, e)) {
			mDslv.removeItem(mHitPos);
			return true;
		}
		return false;
	}

	private void startDrag(MotionEvent e) {
		if (mSortEnabled && mOnHandle && !mDragged) {
			mDragged = mDslv.startDrag(mHitPos, e);
		}
	}

	/** Whether e falls on the view with this id inside the touched row. */
	private boolean hits(int id, MotionEvent e) {
		View row = mDslv.getChildAt(mHitPos - mDslv.getFirstVisiblePosition());
		View v = row == null ? null : row.findViewById(id);
		if (v == null) {
			return false;
		}
		int x = (int) e.getX() - row.getLeft();
		int y = (int) e.getY() - row.getTop();
		for (View p = v; p != row; p = (View) p.getParent()) {
			x -= p.getLeft();
			y -= p.getTop();
		}
		return x >= 0 && x < v.getWidth() && y >= 0 && y < v.getHeight();
	}
}
