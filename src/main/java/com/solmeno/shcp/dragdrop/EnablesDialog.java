package com.solmeno.shcp.dragdrop;

/**
 * Drag, sort and remove switches of the drag-sort list. Only its listener is used: DragDSLV takes
 * the chosen switches through it.
 */
public class EnablesDialog {

	public interface EnabledOkListener {
		void onEnabledOkClick(boolean drag, boolean sort, boolean remove);
	}
}
