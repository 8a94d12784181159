package com.solmeno.shcp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.solmeno.shcp.dragdrop.DragSortListView;

/**
 * A ListView whose rows can be dragged: a long press lifts a row, which follows the finger and is
 * put down where it is let go. A DragListAdapter is kept told of the drag and moves the row on
 * the drop; an ArrayAdapter has the item moved.
 */
public class DragListView extends DragSortListView {
	private final GestureDetector mDetector;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				startDrag(pointToPosition((int) e.getX(), (int) e.getY()), e);
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDragStart(int position, View row) {
		if (getAdapter() instanceof DragListAdapter) {
			DragListAdapter a = (DragListAdapter) getAdapter();
			a.isChanged = true;
			a.ShowItem = false;
			a.invisilePosition = position;
			a.height = row.getHeight();
			a.lastFlag = -1;
			a.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDragMove(int from, int to) {
		if (getAdapter() instanceof DragListAdapter) {
			DragListAdapter a = (DragListAdapter) getAdapter();
			int flag = to > from ? 1 : to < from ? 0 : -1;
			if (flag != a.lastFlag) {
				a.lastFlag = flag;
				a.notifyDataSetChanged();
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onDrop(int from, int to) {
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
	}
}
