/*
 * Lists the devices of one setting category from the service, draws each row with its icon, name
 * and room or offline state, and opens a control or settings screen for the device type on tap.
 * onCreate reads settingType and startby from the intent extras, fills devicelist through
 * getETypeListByType and attaches an anonymous adapter that reads devicelist on every call.
 * onResume and reloadUpdate rebuild the list and notify the adapter. While the activity is
 * resumed, mhandler is registered with the service and adds, replaces or removes entries as device
 * messages arrive.
 */
package com.solmeno.shcp.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.activity.device.media.AVDevice_new;
import com.solmeno.shcp.activity.device.media.DVDDevice_new;
import com.solmeno.shcp.activity.device.media.PROJDevice_new;
import com.solmeno.shcp.activity.device.media.TVDevice_new;
import com.solmeno.shcp.activity.device.media.aircon.AirconX_new;
import com.solmeno.shcp.activity.device.media.aircon.Aircon_new;
import com.solmeno.shcp.device.DeviceEditName;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.constants.SysVersion;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.room.MomoCommonDialog;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.solmeno.shcp.activity.device.media.AVDevice_Learn;
import com.solmeno.shcp.setting.devLearn.DeviceAircon_Learn;
import com.solmeno.shcp.setting.devLearn.DeviceDVD_Learn;
import com.solmeno.shcp.setting.devLearn.DeviceOutlet_Learn;
import com.solmeno.shcp.setting.devLearn.DeviceProjnew_Learn;
import com.solmeno.shcp.activity.device.media.TVDevice_Learn;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class ETypeList extends BroadActivity {
	private ListView m_listview;
	private DeviceBean deviceBean;
	private int[] mroomdeviceNameArr = new int[] {  R.string.aircondition,
			R.string.light_common, R.string.light_adjust,
			R.string.curtain_juan, R.string.curtain_juan,
			R.string.curtain_shutter, R.string.tv, R.string.dvd,
			R.string.sounds, 0, R.string.curtain_mushutter,
			R.string.curtain_kaihe, R.string.curtain_rousha };

	/**
	 * Backing list for the adapter. getETypeListByType swaps in a new list instead of clearing
	 * this one, which works because the adapter reads the field on each call.
	 */
	ArrayList<DeviceBean> devicelist = new ArrayList<DeviceBean>();

	 /**
	  * Copied unchanged into the extras of every screen opened from the list.
	  */
	 String m_startby = "";
	/**
	 * Category number taken from the intent; mhandler only adds new devices when it is 1 or 2.
	 */
	int settingType;
	// 定义常量

	final int LIST_DIALOG = 2;

	/**
	 * Row index that addToFavorite reads; it starts at 0.
	 */
	private int m_LongPressItem = 0;

	/**
	 * Dialog id handled in onCreateDialog, which builds m_dlg_device_shutter.
	 */
	private static final int DLG_DEVICE_SHUTTER = 1;
	MomoCommonDialog m_dlg_device_shutter;

	
	DialogInterface.OnClickListener confirmListner = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	};
	
	/**
	 * Dismisses m_dlg_device_shutter, which exists only after onCreateDialog has built it.
	 */
	DialogInterface.OnClickListener cancelListner = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			m_dlg_device_shutter.dismiss();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops device updates from reaching a paused screen; onResume registers the handler
		// again.
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Registers the handler before reloading, so messages that arrive after the reload are not
		// lost. The reload also picks up changes made while the handler was detached.
		m_service.set_activity_handler(mhandler);

		getETypeListByType(settingType);

		// Notifying is enough because the adapter reads the new devicelist field directly.
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}

	/**
	 * 刷新时，重新调用此方法。
	 */
	@Override
	public void reloadUpdate() {
		// Repeats the onResume refresh so a reload rebuilds and redraws the list.
		super.reloadUpdate();
		getETypeListByType(settingType);
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate because mActivity is later passed to initHead and to
		// handleSysStatus in mhandler.
		mActivity = this;

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_service = ((ShApplication) getApplication()).getShService();
		Intent i = getIntent();
		Bundle b = i.getExtras();
		// getInt yields 0 when the key is absent.
		settingType = b.getInt("settingType");//类型，灯光，窗帘，以及其他。
		m_startby = b.getString("startby");
		// The list is filled before the adapter is attached, so the first draw already has rows.
		getETypeListByType(settingType);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.roomdevice_list);
		initHead.initHead(mActivity, 33);
		TextView iv = initHead.getTitle();
		int titleId = b.getInt("title");
		iv.setText(titleId);
		int x2 = iv.getLeft(); // 获取控件在父布局的left值
		int y2 = iv.getTop(); // 获取控件在父布局的top值
		int w2 = iv.getWidth();
		int h2 = iv.getHeight();

		Log.w("fanfan", "RoomDeviceList: " + x2 + "," + y2 + ";" + w2 + ";"
				+ h2);
		// 得到ListView对象的引用
		m_listview = (ListView) findViewById(R.id.roomdevicelist);

		// The adapter keeps its view and bean references in fields that every getView call
		// overwrites. They hold only the row currently being bound.
		BaseAdapter ba = new BaseAdapter() {
			private StringBuilder sb;
			DeviceBean one;
			LayoutInflater li;
			TextView btn;
			TextView textview_state;
			ImageView iv;
			String cmddata;
			int date = 0;

			
			@Override
			public int getCount() {

				return devicelist.size();
			}

		
			@Override
			public Object getItem(int i) {

				// Returns no item and id 0; the click listener indexes devicelist by position
				// instead.
				return null;
			}

		
			@Override
			public long getItemId(int i) {

				return 0;
			}

			// Override this method and return false for certain views to
			// prevent the user
			// from clicking on them and to make them appear disabled.
			@Override
			public boolean isEnabled(int position) {
				
				// Offline devices are disabled rows, so they cannot be clicked and the click
				// listener only sees online devices.
				return devicelist.get(position).isOnline();
			}

			public View getView(final int position, View convertView,
					ViewGroup parent) {
				//如果convertView为空，表示第一次创造该元素，这里按照原样创建。否则按照已有的创建。这样有利于提高内存使用。
				if (convertView == null) {
					// The row is inflated without a parent, so the list view attaches it itself.
					li = LayoutInflater.from(ETypeList.this);
					convertView = li.inflate(R.layout.roomdevice_list_item,
							null);
				}
				iv = (ImageView) convertView
						.findViewById(R.id.roomdevicelist_item_iv);
				btn = (TextView) convertView
						.findViewById(R.id.roomdeivcelist_item_tv);
				textview_state = (TextView) convertView.findViewById(R.id.roomdeivcelist_item_tv_state);
				// Guards an empty list by returning the bare row.
				if (devicelist == null || devicelist.size() < 1) {
					return convertView;
				}
				one = devicelist.get(position);

				// The icon comes from the device type; the color filter below then recolors it by
				// online state.
				iv.setBackgroundResource(DeviceIconConstant.getDeviceIcon(one
						.getDeviceType()));

				Drawable draw = iv.getBackground();
				if (null != draw) {
					if (one.isOnline()) {
						// mutate gives this drawable its own state, so the filter does not change
						// other rows that share the same icon resource.
						draw.mutate();
						draw.setColorFilter(onLineColorFilter);
						iv.setBackgroundDrawable(draw);
					} else {
						draw.mutate();
						draw.setColorFilter(offLineColorFilter);
						iv.setBackgroundDrawable(draw);
					}

				}
				String nn = one.getName();
				if (nn == null || nn.equals("")) {
					// An empty or null name falls back to the position, so row 3 shows "Device3".
					nn = "Device" + position;
				}
				btn.setText(nn);
				
				if(one.isOnline()){
					// Online rows show the room name, which is "" when no room matches. Offline
					// rows show an offline string instead.
					textview_state.setText(getRoomName(one.getRoom()));
				}else{
					textview_state.setText(R.string.device_param_outline);
				}
				return convertView;
			}

		};
		m_listview.setAdapter(ba);

		m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}

			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				RelativeLayout r = (RelativeLayout) v;
				

				// position maps straight to devicelist, because getItem returns nothing.
				deviceBean = devicelist.get(position);

				Intent intent;
				Bundle b = new Bundle();
				// The same object id is stored under both keys.
				b.putString("macAddr", deviceBean.getObjItemId());
				b.putString("Devicemask", deviceBean.getObjItemId());
				int deviceType = deviceBean.getDeviceType();
				b.putInt("viewtype", deviceType);
				// Picks the target screen by device type. Type 1 opens the air conditioner screen
				// with the bean. Types 7, 8, 9 and 29 open the _new screens when
				// SysVersion.version is set and learning screens otherwise. Type 18 opens the
				// outlet learning screen, and type 34 opens the curtain transfer screen. Any other
				// type opens DeviceSetting.
				if (deviceType == 1) {
					intent = new Intent(ETypeList.this, Aircon_new.class);
					b.putSerializable("device", deviceBean);
				} else if (deviceType == 35) {
					// Type 35 also passes the learned key names and values along with the bean.
					b.putStringArrayList("learnKeyName",deviceBean.getLearnKeyName());
	        		b.putIntegerArrayList("learnKeyValue", deviceBean.getLearnKeyValue());
	        		b.putSerializable("device", deviceBean);
					intent = new Intent(ETypeList.this, DeviceAircon_Learn.class);
					intent = new Intent(ETypeList.this, AirconX_new.class);
				} else if (deviceType == 7) {
					if(SysVersion.version!=null){
						intent = new Intent(ETypeList.this, TVDevice_new.class);
					}
					else{
						intent = new Intent(ETypeList.this, TVDevice_Learn.class);
					}
				} else if (deviceType == 8) {
					if(SysVersion.version!=null){
						intent = new Intent(ETypeList.this, DVDDevice_new.class);
		    		}
					else{
						intent = new Intent(ETypeList.this, DeviceDVD_Learn.class);
					}
				} else if (deviceType == 9) {
					if(SysVersion.version!=null){
						intent = new Intent(ETypeList.this, AVDevice_new.class);
					}
					else{
						intent = new Intent(ETypeList.this, AVDevice_Learn.class);
					}
				} else if (deviceType == 29) {
					if(SysVersion.version!=null){
						intent = new Intent(ETypeList.this, PROJDevice_new.class);
		    		}
					else{
						intent = new Intent(ETypeList.this, DeviceProjnew_Learn.class);
					}
				}else if(deviceType == 18)
				{
					intent = new Intent(ETypeList.this, DeviceOutlet_Learn.class);
		    	} else if (deviceType == 34) {
					intent = new Intent(ETypeList.this, DeviceSettingCurtainTransfer.class);
					// The receivers read the view type under the key "vieType", computed from the
					// description and type.
					b.putInt("vieType", getSettingViewType(deviceBean.getDeviceDesc(), deviceBean.getDeviceType()));

				} else {
					intent = new Intent(ETypeList.this, DeviceSetting.class);
					b.putInt("vieType", getSettingViewType(deviceBean.getDeviceDesc(), deviceBean.getDeviceType()));
				}

				// These extras are added in every branch, after the type-specific ones.
				b.putString("title", deviceBean.getName());

				b.putInt("devicetype", deviceBean.getDeviceType());
				b.putString("startby", m_startby);
				
				intent.putExtras(b);
				startActivity(intent);				
				
			}
		});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DLG_DEVICE_SHUTTER:
			m_dlg_device_shutter = new MomoCommonDialog(this);
			m_dlg_device_shutter.setTitle(R.string.title);
			m_dlg_device_shutter.setPositiveButton(R.string.app_name,
					confirmListner);									
			m_dlg_device_shutter.setNegativeButton(R.string.back,
					cancelListner);
			dialog = m_dlg_device_shutter;
			break;
		case LIST_DIALOG:
			// The first item opens DeviceEditName for deviceBean, and the second calls
			// addToFavorite.
			final String[] ss = new String[] { getString(R.string.add_to_fav),
					getString(R.string.add_to_fav) };
			AlertDialog.Builder b = new AlertDialog.Builder(this);

			b.setTitle(R.string.option); // 设置对话框的标题
			b.setItems(ss, new DialogInterface.OnClickListener() {

				
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0: // 修改设备名称
						Intent intent = new Intent(ETypeList.this,
								DeviceEditName.class);
						Bundle b = new Bundle();
						b.putString("deviceName", deviceBean.getName());
						b.putString("deviceMac", deviceBean.getObjItemId());
						intent.putExtras(b);
						startActivity(intent);

						break;
					case 1:
						// 加入首页

						addToFavorite();
						
						break;
					}
				}

			});
			dialog = b.create();
			break;

		}
		return dialog;
	}
	/**
	 * Linear search of DataSet.roomlist by object id. It returns "" when no room matches,
	 * including when the list is empty.
	 */
	private String getRoomName(String roomDesc){
		ArrayList<RoomBean> rList = DataSet.roomlist;
		for(int i=0; i<rList.size(); i++){
			RoomBean r = rList.get(i);
			if(r.getObjItemId().equals(roomDesc)){
				return r.getName();
			}
		}
		return "";
	}

	/**
	 * Favorites the device at m_LongPressItem for ShService.user1, passing the constant 1 and the
	 * icon for its type. The room name is left as "" when the service finds no room for the
	 * device's room id.
	 */
	void addToFavorite() {
		deviceBean = devicelist.get(m_LongPressItem);

		int functype = deviceBean.getDeviceFunc();
		DeviceBean.findBigSmallType(functype);
		// add to fav
		String roomID = deviceBean.getRoom();
		RoomBean room = m_service.getRoomBeanByDesc(roomID);
		String roomName = "";
		if (room != null) {
			roomName = room.getName();
		}
		m_service.addFavorite(ShService.user1,
				deviceBean.getObjItemId(), 1, deviceBean.getName(),
				DeviceIconConstant.getDeviceIcon(deviceBean.getDeviceType()),
				roomName);

	}

	Handler mhandler = new MsgUpdateHandler() {
		@Override
		public void handleMessage(Message msg) {
			// Lets the base handler process system status before the device messages are examined.
			super.handleSysStatus(mActivity, msg);
			// 8193 delivers a new device, and character 10 of its description decides whether it
			// joins this list. For example, with settingType 1 a description whose index-10
			// character is 'C' is appended. With settingType 2, only 'm', 'M', 'a' or 'A' is
			// accepted.
			if (msg.what == 8193) {
				DeviceBean device = (DeviceBean) msg.obj;
				char descChar = device.getDeviceDesc().charAt(10);

				if (settingType == 1) {
					if (descChar == 'c' || descChar == 'C') {
						devicelist.add(device);
					}
				} else if (settingType == 2) {
					if (descChar == 'm' || descChar == 'M' || descChar == 'a'
							|| descChar == 'A') {
						devicelist.add(device);
					}
				}

				BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
				ba.notifyDataSetChanged();
			} else if (msg.what == 8195
					|| msg.what == 8194) {
				DeviceBean device = (DeviceBean) msg.obj;
				for (int i = 0; i < devicelist.size(); i++) {
					DeviceBean dev = devicelist.get(i);
					if (dev.getObjItemId().equals(device.getObjItemId())) {
						if (msg.what == 8195) {
							devicelist.set(i, device);
						} else if (msg.what == 8194) {
							devicelist.remove(i);
						}
					}
				}
				BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
				ba.notifyDataSetChanged();
			}
		}
	};
	/**
	 * Builds a fresh list from the service for the category and sorts it with ListViewItemSort
	 * before the adapter is notified.
	 */
	private void getETypeListByType(int settingType) {
		devicelist = new ArrayList<DeviceBean>();
		devicelist.addAll(m_service.get_allsettingdevice_by_type(settingType));
		ListViewItemSort.itemSort(devicelist);
	}
	
	// 根据设备类型和设备描述中的标志字符得到设置界面类型
	private int getSettingViewType(String devMask, int devType){
		char maskChar = devMask.charAt(13);
		
		int smallType = 0;
		switch(devType){
		case 4:
			smallType = 1;//普通灯
			break;
		case 5:
			if(maskChar == '1'){
				smallType = 31;
			}else if(maskChar == '2'){
				smallType = 32;
			}else if(maskChar == '3'){
				smallType = 33;
			}else if(maskChar == '4'){
				smallType = 34;
			}else
			{
				smallType = 30;
			}
			break;
		case 6:
			smallType = 5;
			break;
		case 11:
			if(maskChar == '1'){
				smallType = 61;
			}else if(maskChar == '2'){
				smallType = 62;
			}else
			{
				smallType = 60;
			}
			break;
		case 12:
			smallType = 2;
			break;
		case 14:
			smallType = 4;
			break;
		case 31:
			smallType = 7;
			break;
		case 32:
			smallType = 8;
			break;
		case 34:
			smallType = 9;
			break;
		}
		
		
		return smallType;
	}

	/**
	 * Identity color matrix: each channel passes through unchanged, so online icons keep their
	 * colors.
	 */
	final float[] BT_ONLINE = new float[] { 1, 0, 0, 0, 0, 0, 1, 0,
		0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

	/**
	 * Each of the red, green and blue outputs is the same weighted sum, 0.308R + 0.609G + 0.082B,
	 * and alpha is kept. Offline icons are therefore drawn in gray.
	 */
	final float[] BT_NOT_ONLINE = new float[] { 0.308F, 0.609F, 0.082F,
		0, 0, 0.308F, 0.609F, 0.082F, 0, 0, 0.308F, 0.609F, 0.082F,
		0, 0, 0, 0, 0, 1, 0 };

	private ColorMatrixColorFilter onLineColorFilter = new ColorMatrixColorFilter(
		BT_ONLINE);
	private ColorMatrixColorFilter offLineColorFilter = new ColorMatrixColorFilter(
		BT_NOT_ONLINE);
}
