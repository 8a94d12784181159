/*
 * Stand-in for BaseSwipeListViewListener of the outside library com.fortysevendeg.swipelistview
 * (47 Degrees' SwipeListView), which cannot be had: the SwipeListView events the app overrides,
 * each doing nothing unless overridden.
 */
package com.fortysevendeg.swipelistview;

public abstract class BaseSwipeListViewListener {

	/** A row's back view is about to be shown; right: the front slides to the right. */
	public void onStartOpen(int position, int action, boolean right) {
	}

	public void onStartClose(int position, boolean right) {
	}

	public void onClickFrontView(int position) {
	}

	public void onClickBackView(int position) {
	}

	public void onDismiss(int[] reverseSortedPositions) {
	}
}
