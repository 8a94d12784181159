/*
 * Shows a sorted list of the rooms that RoomFilter.getRoomList_hasEType picks from
 * DataSet.roomlist, each row with an image looked up by the room's image path and the room's name.
 * Tapping a row opens ETypeList with the incoming "startby" value, the room's item id and the name
 * shown in the row. The rooms field is shared by the adapter and the refresh paths: the service
 * handler, registered on every resume, and reloadUpdate both rebuild the list and notify the
 * adapter. onCreate must have set the list view and adapter before onResume or any refresh runs.
 */
package com.solmeno.shcp.setting;

import android.content.Intent;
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
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.constants.RoomConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.libs.util.RoomFilter;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class ETypeSettingRoomList extends BroadActivity {
	private ListView m_listview;

	ShService m_service;

	ArrayList<RoomBean> rooms;

	String m_scenemode;

	/**
	 * Read from the "startby" extra and forwarded unchanged to ETypeList.
	 */
	String m_startby = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The handler is registered again on each resume, so service messages reach this screen
		// once it is back in front.
		m_service.set_activity_handler(mhandler);

		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		// Re-binds the visible rows against whatever the rooms field holds now.
		ba.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so it is already set while the base class's onCreate
		// runs.
		mActivity = this;
		super.onCreate(savedInstanceState);

		if (m_service == null) {
			m_service = ((ShApplication) getApplication()).getShService();
		}

		Intent i = getIntent();
		// getExtras() is dereferenced directly, so this activity must be started with extras.
		m_startby = i.getExtras().getString("startby");

		// Built before the adapter exists, because getCount reads its size.
		rooms = RoomFilter.getRoomList_hasEType(DataSet.roomlist);

		ListViewItemSort.itemSort(rooms);

		Log.w("fanfan", "roomlist roomlist=" + rooms.size());

		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.room_list);
		((TextView) findViewById(R.id.textView1)).setText(R.string.mainmenu_myhome);
		m_listview = (ListView) findViewById(R.id.roomlist);

		Button btnhomepage = (Button) findViewById(R.id.btnhomepage);
		btnhomepage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Button btnback = (Button) findViewById(R.id.btnback);
		btnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The adapter reads the rooms field on every call rather than holding its own copy, so a
		// list reassigned in getRoomList shows up on the next notifyDataSetChanged.
		BaseAdapter ba = new BaseAdapter() {
			LayoutInflater li;

			@Override
			public int getCount() {
				return rooms.size();
			}

			@Override
			public Object getItem(int position) {
				// getItem and getItemId return placeholders; the click handler indexes rooms by
				// position instead.
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused as is, and only its image and text are rebound below.
				if (convertView == null) {
					li = LayoutInflater.from(ETypeSettingRoomList.this);
					convertView = li.inflate(R.layout.room_list_item, null);
				}
				ImageView iv = (ImageView) convertView.findViewById(R.id.roomlist_item_iv);
				TextView btn = (TextView) convertView.findViewById(R.id.roomlist_item_tv);
				RoomBean r = rooms.get(position);
				int roomtype = identifier2type(r.getObjItemId());
				Log.w("fanfan", "room type=" + roomtype);
				Integer imageInt = RoomConstant.imageMap.get(r.getImagePath());
				// A room whose image path is not a key of RoomConstant.imageMap gets the generic
				// image and the generic label instead of its own name.
				if (imageInt != null) {
					iv.setBackgroundResource(imageInt);
					btn.setText(r.getName());
				} else {
					iv.setBackgroundResource(R.drawable.room_other);
					btn.setText(R.string.room_other);
				}

				return convertView;

			}

		};
		m_listview.setAdapter(ba);
		m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				RelativeLayout ll = (RelativeLayout) view;
				ImageView childAt = (ImageView) ll.getChildAt(0);
				TextView childAt1 = (TextView) ll.getChildAt(1);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				RelativeLayout ll = (RelativeLayout) view;
				ImageView childAt = (ImageView) ll.getChildAt(0);
				// The second child is the row's label, so for an unmapped room the "roomname"
				// extra is the generic label, not r.getName().
				TextView tvn = (TextView) ll.getChildAt(1);

				Bundle b = new Bundle();

				RoomBean r = rooms.get(position);

				Intent intent = new Intent(ETypeSettingRoomList.this, ETypeList.class);
				b.putString("startby", m_startby);
				b.putString("Room", r.getObjItemId());
				b.putString("roomname", (String) tvn.getText());
				intent.putExtras(b);
				startActivity(intent);

			}
		});
	}

	/**
	 * Rebuilds and re-sorts the list, replacing the shared field the adapter reads.
	 */
	private ArrayList<RoomBean> getRoomList() {
		rooms = RoomFilter.getRoomList_hasEType(DataSet.roomlist);
		ListViewItemSort.itemSort(rooms);
		return rooms;
	}

	Handler mhandler = new MsgUpdateHandler() {

		@Override
		public void handleMessage(Message msg) {

			// The base class handles system status for every message before the switch.
			super.handleSysStatus(mActivity, msg);

			Log.w("fanfan", "MMI mTopActivityHandler DeviceCommonLight=0x" + Integer.toHexString(msg.what));

			switch (msg.what) {

			// Only these six codes rebuild the list; all other codes do nothing here.
			case 8192:
			case 8193:
			case 8194:
			case 8206:
			case 8207:
			case 8208:
				Log.w("fanfan", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u6751\ufffd\ufffd\u59ab\u5757\ufffd\ufffd\u59a4\ufffd\ufffd\ufffd\ufffd");
				getRoomList();
				BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
				ba.notifyDataSetChanged();
				break;

			}
		}

	};

	/**
	 * 返回房间的类型
	 * 
	 * @param identifier 房间标识
	 * @return 返回类型为：0-7；其他情况为-1
	 */
	private int identifier2type(String identifier) {
		int type;
		// substring(4) keeps everything after the first four characters, for example "ABCD3" gives
		// 3, "ABCDx" gives -1 and "ABCD12" gives 12, which becomes -1. A shorter identifier or a
		// non-numeric suffix throws.
		if (identifier.substring(4).equalsIgnoreCase("x")) {
			type = -1;
		} else {
			type = Integer.valueOf(identifier.substring(4));
			if (type > 7) {
				type = -1;
			}
		}
		return type;
	}

	@Override
	public void reloadUpdate() {
		// Rebuilds the rooms list in the same way as the message handler.
		super.reloadUpdate();
		getRoomList();
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}

}
