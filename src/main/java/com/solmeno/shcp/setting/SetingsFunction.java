/*
 * Lets the user edit a device's name, room and function through a three-row list whose rows each
 * open a sub-screen; onActivityResult stores the returned value and refreshes the list. The
 * startby extra chooses what is preloaded: "set" brings name, room, type, descriptor and mac,
 * while "unset" brings only mac and type. The room display name and icon path live in static
 * fields shared by all instances. onResume rebuilds the list through restart. The edit button
 * validates the fields, fills a device bean and a room bean with a composed descriptor, logs them
 * and finishes.
 */
package com.solmeno.shcp.setting;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.lanratra.shcp.R;

public class SetingsFunction extends BroadActivity {
	Button btnback = null;
	Button btnok = null;
	private static final int requestCode_functionnumber = 1;
	private static final int requestCode_number = 2;
	private static final int requestCode_room = 3;
	private static final int requestCode_dev_name = 4;
	private static final int requestCode_num = 5;
	private static final int requestCode_new_room = 6;

	private ListView m_listview;
	/**
	 * Row labels and icons by position: name, room, function.
	 */
	private int[] mNameArr = { R.string.settings_setdevname, R.string.settings_setroom, R.string.settings_setfunction };
	private int[] mIconArr = { R.drawable.room_study, R.drawable.ic_room, R.drawable.tips };

	private String[] typename = new String[] { "空调", "普通灯", "调节灯", "卷帘", "行程卷帘", "百叶窗", "电视", "DVD", "音响", "随心贴", "插座设备",
			"纱窗" };

	DeviceBean devBean;
	String startby;
	String rname = null;
	String devname = null;
	String desc = null;
	String mac = null;
	int devtype;
	String function = null;
	String roomname = null;
	String devnumber = null;
	String order = null;
	/**
	 * Static, so values survive between instances; unset mode clears roomName so an earlier
	 * device's room is not shown, while imageName is only read here, when saving.
	 */
	public static String imageName = null;
	public static String roomName = null;
	ShService m_service;

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the list is built twice on first display;
		// each restart replaces the adapter.
		Log.i("cc", String.valueOf(roomName));
		restart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.w("devlog", ">>>>>>Activity=" + this);
		this.setContentView(R.layout.settings_function_list);

		m_service = ((ShApplication) getApplication()).getShService();

		Intent i = this.getIntent();
		Bundle b = i.getExtras();
		startby = b.getString("startby");
		// In set mode the "roomname" extra goes into rname, used for the descriptor, and the
		// "rname" extra goes into roomname, copied to the static roomName for display.
		if (startby.startsWith("set")) {
			rname = b.getString("roomname");
			devname = b.getString("devicename");
			devtype = b.getInt("devtype");
			desc = b.getString("devdesc");
			mac = b.getString("mac");
			roomname = b.getString("rname");
			roomName = roomname;
			Log.i("bb", rname + "/" + devname + "/" + devtype + "/" + desc);
		} else if (startby.startsWith("unset")) {
			roomName = null;
			mac = b.getString("mac");
			devtype = b.getInt("devtype");
		}

		m_listview = (ListView) findViewById(R.id.settings_function_list);
		devBean = new DeviceBean();

		initHead.initHead(mActivity, 8);

		restart();
	}

	/**
	 * Creates a new adapter and click listener each call; the adapter reads the fields on every
	 * getView, so changeToListViewState refreshes it without a rebuild.
	 */
	public void restart() {
		m_listview = (ListView) findViewById(R.id.settings_function_list);

		BaseAdapter ba = new BaseAdapter() {
			LayoutInflater li;

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public int getCount() {
				return mNameArr.length;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					li = LayoutInflater.from(SetingsFunction.this);
					convertView = li.inflate(R.layout.settings_list_item, null);
				}

				ImageView iv = (ImageView) convertView.findViewById(R.id.settingslist_item_iv);
				TextView btn = (TextView) convertView.findViewById(R.id.settingslist_item_tv);
				// image or pic deal with
				iv.setBackgroundResource(mIconArr[position]);
				TextView btn2 = (TextView) convertView.findViewById(R.id.settingslist_item_tv2);
				btn.setText(mNameArr[position]);
				if (position == 0) {// 设置名字
					btn2.setText(devname);
				} else if (position == 1)// 设置房间
					btn2.setText(roomName);
				else if (position == 2) {// 设置功能
					btn2.setText(function);
				}

				return convertView;
			}
		};

		m_listview.setAdapter(ba);
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				switch (position) {
				case 0: {
					Intent intent = new Intent(SetingsFunction.this, SetingsOptionDeviceName.class);
					Bundle bundle = new Bundle();
					bundle.putString("devname", devname);
					bundle.putString("startby", "set");
					intent.putExtras(bundle);
					startActivityForResult(intent, requestCode_dev_name);
				}
					break;
				case 1: {
					Intent intent = new Intent(SetingsFunction.this, SetingsOptionRoom.class);
					startActivityForResult(intent, requestCode_room);
				}
					break;
				case 2: {
					// The type picker needs descriptor characters 11 and 12, so without a
					// descriptor the tap is ignored.
					if (desc == null)
						break;
					String btype = desc.substring(10, 12);
					Log.i("bb", btype);
					Intent intent = new Intent(SetingsFunction.this, SetingsOptionDeviceType.class);
					Bundle b = new Bundle();
					b.putString("devicetype", btype);
					b.putInt("dtype", devtype);
					intent.putExtras(b);
					startActivityForResult(intent, requestCode_functionnumber);
				}
					break;
				}
			}
		});
	}

	/**
	 * Handles the complete and edit buttons by view id; complete closes without saving.
	 */
	public void onclick(View v) {

		switch (v.getId()) {
		case R.id.btncomplete:
			finish();
			break;
		case R.id.editbtn:
			Log.i("msg", order + "+" + rname + "+" + devname);

			// Validates the static roomName, the same value the list and RoomBean use.
			if (rname != null && devname != null && function != null && roomName != null && !roomName.equals("未分配")) {
				// devtype is appended in decimal, so the width varies. For example, rname "01",
				// chars "R1" and devtype 5 give "solmeno01R15111".
				String descriptor = "solmeno" + rname + desc.substring(10, 12) + devtype + "111";

				devBean.setName(devname);
				devBean.setObjItemId(mac);
				devBean.setDeviceType(devtype);

				// The room bean takes the static display name and icon path, and the composed
				// descriptor as its id.
				RoomBean room = new RoomBean();
				room.setName(roomName);
				room.setImagePath(imageName);
				room.setObjItemId(descriptor);

				Log.i("cc", devBean.getObjItemId() + "  //  " + devBean.getName() + "  //  " + devBean.getDeviceType());
				Log.i("cc", room.getObjItemId() + "  //  " + room.getName() + "  //  " + room.getImagePath());

				finish();
			} else {
				Toast.makeText(this, "请完善信息！", Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	/**
	 * 通知列表数据已更改，刷新显示
	 */
	void changeToListViewState() {
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}

	/**
	 * 调用设置里面的其他界面以后，返回到本界面触发的事件
	 * 
	 * 保存以下数据项 功能，房间名，设备名
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode_functionnumber == requestCode) {
			if (resultCode == RESULT_OK) {
				Bundle b = data.getExtras();
				// Only the label changes; devtype keeps the intent value, so the descriptor built
				// on save uses that type.
				function = b.getString("funcionnumber_ret");
				changeToListViewState();
			}
		} else if (requestCode_room == requestCode) {
			if (resultCode == RESULT_OK) {
				Bundle b = data.getExtras();
				// The room picker returns the descriptor part and the display name under separate
				// keys; the name goes into the static field that the list shows.
				rname = b.getString("room_name_ret");
				roomName = b.getString("roomname");
				changeToListViewState();
			}
		} else if (requestCode_dev_name == requestCode) {
			if (resultCode == RESULT_OK) {
				Bundle b = data.getExtras();
				devname = b.getString("dev_name_ret");
				changeToListViewState();
			}
		}

	}
}
