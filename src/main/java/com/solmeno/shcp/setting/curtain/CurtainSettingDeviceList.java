/*
 * Lists the curtain devices of one room, whose id comes in the "room" extra, and opens a settings
 * screen for the tapped device. reflashDeviceList rebuilds devicelist from DataSet.roomlist on
 * each resume. The adapter draws from that field, tinting icons grey for offline devices and
 * making those rows unclickable. A tap picks the screen class from the device type and the
 * fourteenth character of the device description, passing the device id and name as "devicemask"
 * and "title". The message handler reloads, replaces or removes entries as device messages arrive.
 */
package com.solmeno.shcp.setting.curtain;

import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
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
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.libs.util.RoomFilter;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.solmeno.shcp.setting.DeviceSettingCurtainTransfer;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class CurtainSettingDeviceList extends BroadActivity {
	private ListView m_listview;
	private String roomDesc;
	/**
	 * Replaced wholesale by reflashDeviceList; the adapter reads this field on every call, so it
	 * sees the current list.
	 */
	ArrayList<DeviceBean> devicelist = new ArrayList<DeviceBean>();
	/**
	 * Identity colour matrix: each channel passes through unchanged, keeping the icon's own
	 * colours.
	 */
	final float[] BT_ONLINE = new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0,
			1, 0, 0, 0, 0, 0, 1, 0 };
	/**
	 * Sets red, green and blue each to the same weighted sum 0.308R + 0.609G + 0.082B and keeps
	 * alpha, which turns the icon grey.
	 */
	final float[] BT_NOT_ONLINE = new float[] { 0.308f, .609f, .082f, 0, 0,
			.308f, .609f, .082f, 0, 0, .308f, .609f, .082f, 0, 0, 0, 0, 0, 1, 0 };
	private ColorMatrixColorFilter onLineColorFilter = new ColorMatrixColorFilter(
			BT_ONLINE);
	private ColorMatrixColorFilter offLineColorFilter = new ColorMatrixColorFilter(
			BT_NOT_ONLINE);

	@Override
	protected void onResume() {
		super.onResume();
		reflashDeviceList();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		resId = R.layout.roomdevice_list;
		super.onCreate(savedInstanceState);
		mActivity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(resId);
		if (m_service == null) {
			m_service = ((ShApplication) getApplication()).getShService();
		}
		this.mhandler = this.initMsgHandler();
		Intent i = getIntent();
		Bundle b = i.getExtras();
		roomDesc = b.getString("room");

		initHead.initHead(mActivity, 33);

		BaseAdapter ba = new BaseAdapter() {

			LayoutInflater li;
			TextView btn;
			ImageView iv;
			DeviceBean one;

			@Override
			public int getCount() {
				return devicelist.size();

			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public boolean isEnabled(int position) {
				// 离线设备不可点击
				return devicelist.get(position).isOnline();
			}

			@Override
			public View getView(int arg0, View arg1, ViewGroup arg2) {
				// Inflates only when no recycled row is given; otherwise the old row's views are
				// reused and overwritten below.
				if (arg1 == null) {
					li = LayoutInflater.from(CurtainSettingDeviceList.this);
					arg1 = li.inflate(R.layout.roomdevice_list_item, null);
				}
				iv = (ImageView) arg1.findViewById(R.id.roomdevicelist_item_iv);
				btn = (TextView) arg1.findViewById(R.id.roomdeivcelist_item_tv);
				if (devicelist == null || devicelist.size() < 1)
					return arg1;
				one = devicelist.get(arg0);
				iv.setBackgroundResource(DeviceIconConstant.getDeviceIcon(one
						.getDeviceType()));

				Drawable draw = iv.getBackground();
				if (one.isOnline()) {
					// mutate gives this row its own drawable state, so the colour filter does not
					// spread to other views showing the same icon resource.
					draw.mutate();
					draw.setColorFilter(onLineColorFilter);
					iv.setBackgroundDrawable(draw);
				} else {
					draw.mutate();
					draw.setColorFilter(offLineColorFilter);
					iv.setBackgroundDrawable(draw);
				}
				String nn = one.getName();
				// Unnamed devices fall back to their position, e.g. row 2 shows "Device2".
				if (nn == null || nn.equals("")) {
					nn = "Device" + arg0;
				}
				btn.setText(nn);
				return arg1;

			}

		};

		m_listview = (ListView) findViewById(R.id.roomdevicelist);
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

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions at or past the end of the list are ignored.
				if (devicelist.size() > arg2) {
					DeviceBean device = devicelist.get(arg2);
					Class<?> cls = getSettingViewType(device.getDeviceDesc(),
							device.getDeviceType());
					// A null class, for unlisted types or type 5 with character '4', leaves the
					// tap without effect.
					if (cls != null) {
						Intent intent = new Intent(
								CurtainSettingDeviceList.this, cls);
						Bundle b = new Bundle();
						b.putString("devicemask", device.getObjItemId());
						b.putString("title", device.getName());
						intent.putExtras(b);
						startActivity(intent);
					}
				}

			}

		});
	}

	private void reflashDeviceList() {
		// If no room has the id roomDesc the list stays empty; if several match, the last match
		// wins.
		devicelist.clear();
		for (RoomBean room : DataSet.roomlist) {
			if (room.getObjItemId().equals(roomDesc)) {
				devicelist = RoomFilter.getDeviceList_bigType(room, "c");
			}
		}
		ListViewItemSort.itemSort(devicelist);
		// onResume runs after onCreate, so m_listview and its adapter are set by the time this is
		// reached.
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}

	/**
	 * 8193 for a device of this room reloads the room's curtains. 8195 replaces the entry
	 * with the same id in place. 8194 removes by id, whatever the room.
	 */
	private MsgUpdateHandler initMsgHandler() {
		return new MsgUpdateHandler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleSysStatus(mActivity, msg);
				if (msg.what == 8193) {
					DeviceBean device = (DeviceBean) msg.obj;
					if (roomDesc.equals(device.getRoom())) {
						reflashDeviceList();
					}
				} else if (msg.what == 8195) {
					DeviceBean deviceST = (DeviceBean) msg.obj;
					// Replacement needs both the same room and a matching id; only the first match
					// is replaced, and the view is refreshed only then.
					if (roomDesc.equals(deviceST.getRoom())) {
						for (int i = 0; i < devicelist.size(); i++) {
							DeviceBean dev = devicelist.get(i);
							if (dev.getObjItemId().equals(
									deviceST.getObjItemId())) {
								devicelist.set(i, deviceST);
								BaseAdapter ba = (BaseAdapter) m_listview
										.getAdapter();
								ba.notifyDataSetChanged();
								break;
							}
						}

					}

				} else if (msg.what == 8194) {
					DeviceBean deviceST = (DeviceBean) msg.obj;
					for (int i = 0; i < devicelist.size(); i++) {
						DeviceBean dev = devicelist.get(i);
						if (dev.getObjItemId().equals(deviceST.getObjItemId())) {
							devicelist.remove(i);
							BaseAdapter ba = (BaseAdapter) m_listview
									.getAdapter();
							ba.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		};
	}

	/**
	 * devMask must be at least 14 characters long, since charAt(13) is read for every type, even
	 * those that ignore it. Type 5 maps '1', '2' and '3' to C1, C2 and C3, '4' to null and
	 * anything else to C1. Type 11 maps '2' to the manual screen and anything else to the auto
	 * one. Other listed types map straight to one class, and unlisted types give null.
	 */
	private Class<?> getSettingViewType(String devMask, int devType) {
		Class<?> cls = null;
		char y = devMask.charAt(13);
		switch (devType) {
		case 4:
			cls = CurtainStandard_Setting.class;
			break;
		case 6:
			cls = CurtainRTypeBaiye_Setting.class;
			break;
		case 12:
			cls = CurtainRTypeKaihe_Setting.class;
			break;
		case 14:
			cls = CurtainETypeKaihe_Setting.class;
			break;
		case 5:
			if(y=='1')
				cls = CurtainETypeC1_Setting.class;
			else if(y=='2')
				cls = CurtainETypeC2_Setting.class;
			else if(y=='3')
				cls = CurtainETypeC3_Setting.class;
			else if(y=='4')
				cls = null;
			else {
				cls = CurtainETypeC1_Setting.class;
			}
			break;
		case 11:
			if (y == '1') {
				cls = CurtainETypeBaiyeAuto_Setting.class;
			} else if (y == '2') {
				cls = CurtainETypeBaiyeManual_Setting.class;
			} else {
				cls = CurtainETypeBaiyeAuto_Setting.class;
			}
			break;
		case 31:
			cls = CurtainRTypeWindow_Setting.class;
			break;
		case 32:
			cls = CurtainETypeWindow_Setting.class;
			break;
		case 34:
			cls = DeviceSettingCurtainTransfer.class;
			
			break;
		default:
			break;
		}
		return cls;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}
}
