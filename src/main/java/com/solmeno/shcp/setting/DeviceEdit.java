/*
 * Android screen for adding a device or re-editing an existing one: the user picks a room and a
 * device type from one shared icon grid, types a name and a 16-character MAC, ticks one of five
 * channel boxes, and saves through m_service. onCreate must run initData first, because it reads
 * the intent extras and loads the resource arrays that initView's adapter and initViewData read.
 * funcParaLists, deviceTypeResouceId and deviceIconResouceId are parallel arrays indexed by
 * device-type position, so a function number is turned into a label or an icon by finding its
 * position in funcParaLists. handleExtraMessage redraws the form when the service reports an
 * update for the device being edited.
 */
package com.solmeno.shcp.setting;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.MainBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.constants.RoomConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.Debug;
import com.solmeno.shcp.setting.curtain._CurtainElectricBaiye;
import com.solmeno.shcp.setting.curtain._CurtainElectricJuanLian;
import com.solmeno.shcp.setting.curtain._CurtainElectricKaiKe;
import com.solmeno.shcp.setting.curtain._CurtainElectricTc;
import com.solmeno.shcp.setting.curtain._CurtainOrdinaryJuanLian;
import com.solmeno.shcp.setting.curtain._CurtainOrdinaryTc;
import com.lanratra.shcp.R;

import java.util.ArrayList;

/**
 * Serves as the click, grid-item and checkbox listener itself, so each handler switches on the
 * view id or on the adapter's current data type.
 */
public class DeviceEdit extends BroadActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
	private ImageView roomTypeBt;
	private ImageView deviceTypeBt;
	private TextView roomName, deviceTypeName;
	private GridView iconGridView;
	private IconDataAdapter adapter;
	private EditText deviceNameEd;
	private EditText deviceMacEd;
	private Button deviceConfigBt;
	/**
	 * Holds the five channel checkboxes; it is hidden whenever the icon grid is shown and in
	 * config-one mode.
	 */
	private View channelViewContainer;
	/**
	 * Order matters: the checkbox at list index i stands for channel i + 1.
	 */
	private ArrayList<CheckBox> checkBoxs = new ArrayList<CheckBox>();
	/**
	 * Stays -1 until initViewData sets it to the box count + 1, so a checkbox callback fired
	 * before then loops zero times.
	 */
	private int maxChannelValue = -1;
	private Button devgbBt;
	private Button devkqBt;

	/**
	 * Set once a room (or device type, next line) has been chosen; the button background is red
	 * while the value is still false.
	 */
	private boolean isRoomIconSelected = false;
	private boolean isDeviceTypeSelected = false;

	/**
	 * Toggle state for the room button: the first tap opens the grid, the next tap closes it, and
	 * so on; the device button keeps its own toggle on the next line.
	 */
	private boolean isRoomSelectDone = false;
	private boolean isDeviceSelecDone = false;

	private ArrayList<MainBean> roomItems = new ArrayList<MainBean>();
	private ArrayList<String> deviceTypeResouceId = new ArrayList<String>();
	private ArrayList<Integer> deviceIconResouceId = new ArrayList<Integer>();
	private int funcParaLists[] = null;
	/**
	 * Positions in funcParaLists whose device types get the extra configuration button.
	 */
	private int dianJiIndex[] = null;

	private RoomBean roomBean;
	private DeviceBean deviceBean;

	private String macAddress = "";
	/**
	 * Channel number counted from 1, kept in step with whichever checkbox is ticked.
	 */
	private int configChannel = 1;

	private boolean isEditMode = false;
	private boolean isConfigOneMode = false;
	private int devFuncNo = -1;
	private int devMulChannelNo = 1;
	private int maxChannel = 0;
	/**
	 * maxChannel as read from the device before it was replaced: 0 means the device had none, and
	 * maxChannel then falls back to 16.
	 */
	private int maxChannelBk = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_edit);
		initData();
		initRoomData();
		initView();
		initViewData();
	}

	/**
	 * Any of the three message codes carrying a DeviceBean whose id matches macAddress (ignoring
	 * case) replaces the held bean and reapplies it to the form; other devices' updates are
	 * ignored.
	 */
	@Override
	protected void handleExtraMessage(Message msg) {
		if (msg.what == 8212
				|| msg.what == 8214
				|| msg.what == 8213) {
			DeviceBean dd = (DeviceBean) msg.obj;
			if (dd != null) {
				if (dd.getObjItemId().equalsIgnoreCase(macAddress)) {
					deviceBean = dd;
					this.initViewData();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		initHead.initHead(DeviceEdit.this, 89);
		initHead.getTitle().setText(R.string.dev_xj);
		initHead.getEditBtn().setOnClickListener(this);
		// Both selector buttons open the same grid, and the click handler switches the adapter
		// between room and device-type data.
		roomTypeBt = (ImageView) findViewById(R.id.room_select);
		roomTypeBt.setOnClickListener(this);
		deviceTypeBt = (ImageView) findViewById(R.id.device_type_select);
		deviceTypeBt.setOnClickListener(this);

		roomName = (TextView) findViewById(R.id.roomLabel);
		deviceTypeName = (TextView) findViewById(R.id.deviceLabel);

		deviceNameEd = (EditText) findViewById(R.id.ed_device_name);
		deviceMacEd = (EditText) findViewById(R.id.ed_device_mac);
		deviceConfigBt = (Button) findViewById(R.id.config_device);
		deviceConfigBt.setOnClickListener(this);
		// Stays hidden unless initViewData finds an edit-mode device whose type appears in
		// dianJiIndex.
		deviceConfigBt.setVisibility(View.GONE);

		iconGridView = (GridView) findViewById(R.id.scenephoto_gridView);
		iconGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		iconGridView.setOnItemClickListener(this);
		adapter = new IconDataAdapter();
		iconGridView.setAdapter(adapter);

		channelViewContainer = findViewById(R.id.channel_con);

		devgbBt = (Button) findViewById(R.id.config_device_kq);
		devgbBt.setOnClickListener(this);
		devkqBt = (Button) findViewById(R.id.config_device_gb);
		devkqBt.setOnClickListener(this);

		CheckBox channel_check1 = (CheckBox) findViewById(R.id.channel_ch_1);
		CheckBox channel_check2 = (CheckBox) findViewById(R.id.channel_ch_2);
		CheckBox channel_check3 = (CheckBox) findViewById(R.id.channel_ch_3);
		CheckBox channel_check4 = (CheckBox) findViewById(R.id.channel_ch_4);
		CheckBox channel_check5 = (CheckBox) findViewById(R.id.channel_ch_5);
		
		channel_check1.setOnCheckedChangeListener(this);
		channel_check2.setOnCheckedChangeListener(this);
		channel_check3.setOnCheckedChangeListener(this);
		channel_check4.setOnCheckedChangeListener(this);
		channel_check5.setOnCheckedChangeListener(this);
		
		// The order of these add calls sets the channel numbers, so a new box must be appended
		// after channel_check5 to keep the numbering.
		checkBoxs.add(channel_check1);
		checkBoxs.add(channel_check2);
		checkBoxs.add(channel_check3);
		checkBoxs.add(channel_check4);
		checkBoxs.add(channel_check5);

	}

	private void initViewData() {
		maxChannelValue = checkBoxs.size() + 1;
		if (isEditMode && deviceBean != null) {
			initHead.getTitle().setText(R.string.dev_config);
			isRoomIconSelected = true;
			isDeviceTypeSelected = true;
			// Ticks the saved channel only if it is in range: configChannel 3 ticks the third box,
			// while 0 or 6 ticks none. Ticking fires onCheckedChanged, which unticks the others
			// and writes configChannel again.
			if ((configChannel - 1) > -1 && (configChannel - 1) < checkBoxs.size()) {
				CheckBox checkBox = checkBoxs.get(configChannel - 1);
				if (checkBox != null) {
					checkBox.setChecked(true);
				}
			}
			deviceNameEd.setText(deviceBean.getName());
			// The name can be edited only in config-one mode, and the MAC is always locked for an
			// existing device.
			deviceNameEd.setEnabled(isConfigOneMode);
			deviceMacEd.setEnabled(false);
			deviceMacEd.setText(deviceBean.getObjItemId());

			if (isDianjidevie(deviceBean.getDeviceFunc()))
				deviceConfigBt.setVisibility(View.VISIBLE);
			else
				deviceConfigBt.setVisibility(View.GONE);

			roomTypeBt
					.setBackgroundResource(R.drawable.add_status_normal_selector);
			deviceTypeBt
					.setBackgroundResource(R.drawable.add_status_normal_selector);
			// A 0 from the lookup means the function number has no entry in the type arrays, so
			// the generic icon for the raw device type is used.
			int deviceIcon = getDeviceTypeDrawable(deviceBean.getDeviceFunc());
			if (deviceIcon > 0) {
				deviceTypeBt.setImageResource(deviceIcon);
			} else {
				deviceTypeBt.setImageResource(DeviceIconConstant
						.getDeviceIcon(deviceBean.getDeviceType()));
			}
			deviceTypeName.setText(getDeviceTypeString(deviceBean
					.getDeviceFunc()));

			// The room is found by the description stored on the device, so nothing is shown if
			// the service is not bound yet or no room matches.
			if (m_service != null) {
				this.roomBean = m_service.getRoomBeanByDesc(deviceBean
						.getRoom());
				if (this.roomBean != null) {
					roomTypeBt.setImageResource(RoomConstant
							.getRoomImageMidIcon(roomBean.getImagePath()));
					roomName.setText(roomBean.getName());
				}
			}
		} else {
			// New-device path: a room passed in the intent is shown as already chosen.
			if (this.roomBean != null) {
				isRoomIconSelected = true;
				roomTypeBt
						.setBackgroundResource(R.drawable.add_status_normal_selector);
				roomTypeBt.setImageResource(RoomConstant
						.getRoomImageMidIcon(roomBean.getImagePath()));
				roomName.setText(roomBean.getName());
			}
		}
		if (isConfigOneMode) {
			channelViewContainer.setVisibility(View.GONE);
			if (deviceBean != null) {
				// In config-one mode the room can be changed only for virtual devices; the type,
				// MAC and channel controls are hidden altogether.
				roomTypeBt.setEnabled(deviceBean.isVirtualDevice() ? true
						: false);
			}
			deviceTypeBt.setVisibility(View.INVISIBLE);
			deviceTypeName.setVisibility(View.INVISIBLE);
			deviceMacEd.setVisibility(View.GONE);
		}
	}

	private String getDeviceTypeString(int deviceFunc) {
		if (deviceFunc < 0)
			return "";
		// Function numbers 114 and 113 reuse the entries of 117 and 116.
		if (deviceFunc == 114)
			deviceFunc = 117;
		if (deviceFunc == 113)
			deviceFunc = 116;

		// The index is increased before each comparison, so on a match it is the matching
		// position; with no match it ends on the last position, which the check below turns back
		// into -1. Example: list {3,5,7}, function 9 gives index 2, and 7 != 9, so -1 and an empty
		// label.
		int index = -1;
		if (funcParaLists != null) {
			for (int flist : funcParaLists) {
				index++;
				if (deviceFunc == flist) {
					break;
				}
			}
		}

		if (index > -1 && funcParaLists[index] != deviceFunc)
			index = -1;
		if (index > -1 && deviceTypeResouceId != null
				&& index < deviceTypeResouceId.size()) {
			return deviceTypeResouceId.get(index);
		}
		return "";
	}

	/**
	 * Same lookup as getDeviceTypeString, but it returns an icon resource, with 0 as the "not
	 * found" value the caller tests for.
	 */
	private int getDeviceTypeDrawable(int deviceFunc) {
		if (deviceFunc < 0)
			return 0;
		if (deviceFunc == 114)
			deviceFunc = 117;
		if (deviceFunc == 113)
			deviceFunc = 116;

		int index = -1;
		if (funcParaLists != null) {
			for (int flist : funcParaLists) {
				index++;
				if (deviceFunc == flist) {
					break;
				}
			}
		}
		if (index > -1 && funcParaLists[index] != deviceFunc)
			index = -1;
		if (index > -1 && index < funcParaLists.length
				&& deviceIconResouceId != null
				&& index < deviceIconResouceId.size()) {
			return deviceIconResouceId.get(index);
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.room_select:
			// Each tap flips between showing the grid and showing the channel boxes, then points
			// the adapter at room data.
			if (!isRoomSelectDone) {
				channelViewContainer.setVisibility(View.GONE);
				iconGridView.setVisibility(View.VISIBLE);
				isRoomSelectDone = true;
			} else {
				channelViewContainer
						.setVisibility(isConfigOneMode ? View.GONE
								: View.VISIBLE);
				iconGridView.setVisibility(View.GONE);
				isRoomSelectDone = false;
			}
			adapter.setDataType(IconDataAdapter.DATETYPE_ROOM_TYPE);
			if (this.isRoomIconSelected) {
				roomTypeBt.setBackgroundResource(R.drawable.add_status_selector);
			} else {
				roomTypeBt
						.setBackgroundResource(R.drawable.room_add_selector_red);
			}
			if (this.isDeviceTypeSelected) {
				deviceTypeBt
						.setBackgroundResource(R.drawable.add_status_normal_selector);
			} else {
				deviceTypeBt
						.setBackgroundResource(R.drawable.room_add_selector);
			}

			break;
		case R.id.device_type_select:
			if (!isDeviceSelecDone) {
				channelViewContainer.setVisibility(View.GONE);
				iconGridView.setVisibility(View.VISIBLE);
				isDeviceSelecDone = true;
			} else {
				// Unlike the room branch, this always brings back the channel boxes; in config-one
				// mode the device button is invisible, so this branch is not reached through it.
				channelViewContainer.setVisibility(View.VISIBLE);
				iconGridView.setVisibility(View.GONE);
				isDeviceSelecDone = false;
			}
			adapter.setDataType(IconDataAdapter.DATETYPE_DEVICE_TYPE);
			if (this.isDeviceTypeSelected) {
				deviceTypeBt.setBackgroundResource(R.drawable.add_status_selector);
			} else {
				deviceTypeBt
						.setBackgroundResource(R.drawable.room_add_selector_red);
			}

			if (this.isRoomIconSelected) {
				roomTypeBt
						.setBackgroundResource(R.drawable.add_status_normal_selector);
			} else {
				roomTypeBt
						.setBackgroundResource(R.drawable.room_add_selector);
			}
			break;
		case R.id.config_device:
			if (isEditMode) {
				// Opens the settings screen that matches the device function; types with no
				// mapping give null and the tap does nothing.
				Class<?> ccs = getConfigViewType(deviceBean.getDeviceFunc());
				if (ccs != null) {
					Intent in = new Intent(this, ccs);
					in.putExtra("device", deviceBean);
					startActivity(in);
				}
			}
			break;
		case R.id.config_device_kq:
			if (m_service != null && deviceBean != null) {
				m_service.dev_oper_exe(deviceBean.getObjItemId(),
						"device-config-on");
			}
			break;
		case R.id.config_device_gb:
			if (m_service != null && deviceBean != null) {
				m_service.dev_oper_exe(deviceBean.getObjItemId(),
						"device-config-off");
			}
			break;
		case R.id.editbtn:
			// save the device configuration
			macAddress = deviceMacEd.getText().toString().toLowerCase();
			String devName = deviceNameEd.getText().toString();
			String roomId = null;
			if (roomBean != null)
				roomId = roomBean.getObjItemId();

			// The MAC must be exactly 16 characters; no other format check is made.
			if (TextUtils.isEmpty(macAddress) || macAddress.length() != 16) {
				Toast.makeText(mActivity, R.string.mac_addr_failed,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Saving needs a non-empty name and a chosen room whose id is not the placeholder
			// string; otherwise a toast is shown and nothing is sent.
			if (!TextUtils.isEmpty(devName) && roomId != null
					&& !roomId.equals(this.getString(R.string.setingroom_un))) {

			} else {
				Toast.makeText(mActivity, R.string.setting_device_info,
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (m_service != null) {
				// Config-one mode sends only what changed: a room move when the room id differs,
				// and a rename when the name differs (both ignoring case).
				if (isConfigOneMode) {
					if (deviceBean != null) {
						if (!deviceBean.getRoom().equalsIgnoreCase(roomId))
							m_service.dev_change_room(macAddress, roomId);
						if (!devName.equalsIgnoreCase(deviceBean.getName()))
							m_service.dev_update_name(macAddress, devName);
					}
				} else {
					// Full configuration sends the selected function, channel limit, device number
					// and the ticked channel together.
					m_service.device_config_exe(macAddress, devName, roomId,
							devFuncNo, maxChannel, devMulChannelNo,
							configChannel);

				}
				// The screen closes only when the service is bound; without it the save is
				// silently dropped and the form stays open.
				DeviceEdit.this.finish();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (adapter.getDataType()) {
		case IconDataAdapter.DATETYPE_DEVICE_TYPE:
			// The position was stored on the cell by getView, so the click reads what the cell
			// showed rather than calling getItem, which returns null.
			int deviceTypeIndex = (Integer) view.getTag(R.id.device_type);
			if (deviceTypeIndex > -1) {
				if (funcParaLists != null && funcParaLists.length > deviceTypeIndex) {
					int _devFuncNo = funcParaLists[deviceTypeIndex];
					// Choosing a different type resets the channel limit to 16; choosing the
					// device's own type again restores its original limit. Example: device func 5
					// with maxChannelBk 8, picking 5 gives 8, and picking 7 gives 16.
					if (_devFuncNo != devFuncNo) {
						maxChannel = 16;
					} else {
						if (maxChannelBk == 0) {
							maxChannel = 16;
						} else {
							maxChannel = maxChannelBk;
						}
					}
					devFuncNo = _devFuncNo;
				}
				isDeviceTypeSelected = true;
				deviceTypeBt.setBackgroundResource(R.drawable.add_status_selector);
				deviceTypeBt.setImageResource(deviceIconResouceId
						.get(deviceTypeIndex));
				deviceTypeName.setText(deviceTypeResouceId.get(deviceTypeIndex));
			}
			break;
		case IconDataAdapter.DATETYPE_ROOM_TYPE:
			// Room cells carry their bean as a tag; a null tag clears roomBean, and saving then
			// fails the room check.
			RoomBean rb = (RoomBean) view.getTag(R.id.room_type);
			roomBean = rb;
			if (rb != null) {
				isRoomIconSelected = true;
				roomTypeBt.setBackgroundResource(R.drawable.add_status_selector);
				roomTypeBt.setImageResource(RoomConstant.getRoomImageMidIcon(rb
						.getImagePath()));
				roomName.setText(rb.getName());
			}
			break;
		}
	}

	/**
	 * Finds the position of deviceFunc in funcParaLists the same way as the lookups above (ending
	 * on the last position when there is no match), without the recheck, and reports whether that
	 * position is listed in dianJiIndex.
	 */
	private boolean isDianjidevie(int deviceFunc) {
		int index = -1;
		if (funcParaLists != null) {
			for (int flist : funcParaLists) {
				index++;
				if (deviceFunc == flist) {
					break;
				}
			}
		}

		if (dianJiIndex != null) {
			for (int i = 0; i < dianJiIndex.length; i++) {
				if (index == dianJiIndex[i])
					return true;
			}
		}
		return false;
	}

	private void initData() {
		Intent in = getIntent();
		// Mode flags come from the intent; both default to false, which means "add a new device".
		isConfigOneMode = in.getBooleanExtra("config_one_mode", false);
		isEditMode = in.getBooleanExtra("is_edit_mode", false);

		deviceBean = (DeviceBean) in.getSerializableExtra("device");
		roomBean = (RoomBean) in.getSerializableExtra("room");

		if (deviceBean != null) {
			macAddress = deviceBean.getObjItemId();
			devFuncNo = deviceBean.getDeviceFunc();
			devMulChannelNo = deviceBean.getDeviceNum();
			configChannel = deviceBean.getMultiChannel();
			// The raw value is saved in maxChannelBk before 0 is replaced with 16, so onItemClick
			// can still tell that the device had no stored limit.
			maxChannel = deviceBean.getMaxChannel();
			maxChannelBk = maxChannel;
			if (maxChannel == 0)
				maxChannel = 16;
		}
		// Cleared first so that calling this again does not add duplicate entries.
		deviceTypeResouceId.clear();
		deviceIconResouceId.clear();
		for (String s : this.getResources().getStringArray(
				R.array.device_type_name)) {
			deviceTypeResouceId.add(s);
		}
		dianJiIndex = this.getResources().getIntArray(R.array.is_dianji_index);
		funcParaLists = this.getResources().getIntArray(
				R.array.device_func_list);
		// The icon array has to be read as a TypedArray to get resource ids; recycle below gives
		// it back to the system once the ids are copied.
		TypedArray dri = this.getResources().obtainTypedArray(
				R.array.device_type_drawbale);
		for (int i = 0, j = dri.length(); i < j; i++) {
			deviceIconResouceId.add(dri.getResourceId(i, 0));
		}

		dri.recycle();
	}

	private void initRoomData() {
		roomItems.clear();
		// Copies the shared room list once at creation, so rooms added later do not appear until
		// the screen is reopened.
		for (RoomBean item : DataSet.roomlist) {
			roomItems.add(item);
		}
	}

	/**
	 * One grid shows either rooms or device types; dataType starts at -1, so the grid has no items
	 * until a selector button is tapped.
	 */
	private class IconDataAdapter extends BaseAdapter {
		public static final int DATETYPE_DEVICE_TYPE = 0;
		public static final int DATETYPE_ROOM_TYPE = 1;
		LayoutInflater li = LayoutInflater.from(DeviceEdit.this);
		private int dataType = -1;

		/**
		 * Notifying here makes the grid rebuild its cells from the newly chosen list straight
		 * away.
		 */
		public void setDataType(int dataType) {
			this.dataType = dataType;
			notifyDataSetChanged();
		}

		public int getDataType() {
			return this.dataType;
		}

		@Override
		public int getCount() {
			int count = 0;
			switch (dataType) {
			case DATETYPE_ROOM_TYPE:
				count = roomItems.size();
				break;
			case DATETYPE_DEVICE_TYPE:
				count = deviceTypeResouceId.size();
				break;
			}
			return count;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = li.inflate(R.layout.scene_photo_item, null);
				viewHolder = new ViewHolder();
				viewHolder.iconName = (TextView) convertView
						.findViewById(R.id.tv_item);
				viewHolder.imgView = (ImageView) convertView
						.findViewById(R.id.iv_item);
				// The holder is stored under its own tag key so that the device_type and room_type
				// tags set on each bind can live on the same view.
				convertView.setTag(R.id.view_holder, viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView
						.getTag(R.id.view_holder);
			}

			String nameResource = "";
			int drawableResourceId = 0;
			switch (this.dataType) {
			case DATETYPE_DEVICE_TYPE:
				nameResource = deviceTypeResouceId.get(position);
				convertView.setTag(R.id.device_type, position);

				drawableResourceId = deviceIconResouceId.get(position);
				break;
			case DATETYPE_ROOM_TYPE:
				MainBean mb = roomItems.get(position);
				nameResource = mb.getName();
				convertView.setTag(R.id.room_type, mb);
				drawableResourceId = RoomConstant.getRoomImageMidIcon(mb
						.getImagePath());
				Debug.log.i("image_tyep", mb.getImagePath());
				break;
			}
			viewHolder.iconName.setText(nameResource);
			// The image is set only for a non-zero resource, so a room whose image path maps to 0
			// keeps whatever image the recycled cell already had.
			if (drawableResourceId != 0) {
				viewHolder.imgView.setImageResource(drawableResourceId);
			}
			return convertView;
		}

		final class ViewHolder {
			TextView iconName;
			ImageView imgView;
		}

	}

	/**
	 * Maps a device function number to the curtain settings activity for it; several numbers share
	 * an activity, and any unlisted number returns null.
	 */
	private Class getConfigViewType(int devmask) {
		if (devmask < 0)
			return null;

		int devType = devmask;
		Class cls = null;
		switch (devType) {
		case 17:
			cls = _CurtainOrdinaryJuanLian.class;
			break;
		case 18:
			cls = _CurtainElectricKaiKe.class;
			break;
		case 20:
			cls = _CurtainElectricKaiKe.class;
			break;
		case 21:
			cls = _CurtainElectricBaiye.class;
			break;
		case 23:
			cls = _CurtainOrdinaryTc.class;
			break;
		case 24:
			cls = _CurtainElectricTc.class;
			break;
		case 25:
			cls = _CurtainElectricJuanLian.class;
			break;
		case 26:
			cls = _CurtainElectricJuanLian.class;
			break;
		case 28:
			cls = _CurtainElectricBaiye.class;
			break;
		case 29:
			cls = _CurtainElectricBaiye.class;
			break;
		case 31:
			cls = _CurtainElectricJuanLian.class;
			break;
		}
		return cls;
	}

	private Class getSettingViewType(String letter, int deviceFunc) {
		int func = deviceFunc;
		// Reads the character at position 13, so a letter string shorter than 14 characters throws
		// StringIndexOutOfBoundsException.
		char funcState = letter.charAt(13);
		Class cls = null;

		switch (func) {
		case 4:
			cls = _CurtainOrdinaryJuanLian.class;
			break;
		case 5:
			// For function 5 every state except '4' gives the same activity; '4' leaves cls null.
			if (funcState == '1') {
				cls = _CurtainElectricJuanLian.class;
			} else if (funcState == '2') {
				cls = _CurtainElectricJuanLian.class;
			} else if (funcState == '3') {
				cls = _CurtainElectricJuanLian.class;
			} else if (funcState == '4') {
				// no settings view for this state
			} else {
				cls = _CurtainElectricJuanLian.class;
			}
			break;
		case 6:
			cls = _CurtainElectricBaiye.class;
			break;
		case 11:
			if (funcState == '1') {
				cls = _CurtainElectricBaiye.class;
			} else if (funcState == '2') {
				cls = _CurtainElectricBaiye.class;
			} else {
				cls = _CurtainElectricBaiye.class;
			}
			break;
		case 12:
		case 14:
			cls = _CurtainElectricKaiKe.class;
			break;
		case 31:
			cls = _CurtainOrdinaryTc.class;
			break;
		case 32:
			cls = _CurtainElectricTc.class;
			break;
		}
		return cls;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Makes the five boxes behave like radio buttons: ticking one unticks the rest and records
		// its channel. For example, ticking the third box sets configChannel to 3. Unticking calls
		// re-enter with isChecked false and change nothing, so clearing a box keeps the previous
		// channel.
		if(isChecked){
			for(int i= 0;i< maxChannelValue - 1;i++){
				CheckBox view = checkBoxs.get(i);
				if(buttonView != view){
					view.setChecked(false);
				}else{
					configChannel = i+ 1;
				}
			}
		}
	}
}
