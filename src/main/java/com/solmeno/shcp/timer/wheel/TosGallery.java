/*
 * Lays out adapter views around a selected position and moves them by drag, fling and a short
 * settling scroll. Touch events and Scroller steps both feed pixel deltas to moveBy, which updates
 * mSelected and mOffset and lays every child out again. A release either flings or calls settle,
 * which scrolls mOffset back to 0; computeScroll then marks the view idle and calls the listener.
 * mState decides whether computeScroll moves anything.
 */
package com.solmeno.shcp.timer.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Gallery-like list of adapter views, scrolled horizontally (or vertically, see WheelView) by drag
 * and fling. When scrolling stops it settles with one item centred, which becomes the selected
 * item, and tells the OnEndFlingListener. With scroll cycle on, the list wraps around.
 */
public class TosGallery extends AdapterView<BaseAdapter> {

	/**
	 * Told when a drag or fling has settled on an item.
	 */
	public interface OnEndFlingListener {
		void onEndFling(TosGallery v);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int w, int h) {
			super(w, h);
		}
	}

	/**
	 * Only FLING and SETTLE let computeScroll move items; DRAG and IDLE leave movement to touch
	 * events or to nothing.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_DRAG = 1;
	private static final int STATE_FLING = 2;
	private static final int STATE_SETTLE = 3;

	private boolean mVertical = false;
	private boolean mScrollCycle = false;
	private BaseAdapter mAdapter;
	private OnEndFlingListener mOnEndFlingListener;

	private int mSelected = 0;
	// distance in pixels the selected item is moved off the centre
	private int mOffset = 0;
	private int mItemSize = 0;
	private View mSelectedView;
	private ArrayList<View> mRecycled = new ArrayList<View>();

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	/**
	 * mLastMotion is the touch coordinate of the previous event, mDownMotion that of the press,
	 * and mLastScroll the previous Scroller value; all three are on the scroll axis only.
	 */
	private int mLastMotion;
	private int mDownMotion;
	private int mLastScroll;
	private int mState = STATE_IDLE;
	/**
	 * Fling velocity bounds in pixels per second from ViewConfiguration; a release slower than
	 * mMinFling settles instead of flinging.
	 */
	private int mMinFling;
	private int mMaxFling;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			int count = mAdapter.getCount();
			// A shrunk list keeps the selection inside it; an emptied one resets it to 0.
			if (mSelected >= count) {
				mSelected = Math.max(count - 1, 0);
			}
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public TosGallery(Context context) {
		this(context, null);
	}

	public TosGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TosGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mMinFling = vc.getScaledMinimumFlingVelocity();
		mMaxFling = vc.getScaledMaximumFlingVelocity();
		setWillNotDraw(false);
	}

	protected void setVertical(boolean vertical) {
		mVertical = vertical;
		requestLayout();
	}

	/**
	 * With cycle on, scrolling past the last item continues at the first one.
	 */
	public void setScrollCycle(boolean scrollCycle) {
		mScrollCycle = scrollCycle;
		requestLayout();
	}

	public void setOnEndFlingListener(OnEndFlingListener listener) {
		mOnEndFlingListener = listener;
	}

	@Override
	public BaseAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(BaseAdapter adapter) {
		// The old adapter stops notifying this view, and its views are dropped so none is offered
		// to the new adapter for reuse.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		removeAllViewsInLayout();
		mRecycled.clear();
		mSelected = 0;
		mOffset = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return mSelectedView;
	}

	@Override
	public int getSelectedItemPosition() {
		return getCount() > 0 ? mSelected : INVALID_POSITION;
	}

	@Override
	public void setSelection(int position) {
		int count = getCount();
		// Stops any fling or settle so computeScroll cannot move the items after the jump.
		mScroller.forceFinished(true);
		mState = STATE_IDLE;
		// Clamps to the list: with 10 items 12 gives 9 and -3 gives 0; with no items it gives 0.
		mSelected = Math.max(0, Math.min(position, count - 1));
		mOffset = 0;
		requestLayout();
		invalidate();
	}

	@Override
	public int getCount() {
		return mAdapter != null ? mAdapter.getCount() : 0;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutItems();
	}

	/**
	 * Puts the selected item at the centre (moved by mOffset) and fills both sides with its
	 * neighbours as far as the view reaches.
	 */
	private void layoutItems() {
		// Every child becomes a reuse candidate; makeItem hands them back to the adapter as
		// convertView, and any left over are dropped at the end of a full pass.
		for (int i = 0; i < getChildCount(); i++) {
			mRecycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		mSelectedView = null;
		int count = getCount();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (count == 0 || width <= 0 || height <= 0) {
			return;
		}

		mSelectedView = makeItem(mSelected, width, height);
		// At least 1 so the reach division and moveBy never work with 0; all items are spaced by
		// the selected item's size.
		mItemSize = Math.max(1, mVertical ? mSelectedView.getMeasuredHeight() : mSelectedView.getMeasuredWidth());
		int center = (mVertical ? getPaddingTop() + height / 2 : getPaddingLeft() + width / 2) + mOffset;
		placeItem(mSelectedView, center);

		// Items needed on each side: a 300-pixel width with 60-pixel items gives 300 / 2 / 60 + 1
		// = 3.
		int reach = (mVertical ? height : width) / 2 / mItemSize + 1;
		for (int k = 1; k <= reach; k++) {
			for (int side = -1; side <= 1; side += 2) {
				int pos = mSelected + side * k;
				if (mScrollCycle) {
					// Wraps the position: with 10 items, -2 becomes 8 and 11 becomes 1.
					pos = ((pos % count) + count) % count;
				} else if (pos < 0 || pos >= count) {
					continue;
				}
				placeItem(makeItem(pos, width, height), center + side * k * mItemSize);
			}
		}
		mRecycled.clear();
	}

	private View makeItem(int position, int width, int height) {
		View convert = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
		View child = mAdapter.getView(position, convert, this);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = generateDefaultLayoutParams();
		}
		addViewInLayout(child, -1, lp, true);
		// With the padded size as an exact parent spec, MATCH_PARENT fills it, WRAP_CONTENT may
		// use up to it and a fixed size is used as given.
		int ws = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0, lp.width);
		int hs = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, lp.height);
		child.measure(ws, hs);
		return child;
	}

	private void placeItem(View child, int center) {
		int w = child.getMeasuredWidth();
		int h = child.getMeasuredHeight();
		if (mVertical) {
			// Centres the item across the scroll axis within the padding, and on center along it.
			int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - w) / 2;
			child.layout(left, center - h / 2, left + w, center - h / 2 + h);
		} else {
			int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
			child.layout(center - w / 2, top, center - w / 2 + w, top + h);
		}
	}

	/**
	 * Moves the items by delta pixels; the selection follows the item nearest the centre.
	 */
	private void moveBy(int delta) {
		int count = getCount();
		if (count == 0 || mItemSize == 0) {
			return;
		}
		mOffset += delta;
		// Once the centre item is pushed more than half an item away, its neighbour takes over:
		// with 60-pixel items, offset 0 plus 40 becomes 40, so the previous item is selected and
		// the offset becomes -20.
		while (mOffset > mItemSize / 2) {
			if (!mScrollCycle && mSelected == 0) {
				break;
			}
			mSelected = mSelected == 0 ? count - 1 : mSelected - 1;
			mOffset -= mItemSize;
		}
		while (mOffset < -mItemSize / 2) {
			if (!mScrollCycle && mSelected == count - 1) {
				break;
			}
			mSelected = mSelected == count - 1 ? 0 : mSelected + 1;
			mOffset += mItemSize;
		}
		// Without cycle the first and last items cannot be dragged past the centre.
		if (!mScrollCycle && ((mSelected == 0 && mOffset > 0) || (mSelected == count - 1 && mOffset < 0))) {
			mOffset = 0;
		}
		layoutItems();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled() || getCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		int pos = (int) (mVertical ? ev.getY() : ev.getX());

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mState = STATE_DRAG;
			mLastMotion = pos;
			mDownMotion = pos;
			// keep a scrolling parent from taking the drag
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			moveBy(pos - mLastMotion);
			mLastMotion = pos;
			break;
		case MotionEvent.ACTION_UP:
			// a tap without a drag picks the item under the finger
			if (Math.abs(pos - mDownMotion) < ViewConfiguration.get(getContext()).getScaledTouchSlop() && mItemSize > 0) {
				int center = mVertical ? getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2
						: getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
				// Rounds the tap's distance from the centre to whole items: centre 150, items 60,
				// tap at 215 gives 65 / 60, about 1.08, so the next item.
				int tapped = mSelected + Math.round((pos - center) / (float) mItemSize);
				int count = getCount();
				if (mScrollCycle || (tapped >= 0 && tapped < count)) {
					tapped = ((tapped % count) + count) % count;
					performItemClick(null, tapped, mAdapter.getItemId(tapped));
				}
			}
			mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
			int v = (int) (mVertical ? mVelocityTracker.getYVelocity() : mVelocityTracker.getXVelocity());
			if (Math.abs(v) > mMinFling) {
				mState = STATE_FLING;
				mLastScroll = 0;
				// The scroller runs on its y value from 0 with nearly unbounded limits for either
				// orientation; computeScroll turns its steps into moveBy deltas.
				mScroller.fling(0, 0, 0, v, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
			} else {
				settle();
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			settle();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}

	/**
	 * A tapped item is brought to the centre and selected, as in Gallery.
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Jumps to the item without animation before the end listener and the click listener run.
		setSelection(position);
		if (mOnEndFlingListener != null) {
			mOnEndFlingListener.onEndFling(this);
		}
		return super.performItemClick(view, position, id);
	}

	private void settle() {
		mState = STATE_SETTLE;
		mLastScroll = 0;
		// Scrolls by -mOffset over 200 ms, so the moves add up to bring the selected item back to
		// the centre; an offset of -20 scrolls 20.
		mScroller.startScroll(0, 0, 0, -mOffset, 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mState != STATE_FLING && mState != STATE_SETTLE) {
			return;
		}
		if (mScroller.computeScrollOffset()) {
			int cur = mScroller.getCurrY();
			moveBy(cur - mLastScroll);
			mLastScroll = cur;
			// Keeps frames coming so computeScroll runs again until the scroller finishes.
			postInvalidate();
		} else if (mState == STATE_FLING) {
			settle();
		} else {
			// mOffset is set to 0 before the final layout, sound and listener call, so the
			// selected item ends exactly centred.
			mState = STATE_IDLE;
			mOffset = 0;
			layoutItems();
			playSoundEffect(SoundEffectConstants.CLICK);
			if (mOnEndFlingListener != null) {
				mOnEndFlingListener.onEndFling(this);
			}
		}
	}
}
