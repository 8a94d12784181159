/*
 * Shows the devices of one room, of one device category across all rooms, or of one scene room,
 * and lets the user switch, open, edit or reorder them. onCreate reads the mode from the "startby"
 * extra and wires an inline BaseAdapter and the list listeners. initData rebuilds the shared
 * devicelist field from the service or DataSet for that mode, drops offline devices and sorts what
 * remains. onResume, reloadUpdate and the service handler mhandler each call initData and then
 * notify the adapter. Row switches go through SetOnOffDevice to the service, and row taps start a
 * device page chosen by device type.
 */
package com.solmeno.shcp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import com.solmeno.shcp.activity.device.LightColor_New;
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
import com.solmeno.shcp.activity.device.media.aircon.AirconX_new;
import com.solmeno.shcp.activity.device.media.aircon.Aircon_new;
import com.solmeno.shcp.activity.device.media.music.MusicPlay;
import com.solmeno.shcp.activity.device.secure.AlarmOnOffSetting;
import com.solmeno.shcp.activity.device.secure.SecurityBooleanSensor;
import com.solmeno.shcp.device.DeviceAVnew;
import com.solmeno.shcp.device.DeviceDVD;
import com.solmeno.shcp.device.DeviceEditName;
import com.solmeno.shcp.device.DeviceHeating2;
import com.solmeno.shcp.device.DeviceOutlet;
import com.solmeno.shcp.device.DeviceProjector;
import com.solmeno.shcp.device.DeviceTV;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.backmusic.bean.PlayerBean;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.FavoriteBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.constants.SysVersion;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.data.MsgDataRecode;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.room.MomoCommonDialog;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.solmeno.shcp.setting.DeviceEdit;
import com.solmeno.shcp.view.ListItemTest;
import com.solmeno.shcp.view.SlipButton;
import com.solmeno.shcp.view.ViewUtils;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * devicelist is replaced with a new list on every reload rather than cleared, so each reload must
 * be followed by notifyDataSetChanged; the adapter reads the field at each call, so it sees the
 * new list after that call.
 */
public class RoomDeviceList extends BroadActivity {
	/**
	 * The device most recently tapped in the list; dialogClick acts on it, so a dialog option is
	 * only meaningful after a row has been tapped.
	 */
	private DeviceBean deviceBean;
	private static final int DLG_DEVICE_SHUTTER = 1;
	MomoCommonDialog m_dlg_device_shutter;
	private static final int LIST_DIALOG = 2;
	private static final int LIST_DIALOG_3 = 3;
	/**
	 * Category letter from the "devtype" extra. In "device_type_list" mode it is matched
	 * case-sensitively against character 10 of each device descriptor.
	 */
	private char devtype;
	private boolean hasBackMusic;
	private int mroomdeviceNameArr[] = { R.string.aircondition,
			R.string.light_common, R.string.light_adjust,
			R.string.curtain_juan, R.string.curtain_juan,
			R.string.curtain_shutter, R.string.tv, R.string.dvd,
			R.string.sounds, 0, R.string.curtain_mushutter,
			R.string.curtain_kaihe, R.string.curtain_rousha };
	String roomName;
	int devicenum;
	/**
	 * The list shown by the adapter. In "sort_scene_room" mode it holds copies, and its order is
	 * written back to the scene when the user saves.
	 */
	ArrayList<DeviceBean> devicelist = new ArrayList<DeviceBean>();
	/**
	 * Room id from the "Room" extra. It selects the room in the default and scene-sorting modes,
	 * and it is matched against each music player's room.
	 */
	String mRoom = "";
	/**
	 * Mode prefix from the "startby" extra. Every branch tests it with startsWith, so a caller
	 * must always supply it.
	 */
	String m_startby = "";
	String m_scenemask = "";
	String m_scenemode = "";
	/**
	 * In scene-sorting mode this is the service's temporary scene, and the save button writes the
	 * reordered devices into it.
	 */
	ScenceBean scence = new ScenceBean();
	/**
	 * Room list shared with the service through t_Scence_Room. Saving stores it back there after
	 * the edited room gets the reordered list.
	 */
	ArrayList<RoomBean> rooms = new ArrayList<RoomBean>();
	private ListView m_listview;
	private int m_LongPressItem = 0;

	/**
	 * The positive button of the shutter dialog is wired to this listener, which does nothing.
	 */
	DialogInterface.OnClickListener confirmListner = new DialogInterface.OnClickListener() {
		public void onClick(android.content.DialogInterface dlg, int x) {

		}
	};

	/**
	 * Dismisses the dialog built for DLG_DEVICE_SHUTTER. It relies on onCreateDialog having
	 * created m_dlg_device_shutter.
	 */
	DialogInterface.OnClickListener cancelListner = new DialogInterface.OnClickListener() {
		public void onClick(android.content.DialogInterface dlg, int x) {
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
			// Clears the handler that onResume registered, so service updates stop reaching this
			// list while it is paused.
			if(m_service!=null)
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onResume() {
		// Registers mhandler, then rebuilds the list, so any change made on a device page opened
		// from here appears on return.
		super.onResume();
		if(m_service!=null)
		m_service.set_activity_handler(mhandler);
		initData();
		devicenum = devicelist.size();
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mActivity is set before super.onCreate, so it already refers to this activity during the
		// base class setup.
		mActivity = this;
		super.onCreate(savedInstanceState);

		// Android only accepts a window feature request before setContentView, so this call must
		// stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (m_service == null)
			m_service = ((ShApplication) getApplication()).getShService();
		Intent i = getIntent();
		Bundle b = i.getExtras();
		// getExtras and the extra "startby" must both be present: a null bundle fails here, and a
		// null m_startby fails at the first startsWith below.
		mRoom = b.getString("Room");
		m_startby = b.getString("startby");
		m_scenemask = b.getString("Scenemask");
		devtype = b.getChar("devtype");
		hasBackMusic = b.getBoolean("hasBackMusic");
		setContentView(R.layout.roomdevice_list);
		
		// The page id handed to initHead depends on the category letter, and upper and lower case
		// match alike. For example, 'c' gives 67, and a letter outside a, w, l, c and m keeps the
		// default 64.
		int pageId = 64;
		if(devtype=='a'||devtype=='A'){//空调
			pageId = 64;
		}else if(devtype=='w'||devtype=='W'){//新风
			pageId = 65;
		}else if(devtype=='l'||devtype=='L'){//灯光
			pageId = 66;
		}else if(devtype=='c'||devtype=='C'){//窗帘
			pageId = 67;
		}else if(devtype=='m'||devtype=='M'){//媒体
			pageId = 93;
		}
		initHead.initHead(mActivity, pageId);
		
		TextView tv = initHead.getTitle();
		// The cast assumes the header title sits in a RelativeLayout; the margin is read only for
		// the log line.
		RelativeLayout.LayoutParams lay =  (RelativeLayout.LayoutParams) tv.getLayoutParams();
		Log.i("metrics", "left_margin = "+lay.leftMargin);
		
		Button btnback = initHead.getEditBtn();
		// Only scene sorting shows the header button, relabelled as save. Every other mode hides
		// the button but keeps its space.
		if (m_startby.startsWith("sort_scene_room")) {
			btnback.setVisibility(View.VISIBLE);
			btnback.setText(R.string.save);
			btnback.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					for (int j = 0; j < rooms.size(); j++) {
						RoomBean rom = rooms.get(j);
						// The room to update is taken from the first listed device; an empty list
						// leaves every room as it is.
						if (!devicelist.isEmpty() && rom.getObjItemId().equals(
								devicelist.get(0).getRoom())) {
							rom.setDevicelist(devicelist);
						}
					}
					// Publishes the updated rooms to the service before the scene is rebuilt from
					// them.
					m_service.t_Scence_Room = rooms;

					// The scene's device list is rebuilt room by room, in room order. For rooms
					// [R1 with A,B] and [R2 with C], where R1 holds the sorted list [B,A], the
					// result is [B,A,C].
					ArrayList<DeviceBean> tempList = new ArrayList<DeviceBean>();
					for (int j = 0; j < rooms.size(); j++) {
						RoomBean rom = rooms.get(j);
						tempList.addAll(rom.getDevicelist());
					}

					// An empty result skips the edit request, but the activity still finishes.
					if (tempList != null && tempList.size() > 0) {
						scence.setDeviceList(tempList);
						m_service.scene_oper_edit(scence);
					}
					finish();
				}
			});
		} else {
			btnback.setVisibility(View.INVISIBLE);
		}

		m_listview = (ListView) findViewById(R.id.roomdevicelist);

		// Row data always comes from devicelist by position. getItem and getItemId return
		// placeholders, so list callbacks must index devicelist themselves, as the click listeners
		// do.
		BaseAdapter ba = new BaseAdapter() {
			private StringBuilder sb;
			private LayoutInflater li = LayoutInflater.from(RoomDeviceList.this);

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

			/**
			 * 设定当前的Item是否可点击
			 */
			@Override
			public boolean isEnabled(int position) {
				// An offline device gives a row that cannot be tapped. Every online device is
				// enabled, because the switch on deviceType has only a default branch.
				boolean isEnabled = true;
				DeviceBean device = devicelist.get(position);
				boolean deviceOnline = device.isOnline();
				if (!deviceOnline) {
					isEnabled = false;
				} else if (deviceOnline) {
					int deviceType = device.getDeviceType();
					switch (deviceType) {
					default:
						break;
					}
				}
				return isEnabled;
			}

			// Sets the row switch, the status text colour and the arrow from the device category
			// and status. Branches that leave a view untouched keep whatever a recycled row last
			// showed.
			private void setStatusView(SlipButton bnt, ImageView arrowView,
					TextView deviceStatusView, DeviceBean device) {

				if (device instanceof PlayerBean) {
					bnt.setVisibility(View.GONE);// a music player has no switch here
					return;
				}
				if (bnt != null && device != null && deviceStatusView != null) {
					int deviceType = device.getDeviceType();
					int[] cmddata = device.getParalData();
					// Character 10 of the descriptor is the category letter, so every descriptor
					// must be at least 11 characters long or charAt throws.
					char devBigType = device.getDeviceDesc().charAt(10);
					int deviceStatus = device.getStatus();
					int whiteColor = getResources().getColor(R.color.white_color);// 颜色
					int blackColor = getResources().getColor(R.color.black_color);

					// For lights, the switch is on only when status is 1, and the status text
					// turns white when on and black otherwise.
					if ('l' == devBigType || 'L' == devBigType) {
						bnt.setVisibility(View.VISIBLE);
						bnt.setChecked(deviceStatus == 1);
						if (deviceStatus == 1) {
							deviceStatusView.setTextColor(whiteColor);
						} else {
							deviceStatusView.setTextColor(blackColor);
						}
					} else if ('a' == devBigType || 'A' == devBigType) {
						// For the 'a' category only types 38 and 39 set the switch from status.
						// The switch is shown for every device of this category.
						if (deviceType == 38) {// 空调
							bnt.setChecked(deviceStatus == 1);
						} else if (deviceType == 39) {// 新风
							bnt.setChecked(deviceStatus == 1);
						}
						bnt.setVisibility(View.VISIBLE);
						if (deviceStatus == 1) {
							deviceStatusView.setTextColor(whiteColor);
						} else {
							deviceStatusView.setTextColor(blackColor);
						}
					} else if ('m' == devBigType || 'M' == devBigType) {
						// For media devices, status 1 means on and statuses 0, 2, 3 and 4 mean
						// off. Any other status leaves the switch as it was.
						if (deviceStatus == 0) {// 关
							bnt.setChecked(false);
						} else if (deviceStatus == 1) {// 开
							bnt.setChecked(true);
						} else if (deviceStatus == 2) {
							bnt.setChecked(false);
						} else if (deviceStatus == 3) {
							bnt.setChecked(false);
						} else if (deviceStatus == 4) {
							bnt.setChecked(false);
						}
						bnt.setVisibility(View.VISIBLE);
					} else if ('c' == devBigType || 'C' == devBigType) {
						// For curtains the switch is hidden but its checked state is still set,
						// first from status: 16 or 19 means off, 17 or 20 means on. The text is
						// white in every case.
						bnt.setVisibility(View.GONE);

						if (deviceStatus == 16
								|| deviceStatus == 19) {
							bnt.setChecked(false);
							deviceStatusView.setTextColor(whiteColor);
						} else if (deviceStatus == 17
								|| deviceStatus == 20) {
							bnt.setChecked(true);
							deviceStatusView.setTextColor(whiteColor);
						} else {
							deviceStatusView.setTextColor(whiteColor);
						}

						// Some curtain types then take the switch state from their parameter data
						// instead. For types 5, 14 and 32, cmddata {30} means on and {0} means
						// off. Type 6 uses the second value only when there are exactly two
						// values. Type 11 is on if either of its two values is positive.
						switch (deviceType) {
						case 5:
						case 14:
						case 32:
							if (cmddata.length > 0) {
								if (cmddata[0] >0) {
									bnt.setChecked(true);
								} else {
									bnt.setChecked(false);
								}
							}
							break;
						case 6:
							if (cmddata.length == 2 ) {
								if (cmddata[1] >0) {
									bnt.setChecked(true);
								} else {
									bnt.setChecked(false);
								}
							}
							break;
						case 11:
							if (cmddata.length == 2) {
								if (cmddata[0] > 0 || cmddata[1] > 0) {
									bnt.setChecked(true);
								} else if (cmddata[0] == 0 && cmddata[1] == 0) {
									bnt.setChecked(false);
								}
							}
							break;
						}

						// An offline curtain always shows its switch off, whatever the status and
						// parameters say.
						if (!device.isOnline()) {
							bnt.setChecked(false);
						}

					}
					// Types 2 and 39 hide the arrow and the listed types show it. Any other type
					// leaves the arrow as the reused row had it.
					switch (deviceType) {
					case 3:
					case 20:
					case 40:
						arrowView.setVisibility(View.VISIBLE);
						break;
					case 2:
					case 39:
						arrowView.setVisibility(View.GONE);
						break;
					case 32:
					case 5:
						arrowView.setVisibility(View.VISIBLE);
						break;
					case 4:
					case 6:
					case 12:
					case 31:
						arrowView.setVisibility(View.VISIBLE);
						break;
					case 11:
						arrowView.setVisibility(View.VISIBLE);
						break;
					case 14:
						arrowView.setVisibility(View.VISIBLE);
						break;
					case 38:
						arrowView.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}
			}

			@Override
			public View getView(int arg0, View arg1, ViewGroup arg2) {
				ViewHolder viewHolder;
				// Rows are reused: a new row is inflated and its views are cached in a ViewHolder
				// tag only when Android supplies no old row.
				if (arg1 == null) {
					viewHolder = new ViewHolder();

					arg1 = li.inflate(R.layout.roomdevice_list_item, null);
					viewHolder.roomName = (TextView) arg1
							.findViewById(R.id.room_name_item_tv);
					viewHolder.deviceIcon = (ImageView) arg1
							.findViewById(R.id.roomdevicelist_item_iv);
					viewHolder.deviceName = (TextView) arg1
							.findViewById(R.id.roomdeivcelist_item_tv);
					viewHolder.deviceStatus = (TextView) arg1
							.findViewById(R.id.roomdeivcelist_item_tv_state);
					viewHolder.togbtn = (SlipButton) arg1
							.findViewById(R.id.ToggleButton01);
					viewHolder.arrow = (ImageView) arg1
							.findViewById(R.id.arrow_right);

					// Main-menu mode hides the room name. The hiding is only done when a row is
					// inflated, and it is never undone on that row.
					if (m_startby.startsWith("mainmenu")) {
						viewHolder.roomName.setVisibility(View.GONE);
					}

					arg1.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) arg1.getTag();
				}
				// The size check guards against an empty list. getView is only called for
				// positions below getCount, so it does not normally fail.
				if (null != devicelist && devicelist.size() >= 1) {
					final DeviceBean one = devicelist.get(arg0);
					viewHolder.deviceIcon.setBackgroundResource(DeviceIconConstant.getDeviceIcon(one.getDeviceType()));
					
					String nn = one.getName();
					// An unnamed device is shown as the generic device string followed by its
					// position. For example, the unnamed row at position 3 gets that string plus
					// "3".
					if (nn == null || nn.equals("")) {
						nn = RoomDeviceList.this.getString(R.string.device)
								+ arg0;
					}
					viewHolder.deviceName.setText(nn);// 设备名称
					// The room lookup result is used without a null check, so every listed
					// device's room id must resolve in the service.
					RoomBean room = m_service.getRoomBeanByDesc(one.getRoom());
					viewHolder.roomName.setText(room.getName());
					// The switch carries its device as a tag, because SetOnOffDevice reads the
					// device from the view rather than from a position.
					viewHolder.togbtn.setTag(one);// 设置set和get关键字
					
					if (m_startby.startsWith("device_type_list")) {
						viewHolder.togbtn.setVisibility(View.VISIBLE);
					}
					setStatusView(viewHolder.togbtn, viewHolder.arrow,
							viewHolder.deviceStatus, one);
					final ViewHolder holder = viewHolder;
					// The listener reads one.getStatus() when the switch is flipped, not when the
					// row was bound, so it sends the command that matches the device's current
					// state.
					viewHolder.togbtn
							.setOnSwitchListener(new SlipButton.OnSwitchListener() {
								public void onSwitched(boolean isSwitchOn) {
									SetOnOffDevice(holder.togbtn,
											one.getStatus(), isSwitchOn);
								}
							});
					// Scene sorting hides the status text and skips the online tint. Every other
					// mode tints the icon and fills the status text.
					if (m_startby.startsWith("sort_scene_room")) {
						viewHolder.deviceStatus.setVisibility(View.INVISIBLE);
					} else {
						Drawable draw = viewHolder.deviceIcon.getBackground();
						if(draw != null){
							if (one.isOnline()) {
								viewHolder.togbtn.setEnabled(true);
								// mutate gives this icon its own drawable state, so the colour
								// filter does not spread to other rows that share the same icon
								// resource.
								draw.mutate(); 
								draw.setColorFilter(ViewUtils.onLineColorFilter);
								viewHolder.deviceIcon.setBackgroundDrawable(draw);
								viewHolder.deviceStatus.setText(ListItemTest.displayStatusText(mActivity, one, "deviceStatus_room"));
							} else {
								viewHolder.togbtn.setEnabled(false);
								draw.mutate(); 
								draw.setColorFilter(ViewUtils.offLineColorFilter);
								viewHolder.deviceIcon.setBackgroundDrawable(draw);
								viewHolder.deviceStatus.setText(R.string.device_param_outline);
							}
						}
					}
				}

				return arg1;
			}

			final class ViewHolder {
				public TextView roomName;
				public ImageView deviceIcon;
				public TextView deviceName;
				public TextView deviceStatus;
				public SlipButton togbtn;
				public ImageView arrow;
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// In scene-sorting mode a tap moves the tapped device up one place. Tapping
				// position 2 of [A,B,C] gives [A,C,B]. Tapping the first row does nothing.
				if (m_startby.startsWith("sort_scene_room")) {
					
					
					if(arg2 != 0){
						DeviceBean r=devicelist.get(arg2-1);
						DeviceBean rr = devicelist.get(arg2);
						devicelist.set(arg2-1, rr);
						devicelist.set(arg2, r);
						BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
						ba.notifyDataSetChanged();
					}
				} else {
					RelativeLayout layout = (RelativeLayout) arg1;

					// Stored in the field so that dialogClick can later act on the same device.
					deviceBean = (DeviceBean) devicelist.get((int) arg2);
					Bundle b = new Bundle();

					// Security editing always opens the alarm setting for the tapped device,
					// whatever its type.
					if (m_startby.startsWith("securityEdit")) {
						Intent intent = new Intent(RoomDeviceList.this,
								AlarmOnOffSetting.class);
						b.putString("roomDesc", mRoom);
						b.putString("m_devicemask", deviceBean.getObjItemId());
						intent.putExtras(b);
						startActivity(intent);
					} else {

						// Maps the device type to the page that controls it. Type 2 and any
						// unlisted type leave m_class null, so tapping such a row opens nothing.
						int deviceType = deviceBean.getDeviceType();
						Class m_class = null;
						switch (deviceType) {
						case 1:
							m_class = Aircon_new.class;
							break;
						case 2:
							break;
						case 3:
							m_class = LightSeek.class;
							break;
						case 4:
							m_class = CurtainJuanNormalActivity.class;
							break;
						case 5:
							m_class = CurtainJuanXCActivity.class;
							break;
						case 6:
							m_class = CurtainBaiyeNormalActivity.class;
							break;
						case 7:
							// For types 7, 8, 9 and 29, a non-null SysVersion.version selects the
							// newer operator page, and a null one selects the older device page.
							if (SysVersion.version != null) {
								m_class = TVDeviceOperator.class;
							} else {
								m_class = DeviceTV.class;
							}
							break;
						case 8:
							if (SysVersion.version != null) {
								m_class = DVDDeviceOperator.class;
							} else {
								m_class = DeviceDVD.class;
							}
							break;
						case 9:
							if (SysVersion.version != null) {
								m_class = AVDevice_new.class;
							} else {
								m_class = DeviceAVnew.class;
							}
							break;
						case 11:
							m_class = CurtainBaiyeXCActivity.class;
							break;
						case 12:
							m_class = CurtainKaiHeNormalActivity.class;
							break;
						case 14:
							m_class = CurtainKaiHeXCActivity.class;
							break;
						case 18:
							m_class = DeviceOutlet.class;
							break;
						case 20:
							m_class = LightDay.class;
							break;
						case 29:
							if (SysVersion.version != null) {
								m_class = PROJDevice_new.class;
							} else {
								m_class = DeviceProjector.class;
							}
							break;
						case 31:
							m_class = CurtainWindowNormalActivity.class;
							break;
						case 32:
							m_class = CurtainWindowXCActivity.class;
							break;
						case 33:
							m_class = DeviceHeating2.class;
							break;
						case 35:
							m_class = AirconX_new.class;
							break;
						case 38:
							m_class = Aircon_new.class;
							break;
						case 40:
							m_class = LightColor_New.class;
							break;
						case 41:
							m_class = MusicPlay.class;
							break;
						// The security sensor types all open the same page and differ only by
						// viewtype. Types 48 and 49 put 47 here.
						case 42:
							b.putInt("viewtype", 42);
							m_class = SecurityBooleanSensor.class;
							break;
						case 43:
							b.putInt("viewtype", 43);
							m_class = SecurityBooleanSensor.class;
							break;
						case 44:
							b.putInt("viewtype", 44);
							m_class = SecurityBooleanSensor.class;
							break;
						case 45:
							b.putInt("viewtype", 45);
							m_class = SecurityBooleanSensor.class;
							break;
						case 46:
							b.putInt("viewtype", 46);
							m_class = SecurityBooleanSensor.class;
							break;
						case 47:
							b.putInt("viewtype", 47);
							m_class = SecurityBooleanSensor.class;
							break;
						case 48:
							b.putInt("viewtype", 47);
							m_class = SecurityBooleanSensor.class;
							break;
						case 49:
							b.putInt("viewtype", 47);
							m_class = SecurityBooleanSensor.class;
							break;
						case 50:
							b.putInt("viewtype", 50);
							m_class = SecurityBooleanSensor.class;
							break;
						case 51:
							b.putInt("viewtype", 51);
							m_class = SecurityBooleanSensor.class;
							break;
						case 52:
							b.putInt("viewtype", 52);
							m_class = SecurityBooleanSensor.class;
							break;
						default:
							break;
						}

						// A page is started only in the main-menu, device-type or scene modes. Any
						// other startby value opens nothing, even when a class was found.
						if (m_class != null) {
							Intent intent = new Intent(RoomDeviceList.this,
									m_class);
							Log.w("tester", "deviceBean getDeviceType="
									+ deviceType);
							// This replaces any viewtype put in the switch above, so the page
							// always receives the device's own type. For example, type 48 arrives
							// as 48, not 47.
							b.putInt("viewtype", deviceType);
							b.putString("room", deviceBean.getRoom());
							// Browsing modes pass the full device state, including status,
							// parameter data and the serialized bean, and tell the page that it
							// was started from a room device list.
							if (m_startby.startsWith("mainmenu")
									|| m_startby.startsWith("device_type_list")) {
								b.putString("startby", "roomDevice");
								b.putString("Devicemask",
										deviceBean.getObjItemId());
								b.putInt("status",
										deviceBean.getStatus());
								b.putIntArray("cmd_data",deviceBean.getParalData());
								b.putString("title", deviceBean.getName());
								b.putSerializable("device", deviceBean);
								// The key "device" has already been set just above, so this second
								// put stores the same bean again, and a PlayerBean keeps the
								// earlier value.
								if (!(deviceBean instanceof PlayerBean))
									b.putSerializable("device", deviceBean);
								intent.putExtras(b);
								RoomDeviceList.this.startActivity(intent);
							} else if (m_startby.startsWith("scene")) {
								Log.w("tester", "roomdevicelist click! startby scene");
								b.putString("startby", "sceneDeviceAdd");
								b.putString("Devicemask",
										deviceBean.getObjItemId());
								b.putString("Scenemask", m_scenemask);
								b.putIntArray("cmd_data",        
										deviceBean.getParalData());
								b.putString("title", deviceBean.getName());

								intent.putExtras(b);
								RoomDeviceList.this.startActivity(intent);
								// Closing this list means that going back from the device page
								// returns past it, to whatever started the scene flow.
								finish();

							}
						}
					}
				}
			}
		});

		m_listview
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
								// A long press opens the device editor for any mode. It passes the
								// device and its room as resolved by the service.
								Intent intent = new Intent(RoomDeviceList.this,
										DeviceEdit.class);
								DeviceBean deviceBean = (DeviceBean) devicelist.get((int) arg2);
								
								intent.putExtra("config_one_mode", true);
								intent.putExtra("is_edit_mode", true);
								intent.putExtra("device", deviceBean);
								intent.putExtra("room", m_service.getRoomBeanByDesc(deviceBean.getRoom()));
								startActivity(intent);
						// Returning true consumes the long press, so Android does not also deliver
						// a normal item click for the same touch.
						return true;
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
			final String[] items = { getString(R.string.devide_rename),
					getString(R.string.add_to_fav) };
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle(R.string.option);
			b.setItems(items, dialogClick);
			dialog = b.create();
			break;
		case LIST_DIALOG_3:
			final String[] items_3 = { getString(R.string.devide_rename),
					getString(R.string.del_from_fav) };
			AlertDialog.Builder b_3 = new AlertDialog.Builder(this);
			b_3.setTitle(R.string.option);
			b_3.setItems(items_3, dialogClick);
			dialog = b_3.create();
			break;
		}
		return dialog;
	}

	DialogInterface.OnClickListener dialogClick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			// Index 0 opens the rename page for deviceBean. Index 1 toggles the favourite state
			// through addToFavorite, which adds or removes it depending on the current entry.
			switch (arg1) {
			case 0:
				Intent intent = new Intent(RoomDeviceList.this,
						DeviceEditName.class);
				Bundle b = new Bundle();
				b.putString("deviceName", deviceBean.getName());
				b.putString("deviceMac", deviceBean.getObjItemId());
				b.putInt("deviceType", deviceBean.getDeviceType());
				intent.putExtras(b);
				RoomDeviceList.this.startActivity(intent);
				break;
			case 1:
				addToFavorite(deviceBean);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Sends an on or off command for a device chosen by its category letter. Lights and the 'a'
	 * category invert the stored status, curtains follow the switch position, and media devices
	 * send a learned infrared key.
	 */
	private void SetOnOffDevice(SlipButton view, int status, boolean switchOn) {
		DeviceBean device = (DeviceBean) view.getTag();// 获取set和get关键字
		int deviceType = device.getDeviceType();
		// Same category letter as in setStatusView, so this has the same 11-character descriptor
		// requirement.
		char t = device.getDeviceDesc().charAt(10);
		if (t == 'l' || t == 'L') {
			String cmd;
			// Status 1 is taken to mean on, so it sends off. Any other status, including 0 or an
			// unknown value, sends on.
			if (status == 1) {
				cmd = "light-off";
			} else {
				cmd = "light-on";
			}
			m_service.dev_oper_exe(device.getObjItemId(), cmd);
			Log.w("tester123", "setLightOnOff " + cmd);
		} else if (t == 'a' || t == 'A') {
			if (deviceType == 38) {// 空调
				String cmd;
				if (status == 1) {
					cmd = "aircon-power-off";
				} else {
					cmd = "aircon-power-on";
				}
				m_service.dev_oper_exe(device.getObjItemId(), cmd);
				Log.w("tester123", "setAirOnOff " + cmd);
			} else if (deviceType == 39) {// 新风

				String cmd;
				if (status == 1) {
					cmd = "freshair-close";
				} else {
					cmd = "freshair-open";
				}
				m_service.dev_oper_exe(device.getObjItemId(), cmd);
				Log.w("tester123", "setFreshAirOnOff " + cmd);
			}
		} else if (t == 'c' || t == 'C') {
			String cmd;
			// Curtains ignore status: switching on sends up, and switching off sends down.
			if (switchOn) {
				cmd = "curtain-up";
			} else {
				cmd = "curtain-down";
			}
			m_service.dev_oper_exe(device.getObjItemId(), cmd);
			Log.w("tester123", "setCurtainOnOff " + cmd);

		} else if (t == 'm' || t == 'M') {
			// Only DVD (type 8) and TV (type 7) set a key name. Other media types keep the empty
			// name, which gets no key id, so nothing is sent for them.
			String key = "";// 学习的按键
			int cmdValue = -1;// 命令的动作
			if (deviceType == 8) {
				if (switchOn) {
					key = "dvd-power-on";
				} else {
					key = "dvd-power-off";
				}
				if (switchOn) {
					cmdValue = 1;
				} else {
					cmdValue = 0;
				}
			} else if (deviceType == 7) {
				if (switchOn) {
					key = "tv-power-on";
				} else {
					key = "tv-power-off";
				}
				if (switchOn) {
					cmdValue = 1;
				} else {
					cmdValue = 0;
				}
			}

			int keyId = getMediaDeviceLearnedKeyId(device, key);
			// 获取通过键值，然后调用学习键值的命令
			if (m_service != null && keyId != -1) {
				// The key id and action are sent as single bytes, and the cast keeps only the low
				// 8 bits. For example, a key id of 300 would be sent as 44.
				m_service.device_cmd_exe(device.getObjItemId(),
						new byte[] { (byte) keyId },
						new byte[] { (byte) cmdValue });
			}

		}

	}

	/** 通过设备已学习的按键名称查找按键值 **/
	private int getMediaDeviceLearnedKeyId(DeviceBean device, String keyName) {
		// The device keeps learned key names and key values in two lists matched by index, and -1
		// means no usable key.
		int keyId = -1;
		if (device != null && !TextUtils.isEmpty(keyName)) {
			ArrayList<String> learnedKeyName = device.getLearnKeyName();
			// 根据设备键值的名称找到对应的键值(保存在设备的learnkeyvalue中)，
			if (learnedKeyName != null) {
				// indexOf returns the first match. With names ["tv-power-on","tv-power-off"] and
				// values [12,13], "tv-power-off" gives index 1 and key 13. A value list that is
				// too short also returns -1.
				int index = learnedKeyName.indexOf(keyName);
				if (index >= 0) {
					ArrayList<Integer> learnedValued = device.getLearnKeyValue();
					if (index < learnedValued.size()) {
						keyId = learnedValued.get(index);
					}
				}
			}
		}
		return keyId;
	}

	/**
	 * Toggles a favourite for the device tagged on a view: a null fav adds it, and a non-null fav
	 * deletes it. The room name is left empty when the room cannot be found. The list is refreshed
	 * afterwards.
	 */
	void addToFavorite(View v, FavoriteBean fav) {
		DeviceBean one = (DeviceBean) v.getTag();// 获取set和get关键字
		if (fav == null) {
			int functype = one.getDeviceFunc();
			DeviceBean.findBigSmallType(functype);
			String roomID = one.getRoom();
			RoomBean room = m_service.getRoomBeanByDesc(roomID);
			String roomName = "";
			if (room != null)
				roomName = room.getName();
			m_service.addFavorite(ShService.user1, one.getObjItemId(),
					1, one.getName(),
					DeviceIconConstant.getDeviceIcon(one.getDeviceType()), roomName);
		} else {
			MsgDataRecode.delete_fav(m_service, one.getObjItemId());
		}
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}

	void addToFavorite(DeviceBean one) {
		// The existing favourite is looked up by the deviceBean field's id. dialogClick, the
		// caller in this class, passes that same field, so the lookup and the add or delete
		// concern one device.
		FavoriteBean fav = m_service.has_fav(deviceBean.getObjItemId());

		if (fav != null) {
			MsgDataRecode.delete_fav(m_service, one.getObjItemId());
		} else {
			int functype = one.getDeviceFunc();
			DeviceBean.findBigSmallType(functype);
			String roomID = one.getRoom();
			RoomBean room = m_service.getRoomBeanByDesc(roomID);
			String roomName = "";
			if (room != null)
				roomName = room.getName();
			m_service.addFavorite(ShService.user1, one.getObjItemId(),
					1, one.getName(),
					DeviceIconConstant.getDeviceIcon(one.getDeviceType()), roomName);
		}
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}

	/**
	 * Handles service messages while this activity is resumed. The reaction depends on the mode,
	 * and modes other than scene sorting and browsing only get the shared system-status handling.
	 */
	Handler mhandler = new MsgUpdateHandler() {
		@Override
		public void handleMessage(Message msg) {
			// The base class handles system status for every message before the mode-specific
			// cases below.
			super.handleSysStatus(mActivity, msg);
			// Scene messages for other scenes are ignored. Only the scene named by m_scenemask
			// reloads the list (8198) or clears the temporary scene and closes it (8197).
			if (m_startby.startsWith("sort_scene_room")) {
				if (msg.what == 8198
						|| msg.what == 8197) {
					ScenceBean scence = (ScenceBean) msg.obj;
					if (!m_scenemask.equals(scence.getObjItemId()))
						return;
					if (msg.what == 8198) {
						initData();
						BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
						ba.notifyDataSetChanged();
					} else if (msg.what == 8197) {// 更新失败
						m_service.myTempCreateScene = null;
						finish();
					}
				}
			} else if (m_startby.startsWith("mainmenu")
					|| m_startby.startsWith("device_type_list")) {
				// Each of these codes causes a full rebuild of the list from the current data. The
				// message object itself is not used.
				if (msg.what == 8193
						|| msg.what == 8195
						|| msg.what == 1543
						|| msg.what == 267
						|| msg.what == 1282) {
					
					DeviceBean obj = (DeviceBean) msg.obj;
					devicelist = new ArrayList<DeviceBean>();
					initData();
					devicenum = devicelist.size();
					BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
					ba.notifyDataSetChanged();
				} else if (msg.what == 8194
						|| msg.what == 1544) {
					// After these codes the list is rebuilt, and if no online device remains, this
					// activity is removed rather than showing an empty list.
					devicelist = new ArrayList<DeviceBean>();
					initData();
					if (devicelist.size() == 0) {
						mShActivityManager.popActivity(mActivity);
					} else {
						devicenum = devicelist.size();
						BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
						ba.notifyDataSetChanged();
					}

				}
			}

		}
	};

	/**
	 * Rebuilds devicelist for the current mode, then always removes offline devices and sorts the
	 * rest. If the temporary scene or the room has gone, it removes the activity and returns
	 * before the filtering and sorting.
	 */
	private void initData() {
		if (m_startby.startsWith("sort_scene_room")) {
			// A null temporary scene means scene editing has ended elsewhere, so the sorting
			// screen closes.
			scence = m_service.myTempCreateScene;
			if (scence == null) {// 已被释放
				mShActivityManager.popActivity(mActivity);
				return;
			}

			scence.getDeviceList();
			rooms = m_service.t_Scence_Room;
			devicelist = new ArrayList<DeviceBean>();
			for (int i = 0; i < rooms.size(); i++) {
				RoomBean room = rooms.get(i);
				if (room.getObjItemId().equals(mRoom)) {
					ArrayList<DeviceBean> dlist = room.getDevicelist();
					for (int j = 0; j < dlist.size(); j++) {
						DeviceBean dev = dlist.get(j);
						// Devices are copied field by field, so reordering in this screen changes
						// copies only until the save button writes the list into the room. Fields
						// that are not copied keep the DeviceBean defaults.
						DeviceBean d = new DeviceBean();
						d.setDeviceDesc(dev.getDeviceDesc());
						d.setName(dev.getName());
						d.setDeviceType(dev.getDeviceType());
						d.setObjItemId(dev.getObjItemId());
						d.setParal(dev.getParal());
						d.setParalData(dev.getParalData());
						d.setRoom(dev.getRoom());
						devicelist.add(d);
					}
				}
			}
		}else if(m_startby.startsWith("device_type_list")){
			// Gathers matching devices from every room. An 'a' device counts as fresh air (devtype
			// 'w') only at type 39, and as air conditioning (devtype 'a') only at type 38. Any
			// other device needs an exact, case-sensitive letter match.
			devicelist = new ArrayList<DeviceBean>();
			ArrayList<RoomBean> roomlist = DataSet.roomlist;
			for (int i = 0; i < roomlist.size(); i++) {
				RoomBean room = roomlist.get(i);
				if (room != null) {
					ArrayList<DeviceBean> devlist = room.getDevicelist();
					for (int j = 0; j < devlist.size(); j++) {
						DeviceBean dev = devlist.get(j);
						if(dev != null){
							char t = dev.getDeviceDesc().charAt(10);
							if(t == 'a' && devtype == 'w'){//新风设备
								if(dev.getDeviceType() == 39){
									devicelist.add(dev);
								}
							}else if(t == 'a' && devtype == 'a'){//空调设备
								if(dev.getDeviceType() == 38){
									devicelist.add(dev);
								}
							}else{
								if(t == devtype){
									devicelist.add(dev);
								}
							}
						}
						
					}
				}
			}
		}else {
			devicelist = new ArrayList<DeviceBean>();
			// The room lookup result is dereferenced at once. An unknown room must come back as a
			// bean with a null id, which closes this screen.
			RoomBean room = m_service.getRoomBeanByDesc(mRoom);
			if (room.getObjItemId() == null) {
				mShActivityManager.popActivity(mActivity);
				return;
			}
			roomName = room.getName();
			if (roomName != null && !roomName.equals("")) {
				initHead.getTitle().setText(roomName);
			}
			ArrayList<DeviceBean> devices = room.getDevicelist();
			
			// Within one room, 'a' category devices are kept only at types 38 and 39. Devices with
			// category letters s, o or h in either case are left out, and every other device is
			// listed.
			for (DeviceBean dev : devices) {
				char t = dev.getDeviceDesc().charAt(10);
				if (t == 'a' || t == 'A') {
					if (dev.getDeviceType() == 39
							|| dev.getDeviceType() == 38) {
						devicelist.add(dev);
					}
					continue;
				}
			
				// Music players that the music service assigns to this room are appended after the
				// room's own devices, and they are then filtered and sorted with them.
				if (t == 's' || t == 'S' || t == 'O' || t == 'o' || t == 'h' || t == 'H') {
					continue;
				}
				devicelist.add(dev);
			}
			// music players join the room the music box names for them
			for (PlayerBean player : DataSet.musicServiceBean.getPlayerList()) {
				if (mRoom.equals(player.getRoom())) {
					devicelist.add(player);
				}
			}
		}
		// The iterator's remove is used so that offline devices can be dropped while walking the
		// list without a concurrent-modification failure.
		Iterator<DeviceBean> iteratorDevices = devicelist.iterator();
		while (iteratorDevices.hasNext()) {
			DeviceBean device = iteratorDevices.next();
			if (!device.isOnline()) {
				iteratorDevices.remove();
			}
		}
		devicenum = devicelist.size();
		// Sorting runs after every rebuild, including in scene-sorting mode, so the list is
		// re-sorted each time it is rebuilt there.
		ListViewItemSort.itemSort(devicelist);//排序
	}
	
	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		devicelist = new ArrayList<DeviceBean>();
		initData();
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}
}
