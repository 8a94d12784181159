package com.solmeno.shcp.libs.listener;

/**
 * seek bar change Listener
 */
public interface OnSeekBarFinishedScroolListener {
	/**
	 * Called when the seek bar stops scrolling, with the position as percent.
	 */
	void onSeekBarFinishedScrool(double percent);
}
