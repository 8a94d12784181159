package com.solmeno.shcp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged: a long press lifts a row, which follows the finger and is
 * put down where it is let go. A DragListAdapter is kept told of the drag and moves the row on
 * the drop; an ArrayAdapter has the item moved.
 */
public class DragListView extends ListView {
	private final GestureDetector mDetector;
	private int mDragPos = INVALID_POSITION;
	private Bitmap mDragBitmap;
	private int mDragTop;
	private int mTouchOffset;		// finger y minus the lifted row's top
	private final Paint mPaint = new Paint();

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAlpha(200);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				startDrag(e);
			}
		});
	}

	private void startDrag(MotionEvent e) {
		int position = pointToPosition((int) e.getX(), (int) e.getY());
		View row = getChildAt(position - getFirstVisiblePosition());
		if (position == INVALID_POSITION || row == null || row.getWidth() == 0 || row.getHeight() == 0) {
			return;
		}
		mDragBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(mDragBitmap));
		mDragPos = position;
		mDragTop = row.getTop();
		mTouchOffset = (int) e.getY() - row.getTop();
		// the rows and the list stop their own press or scroll for this gesture
		MotionEvent cancel = MotionEvent.obtain(e);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
		ListAdapter adapter = getAdapter();
		if (adapter instanceof DragListAdapter) {
			DragListAdapter a = (DragListAdapter) adapter;
			a.isChanged = true;
			a.ShowItem = false;
			a.invisilePosition = position;
			a.height = row.getHeight();
			a.lastFlag = -1;
			a.notifyDataSetChanged();
		}
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mDetector.onTouchEvent(ev);
		if (mDragPos == INVALID_POSITION) {
			return super.dispatchTouchEvent(ev);
		}
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mDragTop = y - mTouchOffset;
			if (y < getHeight() / 8) {
				smoothScrollBy(-getHeight() / 16, 0);
			} else if (y > getHeight() * 7 / 8) {
				smoothScrollBy(getHeight() / 16, 0);
			}
			if (getAdapter() instanceof DragListAdapter) {
				DragListAdapter a = (DragListAdapter) getAdapter();
				int to = positionAt(y);
				int flag = to > mDragPos ? 1 : to < mDragPos ? 0 : -1;
				if (flag != a.lastFlag) {
					a.lastFlag = flag;
					a.notifyDataSetChanged();
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			drop(positionAt(y));
			break;
		case MotionEvent.ACTION_CANCEL:
			drop(mDragPos);
			break;
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	private void drop(int to) {
		int from = mDragPos;
		mDragPos = INVALID_POSITION;
		mDragBitmap = null;
		ListAdapter adapter = getAdapter();
		if (adapter instanceof DragListAdapter) {
			DragListAdapter a = (DragListAdapter) adapter;
			a.lastFlag = -1;
			a.ShowItem = true;
			if (to != from) {
				a.dropPosition = to;
				a.pastList();
			} else {
				a.notifyDataSetChanged();
			}
		} else if (adapter instanceof ArrayAdapter && to != from) {
			ArrayAdapter<Object> a = (ArrayAdapter<Object>) adapter;
			Object item = a.getItem(from);
			a.remove(item);
			a.insert(item, to);
		}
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
		if (mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, 0, mDragTop, mPaint);
		}
	}
}
