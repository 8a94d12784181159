package com.solmeno.shcp.dragdrop;

/**
 * Drag-start-mode choice of the drag-sort list. Only its listener is used: DragDSLV takes the
 * chosen mode through it.
 */
public class DragInitModeDialog {

	public interface DragOkListener {
		void onDragOkClick(int dragStartMode);
	}
}
