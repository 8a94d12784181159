/*
 * Lists the rooms held in DataSet.roomlist, each with an icon looked up by image path and a name,
 * and opens DeviceConfig for the tapped room, passing its id as room_id. restart points the list
 * at the shared room list, sorts it, resets per-room states and refreshes the adapter. It runs on
 * every resume, after reloadUpdate, and when handleExtraMessage receives code 8206, 8207 or 8208.
 * onResume hands the inherited mhandler to the service before reloading.
 */
package com.solmeno.shcp.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.constants.RoomConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceSettings extends BroadActivity {
	private ListView m_listview;
	ShService m_service;
	private static final String viewState = "view_state";
	private static final String deleteState = "delete_state";
	/**
	 * After each restart this points at DataSet.roomlist itself rather than a copy, so the adapter
	 * reads the shared list directly.
	 */
	ArrayList<RoomBean> rooms = new ArrayList<RoomBean>();
	HashMap<String, Integer> imageMap = RoomConstant.imageMap;
	/**
	 * Maps each room id to a display state; restart resets every entry to viewState.
	 */
	private HashMap<String, String> roomStates = new HashMap<String, String>();

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so the list reflects DataSet.roomlist as it is when the screen
		// returns.
		m_service.set_activity_handler(mhandler);
		restart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// resId is set before super.onCreate and reused for setContentView below.
		this.resId = R.layout.room_list;
		super.onCreate(savedInstanceState);
		mActivity = this;
		// Service is fetched from the application only when it is not already set.
		if (m_service == null) {
			m_service = ((ShApplication) getApplication()).getShService();
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(resId);
		initHead.initHead(mActivity, 82);
		initHead.getTitle().setText(R.string.device_set);
		m_listview = (ListView) findViewById(R.id.roomlist);

		BaseAdapter ba = new BaseAdapter() {
			LayoutInflater li = LayoutInflater.from(DeviceSettings.this);

			@Override
			public int getCount() {
				return rooms.size();
			}

			@Override
			public boolean isEnabled(int position) {
				return true;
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
			public View getView(int position, View convertView,
					ViewGroup parent) {
				ViewHolder viewHolder;
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = li.inflate(R.layout.setting_device_set_item,
							null);
					viewHolder.roomIcon = (ImageView) convertView
							.findViewById(R.id.roomlist_item_iv);
					viewHolder.roomName = (TextView) convertView
							.findViewById(R.id.roomlist_item_tv);
					viewHolder.roomInfo = (TextView) convertView
							.findViewById(R.id.roomlist_item_text);
					viewHolder.arrow = (ImageView) convertView
							.findViewById(R.id.arrow_right);
					viewHolder.arrow.setVisibility(View.VISIBLE);
					// Holder goes under the R.id.view_holder key so the plain tag stays free for
					// the RoomBean set below.
					convertView.setTag(R.id.view_holder, viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView
							.getTag(R.id.view_holder);
				}

				RoomBean r = rooms.get(position);
				// Row tag carries the room; the click listener reads it because getItem returns
				// null and getItemId returns 0.
				convertView.setTag(r);
				// Info text is hidden and the arrow shown in both branches, whether or not the
				// room has devices, emitters or transfers.
				if (r.getDevicelist().size() == 0
						&& r.getEmitterlist().size() == 0
						&& r.getTransferlist().size() == 0) {
					viewHolder.roomInfo.setVisibility(View.GONE);
					viewHolder.arrow.setVisibility(View.VISIBLE);
				} else {
					viewHolder.roomInfo.setVisibility(View.GONE);
					viewHolder.arrow.setVisibility(View.VISIBLE);
				}
				int imageR;
				// Unknown image paths fall back to the room_other drawable; a mapped value of 0
				// falls back to the map's own room_other entry.
				if (null == imageMap.get(r.getImagePath())) {
					imageR = R.drawable.room_other;
				} else {
					imageR = imageMap.get(r.getImagePath());
				}
				if (imageR == 0) {
					viewHolder.roomIcon.setBackgroundResource(imageMap
							.get("room_other"));
				} else {
					viewHolder.roomIcon.setBackgroundResource(imageR);
				}
				// Null or empty names display the room_other string.
				if (r.getName() != null && !"".equals(r.getName())) {
					viewHolder.roomName.setText(r.getName());
				} else {
					viewHolder.roomName.setText(R.string.room_other);
				}
				return convertView;
			}

			final class ViewHolder {
				ImageView roomIcon;
				TextView roomName;
				TextView roomInfo;
				ImageView arrow;
			}

		};

		m_listview.setAdapter(ba);

		m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Relies on getView having tagged the row with its RoomBean.
				RoomBean room = (RoomBean) view.getTag();
				Intent intent = new Intent(DeviceSettings.this,
						DeviceConfig.class);
				intent.putExtra("room_id", room.getObjItemId());
				startActivity(intent);
			}
		});
	}

	public void restart() {
		// Re-reads the shared list each time, so rooms added or removed elsewhere appear.
		this.rooms = DataSet.roomlist;
		// sort the list
		ListViewItemSort.itemSort(rooms);
		roomStates.clear();
		for (int i = 0; i < rooms.size(); i++) {
			RoomBean one = rooms.get(i);
			roomStates.put(one.getObjItemId(), viewState);
		}
		BaseAdapter ba = (BaseAdapter) (m_listview.getAdapter());
		ba.notifyDataSetChanged();
	}

	void deleteRoom(View v) {
		// Room is taken from the view's tag, so v must be a row view tagged in getView.
		RoomBean one = (RoomBean) v.getTag();
		m_service.room_oper_del(one.getObjItemId());
	}

	@Override
	public void handleExtraMessage(Message msg) {
		// Reloads only for these three message codes; others are ignored here.
		if (msg.what == 8207
				|| msg.what == 8208
				|| msg.what == 8206) {
			restart();
		}
	}

	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		restart();
	}

}
