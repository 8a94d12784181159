/*
 * Lets the user create demo devices or edit an existing one through a five-row list: device count,
 * name, room, function and channel count (or command data length). Each row opens a sub-screen,
 * and onActivityResult writes the returned value into the activity fields and refreshes the list.
 * onCreate reads the intent extras. When startby is "set" it preloads the device's room, name,
 * type and channel and keeps copies in the *_old fields. The header's edit button checks the
 * fields and sends one configuration per device through the service, then closes the screen.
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
import com.solmeno.shcp.libs.constants.ActivityManege;
import com.solmeno.shcp.libs.constants.DeviceConstant;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.constants.RoomConstant;
import com.solmeno.shcp.setting.decode.SettingDeviceChannel;
import com.solmeno.shcp.setting.decode.SettingDeviceName;
import com.solmeno.shcp.setting.decode.SettingDeviceRoom;
import com.solmeno.shcp.setting.decode.SettingDeviceType;
import com.lanratra.shcp.R;

public class SetingsDeviceDemo extends BroadActivity {

	Button btnback = null;
	Button btnok = null;
	/**
	 * Request codes tell onActivityResult which sub-screen returned; requestCode_channelnumber is
	 * shared by the command-length screen and the channel-count picker.
	 */
	private static final int requestCode_functionnumber = 1;
	private static final int requestCode_dev_num = 2;
	private static final int requestCode_room = 3;
	private static final int requestCode_dev_name = 4;
	private static final int requestCode_channelnumber = 5;

	private ListView m_listview;
	/**
	 * Row order is count, name, room, function, channel; getView indexes both arrays with the row
	 * position, so they must keep the same length and order.
	 */
	private int[] mNameArr = { R.string.device_create_demo, R.string.settings_setdevname, R.string.settings_setroom,
			R.string.settings_setfunction, R.string.settings_function_channel_number };
	private int[] mIconArr = { R.drawable.room_study, R.drawable.ic_room, R.drawable.tips, R.drawable.tips,
			R.drawable.time_repeat };

	/**
	 * Parallel arrays indexed by funcImage: typename gives the label resource for the function row
	 * and typecode gives the devtype value that is sent.
	 */
	public static int[] typename = DeviceConstant.typename;
	public static int[] typecode = DeviceConstant.typecode;

	DeviceBean devBean;
	String devdesc = null;
	String rname = null;
	String devname = null;
	String desc = null;
	String mac = null;
	int devtype;
	int funcImage;
	String function = null;
	String roomname = null;
	String roomImage = null;
	String devnumber = null;
	String order = null;
	/**
	 * Values loaded at start in set mode, compared in the edit handler to decide whether anything
	 * needs sending.
	 */
	String rname_old = null;
	String roomname_old = null;
	String roomImage_old = null;
	int dev_channel;
	int dev_channel_old;

	String function_old = null;
	int channelText = R.string.settings_function_channel_number;
	int cmddataLen = 20;

	/**
	 * Number of devices to create; only the count picker, opened from row 0 in new mode with
	 * bounds 1 to 99, changes it.
	 */
	int devNum = 1;

	String startby = null;
	ShService m_service;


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
		funcImage = b.getInt("funcImage");
		mac = b.getString("macAddr");
		// The channel count defaults to 1 unless the loaded descriptor or the type below overrides
		// it.
		dev_channel = 1;
		dev_channel_old = 1;

		if (startby != null && startby.equals("set")) {
			rname_old = rname = b.getString("rname");
			// The room is looked up by its descriptor for its display name and icon; if none is
			// found roomname stays null and the edit button refuses until a room is picked.
			RoomBean room = m_service.getRoomBeanByDesc(rname);
			if (room != null) {
				roomname_old = roomname = room.getName();
				roomImage_old = roomImage = room.getImagePath();
			}
			devdesc = b.getString("devdesc");
			devname = b.getString("devicename");
			// funcImage indexes typecode, typename and the icon array; -1 means the descriptor
			// matched no type, so function stays null and a function must be picked before saving.
			funcImage = DeviceBean.getTypeByDesc(devdesc);
			if (funcImage == -1) {
				devtype = -1;
				function = null;
				function_old = null;
			} else {
				devtype = typecode[funcImage];
				function_old = function = getString(typename[funcImage]);
			}
			
			// The 11th descriptor character marks devices whose channel count comes from the
			// command data, so a 54-character cmddata gives 3 channels; the descriptor needs at
			// least 11 characters.
			char btype = devdesc.charAt(10);
			if (btype == 'r' || btype == 'R') {
				String cmddata = b.getString("cmddata");
				if (null != cmddata) {
					// 每个通道的指令数据长度为18
					dev_channel = cmddata.length() / 18;
					dev_channel_old = dev_channel;
				}
			}
			

		}

		// For these types the channel field holds a command data length instead, fixed here to 20.
		// Choosing another function later reapplies this in onActivityResult.
		if (getChannelText()) {
			channelText = R.string.media_cmddata_len;
			dev_channel = 20;
			dev_channel_old = dev_channel;
		} else {
			channelText = R.string.settings_function_channel_number;
		}

		m_listview = (ListView) findViewById(R.id.settings_function_list);
		devBean = new DeviceBean();

		initHead.initHead(mActivity, 7);
		Button editBtn = initHead.getEditBtn();

		editBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Saving needs a room descriptor or icon, a name, a function and a room name other
				// than the unassigned label; otherwise a toast is shown and the screen stays open.
				if ((rname != null || roomImage != null) && devname != null && function != null && roomname != null
						&& !roomname.equals(getString(R.string.setingroom_un))) {
					Log.w("devlog", devtype + " " + String.format("%02x", devtype));

					// In new mode the old values are null, so with rname set this check fails and
					// the devices are sent.
					if (rname.equals(rname_old) && 
							roomname.equals(roomname_old) && 
							(roomImage == null ? roomImage_old == null : roomImage.equals(roomImage_old)) && 
							function.equals(function_old) && 
							dev_channel == dev_channel_old ) {
						Log.w("devlog", "除设备名称和mac之外的属性未修改，设备配置未下发");
					} else {// 数据修改完成，进行下发
						// devNum can only change in new mode, so in set mode this runs once with
						// the device's own mac.
						for(int i = 1; i <= devNum; i++) {
							// 新建设备时，演示Mac地址后四位加上设备编号（1到devNum）
							String address;
							if (startby != null && startby.equals("set")) {
								address = mac;
							} else {
								// demoMac is static and is rewritten on every pass, so each
								// pass adds one to the previous one. A suffix of 0010 with
								// devNum 3 gives 0011, 0012 and 0013, and the next screen
								// continues from 0013. Needs at least 12 chars followed by a hex
								// suffix.
								String maxMAC = ActivityManege.demoMac.substring(12);
								int demoMac_int = Integer.valueOf(maxMAC,16);
								ActivityManege.demoMac = ActivityManege.demoMac.substring(0, 12);
								ActivityManege.demoMac = ActivityManege.demoMac + String.format("%04x", demoMac_int + 1);
								address = ActivityManege.demoMac;
							}
							String dev_name = devname;
							// Several devices get the suffixes _1 to _n so their names differ, for
							// example "Lamp_1" and "Lamp_2".
							if (devNum > 1) {
								dev_name = devname + "_" + i;
							}

							// Every device in the loop gets its own address and name but the same
							// room descriptor, type and channel value.
							m_service.device_config_exe(address, dev_name, rname, devtype, 0,
									0, dev_channel);
						}
					}
					// The screen closes whether or not anything was sent.
					finish();
				} else {
					Toast.makeText(SetingsDeviceDemo.this, R.string.setting_device_info, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// getView reads the activity fields each time it runs, so changeToListViewState is enough
		// to show new values.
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
				// Recycled rows are reused; every branch below resets the icon and the text, so a
				// reused row keeps no old values.
				if (convertView == null) {
					li = LayoutInflater.from(SetingsDeviceDemo.this);
					convertView = li.inflate(R.layout.settings_option_item, null);
				}

				ImageView iv = (ImageView) convertView.findViewById(R.id.settingslist_item_iv);
				TextView btn = (TextView) convertView.findViewById(R.id.settingslist_item_tv);
				TextView btn2 = (TextView) convertView.findViewById(R.id.settingslist_item_tv2);
				btn2.setTextSize(18);
				iv.setBackgroundResource(mIconArr[position]);
				btn.setText(mNameArr[position]);
				if (position == 0) {
					btn2.setText(devNum + "");
				} else if (position == 1) {
					btn2.setText(devname);
				} else if (position == 2) {
					btn2.setText(roomname);
					// Falls back to the default room icon when the room has no image path.
					if (roomImage == null || roomImage.equals("")) {
						iv.setBackgroundResource(mIconArr[position]);
					} else {
						iv.setBackgroundResource(RoomConstant.getRoomImageIcon(roomImage));
					}
				} else if (position == 3) {
					btn2.setText(function);
					// An unknown type keeps the default icon, because -1 cannot index the icon
					// array.
					if (funcImage == -1) {
						iv.setBackgroundResource(mIconArr[position]);
					} else {
						iv.setBackgroundResource(DeviceIconConstant.settingdeivceIconArr[funcImage]);
					}
				} else if (position == 4) {
					iv.setBackgroundResource(mIconArr[position]);
					// Types 113 to 117 and the command length types show the stored value; every
					// other type shows 1.
					if (getChannelText() || devtype == 113 || devtype == 114 || devtype == 115
							|| devtype == 116 || devtype == 117) {
						btn2.setText(dev_channel + "");
					} else {
						btn2.setText(1 + "");
					}
				}

				return convertView;
			}
		};

		m_listview.setAdapter(ba);
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Row 0 only works in new mode; in set mode tapping it does nothing.
				switch (position) {
				case 0: {
					if (startby != null && startby.equals("new")) {	// 设置设备个数
						Intent intent = new Intent(SetingsDeviceDemo.this, SetingsOptionDeviceChannel.class);
						Bundle bundle = new Bundle();
						bundle.putString("startby", "new");
						bundle.putInt("dev_channel", devNum);
						bundle.putInt("maxNum", 99);
						bundle.putInt("minNum", 1);
						bundle.putString("title", getString(R.string.device_create_demo));
						intent.putExtras(bundle);
						startActivityForResult(intent, requestCode_dev_num);
					}
				}
					break;
				case 1: {// 设备名字
					Intent intent = new Intent(SetingsDeviceDemo.this, SettingDeviceName.class);
					Bundle bundle = new Bundle();
					bundle.putString("startby", "set");
					bundle.putString("devname", devname);
					intent.putExtras(bundle);
					startActivityForResult(intent, requestCode_dev_name);
				}
					break;
				case 2: {// 房间
					Intent intent = new Intent(SetingsDeviceDemo.this, SettingDeviceRoom.class);
					Bundle bundle = new Bundle();
					bundle.putString("viewType", "roomlist");
					intent.putExtras(bundle);
					startActivityForResult(intent, requestCode_room);
				}
					break;
				case 3: {// 功能
					Intent intent = new Intent(SetingsDeviceDemo.this, SettingDeviceType.class);
					Bundle bundle = new Bundle();

					// The list of functions offered depends on descriptor characters 11 and 13; a
					// new device with no descriptor uses the 'X', '0' list.
					if(devdesc != null && !devdesc.equals("")) {
						bundle.putIntArray("btype", DeviceBean.getTypeListByBType(devdesc.charAt(10), devdesc.charAt(12)));
					} else {
						bundle.putIntArray("btype", DeviceBean.getTypeListByBType('X', '0'));
					}
					intent.putExtras(bundle);
					startActivityForResult(intent, requestCode_functionnumber);

				}
					break;
				case 4: {// 通道数
					// Command-length types open their own screen, types 113 to 117 open a 1 to 16
					// picker, and any other type ignores the tap, matching the fixed 1 shown by
					// getView.
					if (getChannelText()) {// 若选中的设备为红外转发设备，则设置红外转发设备的指令长度
						Intent intent = new Intent(SetingsDeviceDemo.this, SettingDeviceChannel.class);
						startActivityForResult(intent, requestCode_channelnumber);
					} else if (devtype == 113 || devtype == 114 || devtype == 115
							|| devtype == 116 || devtype == 117 ) {
						Intent intent = new Intent(SetingsDeviceDemo.this, SetingsOptionDeviceChannel.class);
						Bundle bundle = new Bundle();
						bundle.putInt("dev_channel", dev_channel);
						bundle.putInt("maxNum", 16);
						bundle.putInt("minNum", 1);
						bundle.putString("title", getString(R.string.settings_function_channel_number));
						intent.putExtras(bundle);
						startActivityForResult(intent, requestCode_channelnumber);
					}
				}
					break;
				}
			}
		});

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
	 * 保存了数据项 【功能】【房间】【名字】【个数】【通道数】
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch acts only on RESULT_OK, so a cancelled sub-screen leaves the fields
		// unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode_functionnumber == requestCode) {// 功能
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				function = bundle.getString("name"); // 功能
				funcImage = bundle.getInt("image");
				// The old kind is read before devtype changes, so dev_channel is reset only when
				// switching kinds: a 3-channel type changed to type 33 becomes 20, and changing
				// back to 113 gives 1, while a change within one kind keeps the value.
				boolean wasCmdLen = getChannelText();
				devtype = typecode[funcImage];
				if (getChannelText()) {
					channelText = R.string.media_cmddata_len;
					if (!wasCmdLen) {
						dev_channel = 20;
					}
				} else {
					channelText = R.string.settings_function_channel_number;
					if (wasCmdLen) {
						dev_channel = 1;
					}
				}
				changeToListViewState();
			}
		} else if (requestCode_room == requestCode) {// 房间
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				// rname holds the room descriptor that is sent to the service; roomname and
				// roomImage are only for display and the unassigned check.
				rname = bundle.getString("desc"); // 房间ID
				roomname = bundle.getString("name"); // 房间名称
				roomImage = bundle.getString("image"); // 房间图标
				changeToListViewState();
			}
		} else if (requestCode_dev_name == requestCode) {// 名字
			if (resultCode == RESULT_OK) {
				Bundle b = data.getExtras();
				devname = b.getString("dev_name_ret");
				changeToListViewState();
			}
		} else if (requestCode_dev_num == requestCode) {// 个数
			if (resultCode == RESULT_OK) {
				Bundle b = data.getExtras();
				// The count picker returns its value under the same "dev_channel" key as the
				// channel picker.
				devNum = b.getInt("dev_channel");
				changeToListViewState();
			}
		} else if (requestCode_channelnumber == requestCode) {// 通道数
			if (resultCode == RESULT_OK) {
				Bundle b = data.getExtras();
				dev_channel = b.getInt("dev_channel");
				changeToListViewState();
			}
		}
	}

	/**
	 * True for types 33, 34, 36 and 37, whose channel field holds a command data length; it reads
	 * devtype, so it must run after devtype is set.
	 */
	private boolean getChannelText() {
		return (devtype == 33 || devtype == 34 || devtype == 36 || devtype == 37);
	}

	@Override
	protected void onResume() {	
		super.onResume();
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
}
