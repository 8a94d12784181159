/*
 * Lists the device categories present in any room, with a count for each, and opens RoomDeviceList
 * for the tapped category. initData scans DataSet.roomlist and classifies each device by the
 * character at index 10 of its description, matched against typeSort. It records in typeNum only
 * the categories with a nonzero count. The adapter maps each row through typeNum into the parallel
 * image, name and count arrays. The list is rebuilt on resume, on reloadUpdate, and when the
 * handler receives a room or device list update.
 */
package com.solmeno.shcp;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class DeviceTypeList extends BroadActivity {
	private ListView m_listview;
	/**
	 * typeSort, typeImage, typeName and typeCount are parallel: index k in each refers to the same
	 * category, so all four must keep the same length and order.
	 */
	private char[] typeSort = new char[] { 'l', 'c', 'm', 'a', 'o', 's' };
	private int[] typeImage = new int[] { R.drawable.solmeno_emitter_seeklight,
			R.drawable.solmeno_the_window, R.drawable.solmeno_projector,
			R.drawable.device_aircondition, R.drawable.outlit_icon,
			R.drawable.sensor_temper };
	private int[] typeName = new int[] { R.string.device_type_name_light,
			R.string.device_type_name_curtain,
			R.string.device_type_name_media,
			R.string.device_type_name_aircon, R.string.device_type_name_outlet,
			R.string.security_sensor };
	/**
	 * Holds the category indexes that have at least one device, in typeSort order; each row
	 * position maps to a category through this list.
	 */
	private ArrayList<Integer> typeNum = new ArrayList<Integer>();

	int[] typeCount = new int[6];

	@Override
	protected void onResume() {
		super.onResume();
		// super.onResume registers the base class handler; this class's own mhandler, which hides
		// the inherited field, is passed afterwards, so it is the one registered last.
		m_service.set_activity_handler(mhandler);
		initData();
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}

	Handler mhandler = new MsgUpdateHandler() {
		public void handleMessage(Message msg) {
			super.handleSysStatus(mActivity, msg);
			// room/device list updates
			switch (msg.what) {
			case 8195:
			case 8194:
			case 8193:
				initData();
				BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
				ba.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	protected void onPause() {
		super.onPause();
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		resId = R.layout.device_type_list;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (m_service == null) {
			m_service = ((ShApplication) this.getApplication()).getShService();
		}
		setContentView(resId);
		initHead.initHead(mActivity, 36);
		m_listview = (ListView) findViewById(R.id.device_type);

		BaseAdapter ba = new BaseAdapter() {
			@Override
			public int getCount() {
				return typeNum.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			LayoutInflater li;

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					li = LayoutInflater.from(DeviceTypeList.this);
					convertView = li.inflate(R.layout.device_type_list_item,
							null);
				}

				ImageView image = (ImageView) convertView
						.findViewById(R.id.list_item_iv);
				TextView name = (TextView) convertView
						.findViewById(R.id.list_item_tv);
				TextView count = (TextView) convertView
						.findViewById(R.id.list_item_text);
				// Rows are translated through typeNum; e.g. with counts {3,0,2,0,0,1}, typeNum is
				// [0,2,5] and row 1 shows category 2 with a count of 2.
				int index = typeNum.get(position);
				image.setBackgroundResource(typeImage[index]);
				name.setText(typeName[index]);
				count.setText("" + typeCount[index]);

				return convertView;
			}

		};
		m_listview.setAdapter(ba);
		m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DeviceTypeList.this,
						RoomDeviceList.class);
				Bundle b = new Bundle();
				b.putString("startby", "device_type_list");
				// Passes the category's typeSort character rather than the row position, so the
				// target screen receives the same code that device descriptions use.
				b.putChar("devtype", typeSort[typeNum.get(position)]);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}

	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		initData();
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}

	private void initData() {
		// Fresh arrays are created on each call, so counts never accumulate across rebuilds.
		typeCount = new int[6];
		typeNum = new ArrayList<Integer>();

		ArrayList<RoomBean> roomlist = DataSet.roomlist;
		for (int i = 0; i < roomlist.size(); i++) {
			RoomBean room = roomlist.get(i);
			if (room != null) {
				ArrayList<DeviceBean> devlist = room.getDevicelist();
				for (int j = 0; j < devlist.size(); j++) {
					DeviceBean dev = devlist.get(j);
					if (dev != null) {
						String desc = dev.getDeviceDesc();
						// Each device description must have at least 11 characters; a character
						// that matches no typeSort entry is not counted.
						char t = desc.charAt(10);
						Log.v("fanfan", t + " " + desc + " " + dev.getName()
								+ " " + dev.getDeviceType());
						for (int k = 0; k < typeSort.length; k++) {
							if (t == typeSort[k]) {
								typeCount[k]++;
							}
						}
					}
				}
			}
		}

		// Zero-count categories are left out, so the list shows only the types that are present.
		for (int i = 0; i < typeCount.length; i++) {
			if (typeCount[i] != 0) {
				typeNum.add(i);
			}
		}

	}
}
