/*
 * Lets the user remove entries from the favorites list held by ShService, showing each favorite as
 * a scene or device row. initData reads the service's list and fills hs, which maps each item's
 * description to a view or delete state. The adapter reads that map for every row. Tapping a row's
 * remove icon flips its state and redraws the list, and the delete button then calls
 * deleteFavorite, which asks MsgDataRecode to drop the item and rereads the list. mhandler is
 * registered with the service only between onResume and onPause.
 */
package com.solmeno.shcp.favorite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.FavoriteBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.constants.SceneConstant;
import com.solmeno.shcp.libs.data.MsgDataRecode;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoriteListEdit extends BroadActivity {
	ShService m_service;
	private ListView m_listview;
	private final static String viewState = "view_state";
	private final static String deleteState = "delete_state"; 
	final int COMMON_DIALOG = 1;
	/**
	 * Row count the adapter reports; it is reset together with favoritelist so that getCount
	 * matches the list after each reload or delete.
	 */
	int m_favoritenum;
	/**
	 * Keyed by a favorite's item description, valued viewState or deleteState; getView casts the
	 * value to String and tests it with startsWith.
	 */
	private HashMap hs = new HashMap();
	ArrayList<FavoriteBean> favoritelist = new ArrayList<FavoriteBean>();

	/**
	 * Dismisses the prompt dialog built in onCreateDialog when OK is tapped.
	 */
	DialogInterface.OnClickListener m_listner = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	Handler mhandler = new MsgUpdateHandler() {
		public void handleMessage(Message msg) {
			// The base handler processes the message first; only the listed codes then trigger a
			// reload of the list.
			super.handleSysStatus(FavoriteListEdit.this.mActivity, msg);
			Log.w("fanfan", "MMI mTopActivityHandler DeviceCommonLight=0x"
					+ Integer.toHexString(msg.what));
			if (msg.what == 8194
					|| msg.what == 8195
					|| msg.what == 8197
					|| msg.what == 8195
					|| msg.what == 1543
					|| msg.what == 1544
					|| msg.what == 267
					|| msg.what == 1282)
			{
				Log.w("fanfan", "刷新收藏列表");
				initData();
			}

		}
	};

	/**
	 * BT_ONLINE is the identity matrix and leaves an icon unchanged, while in BT_NOT_ONLINE the R,
	 * G and B rows use the same weighted sum of the inputs, so a filtered icon turns grey with
	 * alpha kept.
	 */
	final float[] BT_ONLINE = new float[] { 1, 0, 0, 0, 0, // R
			0, 1, 0, 0, 0, // G
			0, 0, 1, 0, 0, // B
			0, 0, 0, 1, 0 // A
	};

	final float[] BT_NOT_ONLINE = new float[] { 0.308F, 0.609F, 0.082F, 0F, 0F, // R
			0.308F, 0.609F, 0.082F, 0F, 0F, // G
			0.308F, 0.609F, 0.082F, 0F, 0F, // B
			0F, 0F, 0F, 1F, 0F // A
	};
	private ColorMatrixColorFilter onLineColorFilter = new ColorMatrixColorFilter(BT_ONLINE);
	private ColorMatrixColorFilter offLineColorFilter = new ColorMatrixColorFilter(BT_NOT_ONLINE);

	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters the handler so service messages stop refreshing this screen while it is
		// hidden.
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_service.set_activity_handler(mhandler);

		// Clearing the map drops every delete state, so all rows return to view state each time
		// the screen resumes.
		this.hs.clear();
		initData();
	}

	private void initData() {
		// Assigns the service's list object itself, so later changes to it show on the next redraw
		// as long as m_favoritenum is refreshed too.
		favoritelist = m_service.myFavoritelist;
		m_favoritenum = favoritelist.size();
		// 设备
		for (int i = 0; i < m_favoritenum; i++) {
			FavoriteBean one = favoritelist.get(i);
			// A device entry is added only when missing, so a row already toggled to delete keeps
			// that state across refreshes; the next loop treats scenes the same way.
			if (one.getItemType() == 1) {
				if (hs.get(one.getItemDesc()) == null)
					hs.put(one.getItemDesc(), viewState);
			}
		}

		// 场景
		for (int i = 0; i < m_favoritenum; i++) {
			FavoriteBean one = favoritelist.get(i);
			if (one.getItemType() == 2) {
				if (hs.get(one.getItemDesc()) == null)
					hs.put(one.getItemDesc(), viewState);
			}
		}
		// Uses the adapter set in onCreate, so initData must not run before onCreate has set it.
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.mActivity = this;

		super.onCreate(savedInstanceState);
		if (m_service == null) {
			m_service = (ShService) ((ShApplication) getApplication())
					.getShService();
		}

		// Must come before setContentView, as Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timer_list_edit);

		m_listview = (ListView) findViewById(R.id.timerlist_edit);

		initHead.initHead(mActivity, 2);

		BaseAdapter ba = new BaseAdapter() {
			LayoutInflater li;

			@Override
			public int getCount() {
				// Uses the cached count, not favoritelist.size(), so the two must be kept in step.
				return m_favoritenum;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					li = LayoutInflater.from(FavoriteListEdit.this);
					convertView = li.inflate(R.layout.fav_edit_item, null);
				}
				ImageView ivremove = (ImageView) convertView
						.findViewById(R.id.btnRemove);
				ImageView iv = (ImageView) convertView
						.findViewById(R.id.timerlist_edit_item_iv);
				TextView text1 = (TextView) convertView
						.findViewById(R.id.timerlist_edit_item_tv);
				TextView text2_state = (TextView) convertView
						.findViewById(R.id.timerlist_edit_item_tv_state);
				Button btn_arrow_delete = (Button) convertView
						.findViewById(R.id.timerlist_edit_item_arrow_delete);

				FavoriteBean favoriteone = favoritelist.get(position);
				iv.setVisibility(View.VISIBLE);
				if (favoriteone.getItemType() == 2) {
					//场景
					ScenceBean scenedata = m_service.get_scene(favoriteone
							.getItemDesc());
					// A scene favorite whose scene the service no longer has shows placeholder
					// text and no icon.
					if (scenedata == null) {
						iv.setVisibility(View.GONE);
						text1.setText(R.string.no_scence);
					} else {
						iv.setBackgroundResource(SceneConstant.getSceneIconId(
								scenedata.getImagePath(),
								favoriteone.getItemDesc()));
						text1.setText(scenedata.getName());
					}
					text2_state.setVisibility(View.GONE);

				} else if (favoriteone.getItemType() == 1) {
					//设备
					DeviceBean devicedata = m_service.get_device(favoriteone
							.getItemDesc());
					// When the service has no such device, the icon and name stored in the
					// favorite are used and the icon is greyed as offline.
					if (devicedata == null) {
						iv.setBackgroundResource(favoriteone.getItemIcon());
						text1.setText(favoriteone.getItemName());
						Drawable draw = iv.getBackground();
						if (draw != null) {
							// mutate keeps the filter on this row's drawable rather than on state
							// shared with other drawables loaded from the same resource.
							draw.mutate();
							draw.setColorFilter(offLineColorFilter);
							iv.setBackgroundDrawable(draw);
						}
						text2_state.setVisibility(View.GONE);
					} else {
						iv.setBackgroundResource(DeviceIconConstant
								.getDeviceIcon(devicedata.getDeviceType()));
						text1.setText(devicedata.getName());
						Drawable draw = iv.getBackground();
						if (devicedata.isOnline()) {
							if (draw != null) {
								draw.mutate();
								draw.setColorFilter(onLineColorFilter);
								iv.setBackgroundDrawable(draw);
							}
						} else {
							if (draw != null) {
								draw.mutate();
								draw.setColorFilter(offLineColorFilter);
								iv.setBackgroundDrawable(draw);
							}
						}
						text2_state.setVisibility(View.GONE);
					}

				}

				// Rows in deleteState show the vertical remove icon and a red delete button; rows
				// in view state hide the button and show the horizontal icon.
				if ( ((String)hs.get(favoriteone.getItemDesc())).startsWith(deleteState )  ) {
					ivremove.setBackgroundResource(R.drawable.btn_remove_vertical);
					btn_arrow_delete.setVisibility(View.VISIBLE);
					btn_arrow_delete.setBackgroundResource(R.drawable.btn_red_selector);
					btn_arrow_delete.setText(R.string.delete);
				} else {
					ivremove.setBackgroundResource(R.drawable.btn_remove_horizontal);
					btn_arrow_delete.setVisibility(View.GONE);
					btn_arrow_delete.setBackgroundResource(R.drawable.list_arrow);
					btn_arrow_delete.setText("");

				}

				// The listeners read the item from the tag, which is reset on every bind, so a
				// recycled row acts on the favorite it now shows.
				ivremove.setTag(favoriteone);
				ivremove.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						FavoriteBean one = (FavoriteBean) v.getTag();
						String s = (String) hs.get(one.getItemDesc());
						Log.w("fanfan", "remove btn: " + one.getItemDesc()
								+ "-" + s);
						// Toggles the entry: a row in viewState becomes deleteState and the redraw
						// shows its delete button; a second tap returns it to viewState.
						hs.remove(one.getItemDesc());
						if ( s.startsWith(viewState ) ) {
							hs.put(one.getItemDesc(), deleteState);
						} else {
							hs.put(one.getItemDesc(), viewState);
						}
						changeToListViewState();

					}
				});

				btn_arrow_delete.setTag(favoriteone);
				btn_arrow_delete.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Log.w("fanfan", "btn_arrow_delete: OnClickListener ..."); 
						// Reachable only when the row is in deleteState, as the button is hidden
						// otherwise.
						deleteFavorite(v);

					}
				});

				return convertView;
			}
		};
		m_listview.setAdapter(ba);
		m_listview
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg1为行的控件
						Log.w("fanfan",
								"m_listview setOnItemSelectedListener clicked!");
						RelativeLayout ll = (RelativeLayout) arg1;
						ImageView childAt = (ImageView) ll.getChildAt(0);
						ImageView childAt1 = (ImageView) ll.getChildAt(1);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Log.w("fanfan",
						"m_listview setOnItemClickListener clicked!");
				RelativeLayout ll = (RelativeLayout) arg1;
				ImageView childAt = (ImageView) ll.getChildAt(0);
				ImageView childAt1 = (ImageView) ll.getChildAt(1);
			}
		});

		m_listview
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// Returning true consumes the long press so it is not also handled as a
						// click.
						return true;
					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Redraws every row from the current favoritelist, m_favoritenum and hs.
	 */
	void changeToListViewState() {
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}

	void deleteFavorite(View v) {
		FavoriteBean one = (FavoriteBean) v.getTag();
		// With its map entry gone, the item gets a fresh view state if a later reload still finds
		// it in the list.
		if (hs != null)
			hs.remove(one.getItemDesc());
		MsgDataRecode.delete_fav(m_service, one.getItemDesc());
		// Rereads the list and count after the delete so getCount matches the rows getView can
		// reach.
		favoritelist = m_service.myFavoritelist;
		m_favoritenum = favoritelist.size();
		changeToListViewState();
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Only COMMON_DIALOG builds a dialog; any other id returns null.
		switch (id) {
		case COMMON_DIALOG:
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle(R.string.prompt);
			b.setMessage(R.string.fav_deleted);
			b.setPositiveButton(R.string.ok, m_listner);
			dialog = b.create();
			break;
		}
		return dialog;
	}

	public void reloadUpdate() {
		super.reloadUpdate();
		// Re-seeds the map and redraws the list once the base class has reloaded.
		initData();
	}
}
