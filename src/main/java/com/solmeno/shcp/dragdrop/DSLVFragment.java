package com.solmeno.shcp.dragdrop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanratra.shcp.R;

/**
 * A fragment holding one DragSortListView and the controller that drives it, set up from the
 * public modes and switches below (set them before the fragment is added).
 */
public class DSLVFragment extends Fragment {
	public int removeMode = DragSortController.FLING_REMOVE;
	public boolean removeEnabled = true;
	public int dragStartMode = DragSortController.ON_DRAG;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;

	protected DragSortListView mDslv;
	private DragSortController mController;

	public DragSortController getController() {
		return mController;
	}

	public ListView getListView() {
		return mDslv;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDslv = (DragSortListView) inflater.inflate(R.layout.dslv_fragment_main, container, false);
		mController = new DragSortController(mDslv, R.id.drag_handle, dragStartMode, removeMode, R.id.click_remove);
		mController.setRemoveEnabled(removeEnabled);
		mController.setSortEnabled(sortEnabled);
		mDslv.setController(mController);
		mDslv.setDragEnabled(dragEnabled);
		return mDslv;
	}
}
