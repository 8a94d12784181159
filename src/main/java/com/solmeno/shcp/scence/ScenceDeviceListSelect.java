/*
 * Lets the user see which online devices of one room belong to the scene being built, and open a
 * device's control screen to set its scene command. onCreate sets up the list, its adapter and its
 * click handlers over an empty list. onResume, reloadUpdate and some service messages call
 * initData, which reloads the room's devices from the service, filters and sorts them, then calls
 * setStatus. setStatus matches rows against the scene's selected-device list and rebuilds the
 * position-keyed isSelected map, which getView reads to tick boxes and show command text.
 * Unticking a box removes the device from the selected list and copies the service's state back
 * into its row; a box is ticked only through setStatus.
 */
package com.solmeno.shcp.scence;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.activity.device.LightColor_New;
import com.solmeno.shcp.activity.device.LightCommon;
import com.solmeno.shcp.activity.device.LightDay;
import com.solmeno.shcp.activity.device.LightSeek;
import com.solmeno.shcp.activity.device.curtain.CurtainBaiyeNormalActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainBaiyeXCActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainJuanNormalActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainJuanXCActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainKaiHeNormalActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainKaiHeXCActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainWindowNormalActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainWindowXCActivity;
import com.solmeno.shcp.activity.device.media.AVDevice_new;
import com.solmeno.shcp.activity.device.media.DVDDeviceOperator;
import com.solmeno.shcp.activity.device.media.PROJDevice_new;
import com.solmeno.shcp.activity.device.media.TVDeviceOperator;
import com.solmeno.shcp.activity.device.media.aircon.Aircon_new;
import com.solmeno.shcp.activity.device.media.music.MusicPlay;
import com.solmeno.shcp.activity.device.secure.SecurityBooleanSensor;
import com.solmeno.shcp.device.DeviceOutlet;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.room.MomoCommonDialog;
import com.solmeno.shcp.view.ListItemTest;
import com.solmeno.shcp.view.ViewUtils;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Screen for choosing a room's devices for a scene, built on BroadActivity, which supplies
 * m_service, mActivity, initHead and the message hook handleExtraMessage.
 */
public class ScenceDeviceListSelect extends BroadActivity {

	private MomoCommonDialog m_dlg_device_shutter;
	private ListView m_listview;
	private static final int DLG_DEVICE_SHUTTER = 1;

	private int[] mroomdeviceNameArr = new int[] { R.string.aircondition, R.string.light_common, R.string.light_adjust, R.string.curtain_juan, R.string.curtain_juan, R.string.curtain_shutter, R.string.tv, R.string.dvd, R.string.sounds, 0,
			R.string.curtain_mushutter, R.string.curtain_kaihe, R.string.curtain_rousha };
	private String mRoom;
	private String[] macString;
	private int devicenum;
	private ArrayList<DeviceBean> devicelist = null;
	private String m_startby = null;
	private Context mContext;

	/**
	 * Maps a row position to whether that row's device is in the scene. A missing key counts as
	 * unticked. Because the keys are positions, setStatus must rebuild the map after any change to
	 * the order or contents of devicelist.
	 */
	private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private boolean hasBackMusic = false;
	/**
	 * The scene's device list, taken from the service's myTempCreateScene in onCreate; removals
	 * here go through that reference.
	 */
	private ArrayList<DeviceBean> selectedDevicelist;
	private String m_scenemask;
	private String m_scenemode;
	private DeviceBean deviceBean;
	final int LIST_DIALOG = 2;
	/**
	 * Position of the last long-pressed row, written by the long-click listener.
	 */
	private int m_LongPressItem = 0;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the service's activity handler while this screen is not in front. onResume then
		// reloads the list through initData, so device changes made in the meantime are picked up.
		this.m_service.set_activity_handler(null);

	}

	@Override
	protected void onResume() {
		super.onResume();

		initData();
	}

	/**
	 * Reloads the room's devices, keeps only those a scene can use and that are online, sorts
	 * them, then recomputes ticks. Sorting must come before setStatus, because isSelected is keyed
	 * by the sorted positions.
	 */
	private void initData() {
		devicelist = m_service.get_tmpdevice_by_room(mRoom);
		if (devicelist != null) {
			Iterator<DeviceBean> iterator = devicelist.iterator();
			while (iterator.hasNext()) {
				DeviceBean deviceBean = iterator.next();
				// The character at index 10 of the device description decides the filtering, so
				// every description must be at least 11 characters long or charAt throws. The 'a'
				// set and the s/o/h set don't overlap, so remove() is never called twice for one
				// element, which would throw IllegalStateException.
				char t = deviceBean.getDeviceDesc().charAt(10);
				if (t == 'a' || t == 'A') {
					// Devices marked 'a' or 'A' stay only when their type is 38 or 39; every other
					// such device is dropped.
					if (deviceBean.getDeviceType() == 39 || deviceBean.getDeviceType() == 38) {

					} else {
						iterator.remove();
					}
				}
				// 场景不能加警号和开关
				if (t == 's' || t == 'S' || t == 'O' || t == 'o' || t == 'h' || t == 'H') {
					iterator.remove();
				}
			}
		}
		// Second pass: drops offline devices, so every remaining row is online when the list is
		// shown.
		Iterator<DeviceBean> iteratorDevices = devicelist.iterator();

		while (iteratorDevices.hasNext()) {
			DeviceBean device = iteratorDevices.next();
			if (!device.isOnline()) {
				iteratorDevices.remove();
			}
		}

		ListViewItemSort.itemSort(devicelist);

		setStatus(devicelist);
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		// Redraws the rows from the rebuilt devicelist and isSelected.
		ba.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.mActivity = this;// 必须写在super之前
		super.onCreate(savedInstanceState);
		this.mContext = this;
		m_service = ((ShApplication) getApplication()).getShService();
		// Must be set before the first setStatus call at the end of onCreate, which walks this
		// list.
		selectedDevicelist = m_service.myTempCreateScene.getDeviceList();

		Intent i = getIntent();
		Bundle b = i.getExtras();
		mRoom = b.getString("Room");
		m_startby = b.getString("startby");
		m_scenemask = b.getString("Scenemask");
		hasBackMusic = b.getBoolean("hasBackMusic");
		// Starts empty so the adapter's getCount works before onResume fills the list through
		// initData.
		devicelist = new ArrayList<DeviceBean>();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scence_device_select);

		initHead.initHead(mActivity, 35);
		TextView iv = initHead.getTitle();
		iv.setText(b.getString("roomname"));
		Button editBtn = initHead.getEditBtn();

		// Finishing from the header button first points myTempCreateScenenew at the scene being
		// built, so the state passes to whatever reads that field next.
		editBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				m_service.myTempCreateScenenew = m_service.myTempCreateScene;
				ScenceDeviceListSelect.this.finish();
			}
		});

		m_listview = (ListView) this.findViewById(R.id.scencedeviceselect);
		BaseAdapter ba = new BaseAdapter() {
			LayoutInflater li = LayoutInflater.from(ScenceDeviceListSelect.this);

			public int getCount() {
				return devicelist.size();
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}

			/**
			 * 当ListView的Item不支持使用时，需要重写isEnabled和areAllItemEnabled
			 */
			public boolean isEnabled(int position) {
				// Offline rows are disabled and take no clicks. initData already removes offline
				// devices, so this matters only if the list changes between reloads.
				return ScenceDeviceListSelect.this.devicelist.get(position).isOnline();
			}

			// Binds one row. The holder is cached on the row view under R.id.view_holder, which
			// onItemClick also reads to find the checkbox.
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					convertView = li.inflate(R.layout.scence_device_select_item, null);
					holder = new ViewHolder();
					holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_scencedevice);
					holder.checkimg = (ImageView) convertView.findViewById(R.id.checkImg_scencedevice);
					holder.textview_state = (TextView) convertView.findViewById(R.id.scencedeviceselect_item_tv_state);
					holder.deviceName = (TextView) convertView.findViewById(R.id.scencedeviceselect_item_tv);
					holder.deviceIcon = (ImageView) convertView.findViewById(R.id.scencedeviceselect_item_iv);
					convertView.setTag(R.id.view_holder, holder);
				} else {
					holder = (ViewHolder) convertView.getTag(R.id.view_holder);
				}

				DeviceBean one = devicelist.get(position);
				holder.deviceIcon.setBackgroundResource(DeviceIconConstant.getDeviceIcon(one.getDeviceType()));

				// A position without an entry is shown as unticked, so a recycled view always gets
				// a fresh checkbox and state text.
				{
					boolean sel = Boolean.TRUE.equals(isSelected.get(position));
					holder.checkBox.setChecked(sel);
					if (sel) {
						// A ticked online row shows the scene command text built for
						// "deviceStatus_scene", an unticked online row shows nothing, and an
						// offline row always shows the offline string.
						if (one.isOnline()) {
							holder.textview_state.setText(ListItemTest.displayStatusText(mActivity, one, "deviceStatus_scene"));
						} else {
							holder.textview_state.setText(R.string.device_param_outline);
						}
					} else {

						if (one.isOnline()) {
							holder.textview_state.setText("");
						} else {
							holder.textview_state.setText(R.string.device_param_outline);
						}

					}

				}

				String nn = one.getName();
				if (nn == null || nn.equals("")) {
					// Unnamed devices get a label from their row position; for example, position 3
					// becomes "Device3".
					nn = "Device" + position;
				}

				holder.deviceName.setText(nn);

				Drawable draw = holder.deviceIcon.getBackground();
				if (draw != null) {
					if (one.isOnline()) {
						// mutate() gives this drawable its own state, so the colour filter does
						// not tint other views built from the same icon resource.
						draw.mutate();
						draw.setColorFilter(ViewUtils.onLineColorFilter);
						holder.deviceIcon.setBackgroundDrawable(draw);
					} else {
						draw.mutate();
						draw.setColorFilter(ViewUtils.offLineColorFilter);
						holder.deviceIcon.setBackgroundDrawable(draw);
					}
				}

				final ViewHolder holder1 = holder;
				// Tapping a ticked box removes the device from the scene. Tapping an unticked box
				// forces it back to unticked, so this box can only remove; adding happens through
				// the device screen and setStatus.
				holder.checkBox.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						if (Boolean.TRUE.equals(isSelected.get(position))) {
							DeviceBean dev;
							holder1.checkBox.setChecked(false);
							// Removes the matching entry from selectedDevicelist and copies the
							// service's status and command into the row. It returns the service's
							// device, or null if the row was not in the scene.
							dev = deleteFromSelectedDevicelist(one.getObjItemId());

							selectedDevicelist.remove(dev);
							// Rebuilds isSelected so this row now reads as unticked.
							setStatus(devicelist);

							if (dev != null) {
								// Clears the command on the returned service device before its
								// status text is shown.
								dev.setParal("");
								holder1.textview_state.setText(ListItemTest.displayStatusText(mActivity, dev, "deviceStatus_scene"));
								BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
								ba.notifyDataSetChanged();
							}
						} else {
							holder1.checkBox.setChecked(false);
						}
					}
				});

				return convertView;
			}

		};
		m_listview.setAdapter(ba);

		m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		// Any row click opens the device's control screen in "sceneDeviceAdd" mode, whether or not
		// the row is ticked. Nothing happens if the clicked view carries no ViewHolder tag.
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = view.getTag(R.id.view_holder);
				deviceBean = devicelist.get(position);

				if (obj != null && obj instanceof ViewHolder) {
					ViewHolder viewHolder = (ViewHolder) obj;
					CheckBox cBox = viewHolder.checkBox;
					if (cBox.isChecked() == true) {
						String strtby = "sceneDeviceAdd";
						startActivityByDevType(mActivity, strtby, deviceBean);
					} else {
						String strtby = "sceneDeviceAdd";
						startActivityByDevType(mActivity, strtby, deviceBean);

					}
				}
			};

		});
		
		m_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Log.w("scencedevsele", "setOnItemLongClickListener");
				m_LongPressItem = position;

				// Returning true consumes the long press, so the item-click listener does not also
				// fire for it.
				return true;
			}
		});

		setStatus(devicelist);

	}

	/**
	 * Picks a control screen from the device type and passes it the room, id, status, command,
	 * command data, name and the device itself. Types with no entry in the chain (for example 10)
	 * start nothing. Types 1 and 38 share one screen, and 42 to 52 share another.
	 */
	public void startActivityByDevType(Activity context, String startby, DeviceBean deviceBean) {
		Intent intent = null;
		Bundle b = new Bundle();
		b.putString("room", deviceBean.getRoom());
		Log.w("scencedevsele", "roomdevicelist click! startby scene");
		b.putString("startby", startby);
		b.putString("Devicemask", deviceBean.getObjItemId());
		b.putInt("status", deviceBean.getStatus());
		b.putString("cmd", deviceBean.getParal());
		b.putIntArray("cmd_data", deviceBean.getParalData());
		b.putString("title", deviceBean.getName());
		b.putSerializable("device", deviceBean);
		int deviceType = deviceBean.getDeviceType();
		if (deviceType == 1) {
			intent = new Intent(context, Aircon_new.class);
		} else if (deviceType == 2) {
			intent = new Intent(context, LightCommon.class);
		} else if (deviceType == 3) {
			intent = new Intent(context, LightSeek.class);
		} else if (deviceType == 20) {
			intent = new Intent(context, LightDay.class);
		} else if (deviceType == 40) {
			intent = new Intent(context, LightColor_New.class);
		} else if (deviceType == 4) {
			intent = new Intent(context, CurtainJuanNormalActivity.class);
		} else if (deviceType == 5) {
			intent = new Intent(context, CurtainJuanXCActivity.class);
		} else if (deviceType == 6) {
			intent = new Intent(context, CurtainBaiyeNormalActivity.class);
		} else if (deviceType == 7) {
			intent = new Intent(context, TVDeviceOperator.class);
		} else if (deviceType == 8) {
			intent = new Intent(context, DVDDeviceOperator.class);
		} else if (deviceType == 9) {
			intent = new Intent(context, AVDevice_new.class);
		} else if (deviceType == 11) {
			intent = new Intent(context, CurtainBaiyeXCActivity.class);
		} else if (deviceType == 12) {
			intent = new Intent(context, CurtainKaiHeNormalActivity.class);
		} else if (deviceType == 14) {
			intent = new Intent(context, CurtainKaiHeXCActivity.class);
		} else if (deviceType == 18) {
			intent = new Intent(context, DeviceOutlet.class);
		} else if (deviceType == 29) {
			intent = new Intent(context, PROJDevice_new.class);
		} else if (deviceType == 31) {
			intent = new Intent(context, CurtainWindowNormalActivity.class);
		} else if (deviceType == 32) {
			intent = new Intent(context, CurtainWindowXCActivity.class);
		} else if (deviceType == 38) {
			intent = new Intent(context, Aircon_new.class);
		} else if (deviceType == 33) {
			intent = new Intent(context, ScenceDevice_Heating.class);
		} else if (deviceType == 42) {
			intent = new Intent(context, SecurityBooleanSensor.class);
		} else if (deviceType == 43) {
			intent = new Intent(context, SecurityBooleanSensor.class);
		} else if (deviceType == 44) {
			intent = new Intent(context, SecurityBooleanSensor.class);
		} else if (deviceType == 45) {
			intent = new Intent(context, SecurityBooleanSensor.class);
		} else if (deviceType == 46) {
			intent = new Intent(context, SecurityBooleanSensor.class);
		} else if (deviceType == 47) {
			intent = new Intent(context, SecurityBooleanSensor.class);
		} else if (deviceType == 48) {
			intent = new Intent(context, SecurityBooleanSensor.class);
		} else if (deviceType == 49) {
			intent = new Intent(context, SecurityBooleanSensor.class);
		} else if (deviceType == 50) {
			intent = new Intent(context, SecurityBooleanSensor.class);
		} else if (deviceType == 51) {
			intent = new Intent(context, SecurityBooleanSensor.class);
		} else if (deviceType == 52) {
			intent = new Intent(context, SecurityBooleanSensor.class);
		} else if (deviceType == 41) {
			intent = new Intent(context, MusicPlay.class);
		}

		else {
			intent = null;
		}

		if (intent != null) {
			b.putInt("viewtype", deviceType);
			intent.putExtras(b);
			// A startby beginning with "sceneDeviceEdit_alarm" opens the screen for a result with
			// request code 2. The calls in this class pass "sceneDeviceAdd", so they take the
			// plain startActivity path.
			if (startby.startsWith("sceneDeviceEdit_alarm")) {
				context.startActivityForResult(intent, 2);
			} else
				context.startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result with request code 1 and result code 1 is handled; its extras are read into
		// a local and used for nothing else.
		if (requestCode == 1 && resultCode == 1) {
			Bundle b = data.getExtras();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DLG_DEVICE_SHUTTER:
			// Kept in a field so cancelListner can dismiss this same dialog.
			m_dlg_device_shutter = new MomoCommonDialog(this);
			m_dlg_device_shutter.setTitle(R.string.title);
			m_dlg_device_shutter.setPositiveButton(R.string.app_name, confirmListner);
			m_dlg_device_shutter.setNegativeButton(R.string.back, cancelListner);
			dialog = m_dlg_device_shutter;
			break;
		case LIST_DIALOG:

			String[] ss = new String[] { "添加到收藏" };
			/**
			 * 使用了AlertDialog中的Builder创建了dialog要显示的内容还对其进行了事件的监听
			 */
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle(R.string.option);
			b.setItems(ss, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			dialog = b.create();
			break;
		}
		return dialog;
	}

	DialogInterface.OnClickListener confirmListner = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		};
	};

	/**
	 * Back button of the DLG_DEVICE_SHUTTER dialog; it dismisses that dialog.
	 */
	DialogInterface.OnClickListener cancelListner = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			m_dlg_device_shutter.dismiss();
		}
	};

	

	/**
	 * Looks up a scene device by exact id match and removes the first hit by index. It then copies
	 * the service's current status, command and data into the row with the same id
	 * (case-insensitive). It returns the service's device, or null when the id is not in the
	 * scene.
	 */
	private DeviceBean deleteFromSelectedDevicelist(String mac) {

		for (int i = 0; i < selectedDevicelist.size(); i++) {
			if (selectedDevicelist.get(i).getObjItemId().equals(mac)) {
				selectedDevicelist.remove(i);
				DeviceBean device = m_service.get_device(mac);
				for (int j = 0; j < devicelist.size(); j++) {
					DeviceBean temp = devicelist.get(j);
					if (temp.getObjItemId().equalsIgnoreCase(mac)) {
						temp.setStatus(device.getStatus());
						temp.setParal(device.getParal());
						temp.setParalData(device.getParalData());
						break;
					}
				}
				return device;
			}

		}
		return null;

	}

	/**
	 * Resets isSelected from the current devicelist through setStatus and returns the new map.
	 */
	private HashMap<Integer, Boolean> getSelects() {
		isSelected = new HashMap<Integer, Boolean>();
		isSelected = setStatus(devicelist);
		return isSelected;
	}

	/**
	 * Turns a scene command string into a status code. "light-on" gives 1, any other "light"
	 * command gives 0, "curtain-up" gives 11, "curtain-down" gives 10, and any other "curtain"
	 * command, for example "curtain-stop", gives 12. A null or empty command, or any other prefix,
	 * gives 0.
	 */
	private int changeParalToStatus(DeviceBean dev) {
		int status = 0;
		String paral = dev.getParal();
		if (paral == null || paral.equals("")) {

		} else {
			if (paral.startsWith("light")) {
				if (paral.equals("light-on")) {
					status = 1;
				} else {
					status = 0;
				}
			} else if (paral.startsWith("curtain")) {
				if (paral.equals("curtain-up")) {
					status = 11;
				} else if (paral.equals("curtain-down")) {
					status = 10;
				} else {
					status = 12;
				}
			}
		}
		return status;
	}

	/**
	 * Rebuilds isSelected from scratch, keyed by row position. A row that matches a selected
	 * device (case-insensitive id) gets true and takes that device's command, data and derived
	 * status. A row that matches none gets false only when the service knows the device in this
	 * room. If nothing is selected, the map stays empty. With 3 rows and no selection, size() is 0
	 * and getView shows every row unticked.
	 */
	private HashMap<Integer, Boolean> setStatus(ArrayList<DeviceBean> newList) {
		isSelected = new HashMap<Integer, Boolean>();
		for (int ii = 0; ii < newList.size(); ii++) {
			String dMac = newList.get(ii).getObjItemId();
			for (int j = 0; j < selectedDevicelist.size(); j++) {
				DeviceBean temp = selectedDevicelist.get(j);
				if (temp.getObjItemId().equalsIgnoreCase(dMac)) {

					isSelected.put(ii, true);
					// The selected entry wins: the row takes its derived status, command and
					// command data, so getView shows the scene's setting rather than the live one.
					newList.get(ii).setStatus(changeParalToStatus(selectedDevicelist.get(j)));
					newList.get(ii).setParal(selectedDevicelist.get(j).getParal());
					newList.get(ii).setParalData(selectedDevicelist.get(j).getParalData());
					break;
				} else {
					// This lookup runs once for each selected entry that doesn't match, including
					// entries before the one that does. The later put(ii, true) then overwrites
					// the false.
					DeviceBean device = m_service.get_device(mRoom, dMac);
					if (device != null) {
						isSelected.put(ii, false); // 默认没有值被选中
					}
				}

			}

		}
		return isSelected;

	}

	@Override
	public void handleExtraMessage(Message msg) {
		Log.w("scencedevsele", "MMI mTopActivityHandler DeviceCommonLight=0x" + Integer.toHexString(msg.what));
		switch (msg.what) {

		case 8193:
		case 8194:
		case 8195:
			DeviceBean dd = (DeviceBean) msg.obj;

			// For codes 8193 and 8195, a message with no device, or with a device from another
			// room, is ignored.
			if (msg.what == 8193 || msg.what == 8195) {
				if (dd != null) {
					if (!mRoom.equalsIgnoreCase(dd.getRoom())) {
						Log.w("scencedevsele", "非本房间，不提示" + dd + " this room:" + mRoom);
						return;
					}
				} else {
					Log.w("scencedevsele", "非本房间，不提示" + dd + " this room:" + mRoom);
					return;
				}
			} else {
				if (msg.what == 8194) {
					boolean delThis = false;

					// For code 8194, when the list and the ListView agree on row count, the reload
					// happens only if the message's device is one of the rows. When the counts
					// differ, the screen reloads anyway.
					if (this.devicelist.size() == m_listview.getCount()) {
						for (int i = 0; i < devicelist.size(); i++) {
							DeviceBean dev = devicelist.get(i);
							if (dev.getObjItemId().equals(dd.getObjItemId())) {
								delThis = true;
								break;
							}
						}
					} else {
						delThis = true;
					}

					if (!delThis) {
						return;
					}

				}
			}

			initData();
			if (devicelist.size() == 0) {
				finish();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		initData();
		if (devicelist.size() == 0) {
			finish();
		}
	}
	/**
	 * Holds one row's views, stored on the row under the tag key R.id.view_holder so getView can
	 * reuse them and onItemClick can reach the checkbox.
	 */
	public static final class ViewHolder {
		public ImageView deviceIcon;

		public TextView deviceName;
		public TextView textview_state;
		public ImageView checkimg;
		public CheckBox checkBox;
	}
}
