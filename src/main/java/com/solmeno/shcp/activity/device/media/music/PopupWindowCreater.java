/*
 * Builds, on first request, a popup that holds a list of music items and reuses it on later calls.
 * The popup shows a SwipeListAdapter in a full-width list and passes row clicks to the listener
 * given to the constructor. A touch released above the pop_layout area closes it. popListView and
 * popSwipeAdapter stay null until getPopupWindow has been called once, so callers must call it
 * before setting data on the adapter.
 */
package com.solmeno.shcp.activity.device.media.music;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solmeno.shcp.BroadActivity;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PopupWindowCreater {
	// 用于显示弹框的listview
	public ListView popListView;
	// Popupwindow的布局文件
	private View popupLayout;
	// 声明popupWindow
	private PopupWindow mPopupWindow;

	// 声明数据源
	ArrayList<HashMap<String, Object>> popList = new ArrayList<HashMap<String, Object>>();

	BroadActivity activity;

	public SwipeListAdapter popSwipeAdapter;

	private AdapterView.OnItemClickListener popItemClick;

	// 初始化
	public PopupWindowCreater(BroadActivity activity, AdapterView.OnItemClickListener popItemClick) {
		this.activity = activity;
		this.popItemClick = popItemClick;
	}

	/**
	 * Lazily creates the window, so the layout, adapter and listeners are built only once per
	 * creator.
	 */
	public PopupWindow getPopupWindow() {
		if (mPopupWindow == null) {
			// 初始化popupWindow的布局文件
			popupLayout = LayoutInflater.from(activity).inflate(R.layout.back_ground_music_popup, null);
			mPopupWindow = new PopupWindow(popupLayout);
			// 获取popupWindow的布局文件中的列表
			popListView = (ListView) popupLayout.findViewById(R.id.music_pop_list);
			// 定义ListView适配器

			popSwipeAdapter = new SwipeListAdapter(activity, R.layout.swipe_list_item);
			// 给popupwindow设置数据源
			popListView.setAdapter(popSwipeAdapter);
			// 给popupWindow的列表设置监听器
			popListView.setOnItemClickListener(popItemClick);
			
			// 设置PopupWindow
			mPopupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
	        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	        // Focusable, so the popup receives key and touch input while it is open.
	        mPopupWindow.setFocusable(true);
	        //设置背景色
	        ColorDrawable dw = new ColorDrawable(0xb0000000);  
	        mPopupWindow.setBackgroundDrawable(dw);
	        
			// 窗口外的隐藏该窗口
			popupLayout.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					
					// The top edge of pop_layout within the popup layout splits the touch area:
					// releases above it count as outside the content.
					int height = popupLayout.findViewById(R.id.pop_layout).getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height)
							mPopupWindow.dismiss();
					}
					// Returns true for every event, so touches on the layout are consumed here
					// even when the popup is not dismissed.
					return true;
				}
			});
		}
		return mPopupWindow;
	}
}
