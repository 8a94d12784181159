package com.solmeno.shcp.dragdrop;

/**
 * Remove-mode choice of the drag-sort list. Only its listener is used: DragDSLV takes the chosen
 * mode through it.
 */
public class RemoveModeDialog {

	public interface RemoveOkListener {
		void onRemoveOkClick(int removeMode);
	}
}
