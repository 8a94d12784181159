/*
 * Base screen for infrared-style media device remotes: it reads the target device and launch
 * context from the intent, reloads that device from ShService on every resume, and keeps it
 * current through the service messages routed into handleExtraMessage. Key presses go out through
 * learnFunction, either as a key string (learning and power keys) or as a one-byte key id. A
 * nine-cell grid of combination keys is built from btnGroupMap, which initData and updateView
 * rebuild. Held buttons repeat through touchs, a polling thread in longAction and actionhandler,
 * all sharing the volatile longGo. Before the matching calls, subclass code must set Rid or
 * viewWindow (before onCreate), groupBtnView (before initView5) and pageCount (before
 * InitImageView and before creating MyOnPageChangeListener).
 */
package com.solmeno.shcp.activity.device.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.DeviceBtnListBean;
import com.solmeno.shcp.libs.bean.FavoriteBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.data.MsgDataRecode;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceMedia extends BroadActivity {
	/**
	 * Left margin in pixels that centres the page cursor bitmap inside one page slot; set by
	 * InitImageView.
	 */
	public int offset = 0;
	/**
	 * Index of the page the cursor currently marks; the page listener updates it and onBackPressed
	 * reads it.
	 */
	public int currIndex = 0;
	public int bmpW;
	/**
	 * Layout resource id; when it is 0, onCreate uses viewWindow as the content instead.
	 */
	public int Rid;
	public ImageView imageView;
	public View viewWindow;
	public Button[] btnList;
	public Button[] longbtnList;
	public String[] btnTypeList;
	public ViewPager viewPager;

	public int pageCount = 0;
	public MediaSettingView settingView;
	public List<View> views;
	public String key;
	public Integer keyId;
	/**
	 * When true, taps open the learn or edit paths instead of sending commands, and long presses
	 * delete combination keys.
	 */
	public boolean iskeylearned = false;
	public boolean islearning = false;

	public View groupBtnView;
	public GridView m_gridView;
	public BaseAdapter ba;
	public static final String[] groupBtnDescList = new String[] {
			"combkey1", "combkey2", "combkey3", "combkey4", "combkey5",
			"combkey6", "combkey7", "combkey8", "combkey9" };
	/**
	 * Maps a combination-key command such as "combkey3" to its saved group; cells without an entry
	 * show as undefined.
	 */
	public HashMap<String, DeviceBtnListBean> btnGroupMap = new HashMap<String, DeviceBtnListBean>();

	private String dtype;
	public ShService m_service;
	/**
	 * Key name to key code for the current device, rebuilt by getKeyMap on each initData and
	 * updateView.
	 */
	public HashMap<String, Integer> keyMap;
	public int[] m_cmd_data;
	public int keyData;
	public String m_cmd;

	public static int[] btnNameInGroup;
	public int btnGroupList_index;
	public static HashMap<Integer, int[]> btnNameInGroupMap = new HashMap<Integer, int[]>();
	public static String[] keyList;
	/**
	 * Key-name tables keyed by the same device-type numbers that getDeviceType returns and that
	 * devicetype is compared against.
	 */
	public static HashMap<Integer, String[]> keyListMap = new HashMap<Integer, String[]>();
	static {
		keyListMap.put(1, new String[] { "aircon-power-on", "aircon-power-off", "aircon-temp-del",
				"aircon-temp-add", "aircon-mode", "aircon-wind-adjust",
				"aircon-wind" });// 空调键盘映射
		keyListMap.put(7, new String[] {
				"tv-power-on","tv-power-off",
				"tv-menu","tv-up","tv-back",
				"tv-left","tv-ok","tv-right",
				"tv-tool","tv-down","tv-exit",
				"learn", "tv-fav",
				"tv-channel-add","tv-volume-del","tv-mute",
				"tv-volume-add", "tv-channel-del","tv-source",
				"tv-time",
				"tv-key1","tv-key2","tv-key3",
				"tv-key4","tv-key5","tv-key6",
				"tv-key7","tv-key8","tv-key9",
				"tv-key-multi","tv-key0","tv-channelback",
				"tv-image","tv-tool","tv-key-multi","tv-audio"});// 电视
		keyListMap.put(8, new String[] {
				"dvd-power-on","dvd-power-off",
				"dvd-popup", "dvd-subtitle", "dvd-channel",
				"dvd-back","dvd-menu",
				"learn", "dvd-fav",
				"dvd-up","dvd-left", "dvd-ok",
				"dvd-right","dvd-down",
				"dvd-diskmenu",
				"dvd-backup", "dvd-forward","dvd-play","dvd-prev",
				"dvd-pause","dvd-next",
				"dvd-slow-backup","dvd-stop",
				"dvd-slow-forward"
				});//dvd
		keyListMap.put(9, new String[] {
				"audio-power-on","audio-power-off",
				"audio-dvd", "audio-bd", "audio-cd",
				"audio-game","audio-vcr",
				"audio-tuner","learn",
				"audio-fav", "audio-up",
				"audio-volume-del","audio-ok",
				"audio-volume-add","audio-down",
				"audio-tuning-del","audio-tuning-add",
				"audio-display","audio-menu",
				"audio-pause","audio-play",
				"audio-stop","audio-leftmode","audio-rightmode"});//audio
		keyListMap.put(29, new String[] { "proj-power-on","proj-power-off",
				"proj-menu",
				"proj-exit",
				"proj-colormode", "proj-sourcesearch",
				"learn", "proj-fav",
				"proj-up","proj-down","proj-automode",
				"proj-right", "proj-left",
				"proj-zoomin",
				"proj-zoomout", "proj-ok" });//projector
		// Button label string resources per device type, using the same type keys as keyListMap; a
		// 0 entry has no label resource.
		btnNameInGroupMap.put(1, new int[] { R.string.on,
				R.string.off,
				0, 0, 0, 0, 0 });// 空调名字
		btnNameInGroupMap.put(7, new int[] { R.string.on,
				R.string.off,
				R.string.tvnew_p1_menubtn,
				R.string.tvnew_p1_up,
				R.string.tvnew_p1_back,
				R.string.tvnew_p1_toleft,
				R.string.tvnew_p1_ok,
				R.string.tvnew_p1_toright,
				R.string.tvnew_p1_toolbtn,
				R.string.tvnew_p1_down,
				R.string.tvnew_p1_quitbtn,
				R.string.on, R.string.on,
				R.string.tvnew_p2_channel_up,
				R.string.tvnew_p2_volume_down,
				R.string.tvnew_p2_volume_mute,
				R.string.tvnew_p2_volume_up,
				R.string.tvnew_p2_channel_down,
				R.string.tvnew_p2_source,
				R.string.tvnew_p2_timer,
				R.string.tvnew_p3_number_1,
				R.string.tvnew_p3_number_2,
				R.string.tvnew_p3_number_3,
				R.string.tvnew_p3_number_4,
				R.string.tvnew_p3_number_5,
				R.string.tvnew_p3_number_6,
				R.string.tvnew_p3_number_7,
				R.string.tvnew_p3_number_8,
				R.string.tvnew_p3_number_9,
				R.string.tvnew_p2_multer,
				R.string.tvnew_p3_number_0,
				R.string.tvnew_p2_return });// 电视

		btnNameInGroupMap.put(8, new int[] { 
				R.string.on, R.string.off,
				R.string.dvdnew_p1_desc_storage,
				R.string.dvdnew_p1_subtitle,
				R.string.dvdnew_p1_track,
				R.string.tvnew_p1_back, R.string.tvnew_p1_menubtn,
				R.string.on, R.string.on,
				R.string.tvnew_p2_channel_up,
				R.string.tvnew_p2_volume_down,
				R.string.tvnew_p1_ok,
				R.string.tvnew_p2_volume_up,
				R.string.tvnew_p2_channel_down,
				R.string.dvdnew_p3_discmenu,
				R.string.dvdnew_p3_fastback,
				R.string.dvdnew_p3_fastforword,
				R.string.avnew_p3_play,
				R.string.dvdnew_p3_head,
				R.string.avnew_p3_pause,
				R.string.dvdnew_p3_last,
				R.string.dvdnew_p3_back,
				R.string.avnew_p3_stop,
				R.string.dvdnew_p3_next});//dvd
		btnNameInGroupMap.put(9, new int[] {
				R.string.on,R.string.off,
				R.string.avnew_p1_dvd,
				R.string.avnew_p1_bd,
				R.string.avnew_p1_cd,
				R.string.avnew_p1_game,
				R.string.avnew_p1_vcr,
				R.string.avnew_p1_tuner,
				R.string.on,R.string.on,
				R.string.tvnew_p2_channel_up,
				R.string.tvnew_p2_volume_down,
				R.string.tvnew_p1_ok,
				R.string.tvnew_p2_volume_up,
				R.string.tvnew_p2_channel_down,
				R.string.avnew_p1_tuning_del,
				R.string.avnew_p1_tuning_add,
				R.string.avnew_p3_display,
				R.string.avnew_p3_menu,
				R.string.avnew_p3_pause,
				R.string.avnew_p3_play,
				R.string.avnew_p3_stop,
				R.string.avnew_p3_modeback,
				R.string.avnew_p3_modenext });
		btnNameInGroupMap.put(29, new int[] { R.string.on,R.string.off,
				R.string.projnew_p1_menu,
				R.string.projnew_p1_quit,
                R.string.projnew_p1_color,
                R.string.projnew_p1_search,
                R.string.on,R.string.on,
                R.string.projnew_p2_up,
                R.string.projnew_p2_down,
                R.string.projnew_p2_auto,
                R.string.projnew_p2_add,
                R.string.projnew_p2_del,
                R.string.projnew_p2_zoomin,
                R.string.projnew_p2_zoomout,
                R.string.tvnew_p1_ok});
	}

	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this call
		// precedes setContentView.
		this.requestWindowFeature(windowTitle);
		super.onCreate(savedInstanceState);
		if (Rid == 0) {
             this.setContentView(viewWindow);			
		} else {
			this.setContentView(Rid);
		}
		// The service must be fetched before onResume, because initData calls it straight away.
		getService();
		getValueFromIntent();
	}

	private void getService() {
		if (m_service == null) {
			m_service = ((ShApplication) this.getApplication()).getShService();
		}
	}

	/**
	 * Copies the launch extras into fields; m_devicemask is the device id that every later service
	 * call and message filter uses.
	 */
	private void getValueFromIntent() {
		// 得到传过来的值
		Intent i = getIntent();
		Bundle b = i.getExtras();
		title = b.getString("title");
		m_startby = b.getString("startby");
		room = b.getString("room");
		m_devicemask = b.getString("Devicemask");
		devicetype = b.getInt("viewtype");
		m_scenemask = b.getString("Scenemask");
		m_status = b.getInt("status");
		m_cmd = b.getString("cmd");
		m_cmd_data = b.getIntArray("cmd_data");
	}

	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			finish();
			break;
		}
	}

	/**
	 * Dismisses any learn dialog still showing, so it is not left open after the screen stops.
	 */
	protected void onStop() {
		super.onStop();
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from DeviceBtnGroupEdit reloads edited combination
		// keys.
		initData();
		initView();
	};

	/**
	 * Device messages carry a DeviceBean in msg.obj and are acted on only when its item id matches
	 * this screen's device; a matching 8195 whose device type has changed closes the screen.
	 */
	@Override
	public void handleExtraMessage(Message msg) {
		if (msg.what == 8195
				|| msg.what == 8194) {// 设备
			DeviceBean dd = (DeviceBean) msg.obj;
			if (m_devicemask.equals(dd.getObjItemId())) {
				if (msg.what == 8195) {

					if (devicetype != dd.getDeviceType()) {
						mActivity.finish();
					} else {
						updateView(dd);
					}
				} else {
					// For a matching 8194 the user is told the device is offline and the screen
					// closes.
					if (msg.what == 8194
							&& m_devicemask.equals(dd.getObjItemId())) {
						Toast.makeText(mActivity, R.string.device_outline, Toast.LENGTH_SHORT).show();
						mActivity.finish();
					}
				}
			}
		} else if (msg.what == 258) {
			// Looks the device up again by room and id; if it is missing or its type no longer
			// matches, the screen closes.
			DeviceBean dd = (DeviceBean) m_service.get_device(room,
					m_devicemask);
			if (dd != null && devicetype == dd.getDeviceType()) {
				updateView(dd);
			} else {
				finish();
			}

		} else if (msg.what == 8430) {
			// Message 8430 only ends the learn dialog.
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	}

	/**
	 * If the service no longer knows the device, the early return skips the lines that would
	 * dereference it.
	 */
	protected void initData() {
		m_device = m_service.get_device(m_devicemask);
		if (m_device == null) {
			mActivity.finish();
			return;
		}
		m_status = m_device.getStatus();
		keyMap = getKeyMap(m_device);

		ArrayList<DeviceBtnListBean> btnGroupList = m_device.getBtnGroupList();
		// The map is cleared first so groups deleted elsewhere disappear; if two groups share a
		// command, the later one in the list wins.
		btnGroupMap.clear();
		for (DeviceBtnListBean deviceBtnListBean : btnGroupList) {
			btnGroupMap.put(deviceBtnListBean.getCmd(), deviceBtnListBean);
		}
	}

	protected void initView() {
		title_name = (TextView) findViewById(R.id.textView1);

		if (title_name != null) {
			title_name.setText(title);
		}
	}

	/**
	 * The title comes from the passed bean, but state is reloaded from the service so both stay in
	 * sync with it.
	 */
	protected void updateView(DeviceBean device) {
		if (title_name != null) {
			title_name.setText(device.getName());
		}
		m_device = m_service.get_device(m_devicemask);
		if (m_device == null) {
			mShActivityManager.popActivity(mActivity);
			return;
		}
		m_status = m_device.getStatus();
		keyMap = getKeyMap(m_device);
		ArrayList<DeviceBtnListBean> btnGroupList = m_device.getBtnGroupList();
		btnGroupMap.clear();
		for (DeviceBtnListBean deviceBtnListBean : btnGroupList) {
			btnGroupMap.put(deviceBtnListBean.getCmd(), deviceBtnListBean);
		}
		// Redraws the grid so cell labels reflect the rebuilt btnGroupMap.
		if (m_gridView != null) {
			BaseAdapter ba = (BaseAdapter) m_gridView.getAdapter();
			ba.notifyDataSetChanged();
		}

		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/**
	 * Builds the key table from fixed codes for type 1 plus the device's learned keys; both
	 * branches return the same map.
	 */
	public static HashMap<String, Integer> getKeyMap(final DeviceBean device) {
		HashMap<String, Integer> keyMap = new HashMap<String, Integer>();
		if (device.getDeviceType() ==1) {
			keyMap.put("aircon-power-on", 67);
			keyMap.put("aircon-power-off", 68);
			keyMap.put("aircon-mode", 71);
			keyMap.put("aircon-temp-add", 72);
			// Temperature up and down share code 72.
			keyMap.put("aircon-temp-del", 72);
			keyMap.put("aircon-wind-adjust", 73);
			keyMap.put("aircon-wind", 74);
		}

		// Learned names and values are paired by index, and a learned name overwrites a fixed
		// entry with the same name; the loop runs over the size of the value list.
		if (device.getLearnKeyValue() != null) {
			for (int i = 0; i < device.getLearnKeyValue().size(); i++) {
				keyMap.put((String) device.getLearnKeyName().get(i),
						(Integer) device.getLearnKeyValue().get(i));
			}
		} else {
			return keyMap;
		}

		return keyMap;
	}

	/**
	 * Returns the chosen button to the calling activity as extras "index", "nameIndex" and
	 * "value", then closes this screen.
	 */
	public void addBtnToGroup(int index, int nameIndex, int[] value) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putInt("index", index);
		b.putInt("nameIndex", nameIndex);
		b.putIntArray("value", value);
		intent.putExtras(b);
		this.setResult(RESULT_OK, intent);
		mShActivityManager.popActivity(mActivity);
	}

	/**
	 * Like addBtnToGroup but passes arrays, one slot per button, and tags the result with
	 * "retFrom" = "aircon" so the caller can tell the two result shapes apart.
	 */
	public void addBtnListToGroup(int index, int nameIndex[], int[] value,
			boolean editFlag[]) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("retFrom", "aircon");
		b.putInt("index", index);
		b.putIntArray("nameIndex", nameIndex);
		b.putIntArray("value", value);
		b.putBooleanArray("editFlag", editFlag);
		intent.putExtras(b);
		this.setResult(RESULT_OK, intent);
		mShActivityManager.popActivity(mActivity);
	}

	public void addBtnToScene(String cmd) {
		sceneOkBtnThing(m_startby, m_devicemask, cmd, null);
	}

	/**
	 * key must already be set, since it is compared before anything is sent; cmdData of -1 means
	 * no extra data byte.
	 */
	public void learnFunction(Activity contxt, boolean islearning, boolean hasKeyId, int cmdData) {
		if (islearning || key.equals("media-power")) {
			// The dialog is indeterminate and not cancelable by the user, so only the timeout
			// thread or a message dismisses it.
			progressDialog = ProgressDialog.show(contxt, null,
					getString(R.string.media_learn_string), true, false);
			// Both listeners clear dialogFlag so the timeout thread's loop ends when the dialog
			// goes away by any route.
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					dialogFlag = false;
				}
			});
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					dialogFlag = false;

				}
			});
			dialogFlag = true;
			// closes the learn dialog after a timeout
			new Thread() { 
				long timeold = System.currentTimeMillis();

				public void run() { 
					while (dialogFlag) {
						// Spins until the dialog is closed or about 10.35 s have passed, then
						// cancels it; cancelling also fires the listeners above.
						if (timeold < System.currentTimeMillis() - 10350L) {
							progressDialog.cancel();
							dialogFlag = false;
						}
					}
				}
			}.start();

		}
		// Learning sends the key as a string; for example "tv-ok" goes out as "tv-ok-learn", while
		// the two power keys keep their names and are not suffixed.
		if (islearning || key.equals("media-power") || key.equals("power-sw")) {
			if (!key.equals("media-power") && !key.equals("power-sw")) {
				key = key + "-learn";
			}
			if (cmdData == -1) {
				m_service.device_cmd_exe(m_devicemask, this.key.getBytes());
			} else {
				m_service.device_cmd_exe(m_devicemask, this.key, cmdData);
			}
		} else {
			// Without a key id nothing is sent; the id is cast to a byte, so only its low 8 bits
			// go out (300 becomes 44).
			if (hasKeyId) {
				char c = (char) keyId.intValue();
				if (cmdData == -1) {
					m_service.device_cmd_exe(m_devicemask, new byte[] {
							(byte) (int) keyId });
				} else {
					m_service.device_cmd_exe(m_devicemask, new byte[] {
							(byte) (int) keyId }, new byte[] { (byte) cmdData });
				}
			}
		}
	}

	/**
	 * Shows the favourite or plain icon depending on whether the service holds a favourite for
	 * this device.
	 */
	public void intFav(View favBtn, int favIcon, int unFavIcon) {
		fav = m_service.has_fav(m_devicemask);

		if (fav != null) {
			favBtn.setBackgroundResource(favIcon);
		} else {
			favBtn.setBackgroundResource(unFavIcon);
		}

	}

	/**
	 * Toggles the favourite: an existing one is deleted, otherwise one is added with the device
	 * name, type icon and room name.
	 */
	public void setFav(View favBtn, int favIcon, int unFavIcon) {

		fav = m_service.has_fav(m_devicemask);
		if (fav != null) {
			MsgDataRecode.delete_fav(m_service, m_devicemask);
			favBtn.setBackgroundResource(unFavIcon);
		} else {
			int functype = m_device.getDeviceFunc();
			DeviceBean.findBigSmallType(functype);
			String roomID = m_device.getRoom();
			RoomBean room = m_service.getRoomBeanByDesc(roomID);
			// The room name stays empty when the room id is not found.
			String roomName = "";
			if (room != null) {
				roomName = room.getName();
			}
			m_service.addFavorite(ShService.user1, m_devicemask, 1,
					m_device.getName(), DeviceIconConstant.getDeviceIcon(m_device.getDeviceType()), roomName);
			favBtn.setBackgroundResource(favIcon);
		}
	}

	/**
	 * groupBtnView must be inflated before this call; type is passed on to the edit screen as
	 * "dType".
	 */
	public void initView5(String type) {
		dtype = type;
		m_gridView = (GridView) groupBtnView
				.findViewById(R.id.gridViewGroupBtn);
		// One cell per entry of groupBtnDescList, so the grid always has nine cells whatever is
		// saved.
		ba = new BaseAdapter() {
			LayoutInflater li;

			@Override
			public int getCount() {

				return groupBtnDescList.length;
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
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				// Recycled cells are reused, so the label, colour and listeners are set again on
				// each bind.
				if (convertView == null) {
					li = LayoutInflater.from(mActivity);
					convertView = li.inflate(
							R.layout.device_btn_group_grid_item, null);
				}
				Button btn = (Button) convertView.findViewById(R.id.iv_mmitem);
				final String cmd = groupBtnDescList[position];
				DeviceBtnListBean btnList = btnGroupMap.get(cmd);
				if (btnList != null) {
					btn.setText(btnList.getGroupName());
					btn.setTextColor(0xffffffff);
				} else {
					btn.setText(R.string.device_btn_group_undefined);
					btn.setTextColor(0xff888888);
				}
				btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// When started from scene setup, a tap hands the combination command to
						// the scene instead of running it.
						if (m_startby != null
								&& m_startby.startsWith("sceneDevice")) {
							sceneOkBtnThing(m_startby, m_devicemask, cmd, null);
						} else {
							String cmd = groupBtnDescList[position];
							DeviceBtnListBean btnList = btnGroupMap.get(cmd);
							// In learning mode a tap opens the group editor, marked "new" for an
							// empty cell or "edit" for a saved one.
							if (islearning) {
								Intent intent = new Intent(mActivity,
										DeviceBtnGroupEdit.class);
								Bundle b = new Bundle();
								b.putString("dType", dtype);
								b.putString("groupCmd", cmd);
								b.putString("deviceMac",
										m_device.getObjItemId());
								b.putSerializable("device", m_device);
								b.putSerializable("btnListBean", btnList);
								if (btnList == null) {
									b.putString("m_startby", "new");
								} else {
									b.putString("m_startby", "edit");
								}
								intent.putExtras(b);
								startActivity(intent);
							} else {
								// Otherwise a saved group with a key id runs as "combkey-exe"; an
								// empty cell does nothing.
								if (btnList != null) {
									key = btnList.getCmd();
									keyId = btnList.getKeyId();
									if (keyId != null) {
										m_service.device_cmd_exe(m_device.getObjItemId(),"combkey-exe", keyId);
									}

								}
							}
						}
					}
				});
				btn.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						boolean fall = false;
						if (islearning) {
							String cmd = groupBtnDescList[position];
							DeviceBtnListBean btnList = btnGroupMap.get(cmd);
							if (btnList != null) {
								btnGroupMap.remove(btnList.getCmd());
								m_service.device_group_btn_delete(m_devicemask,
										btnList.getCmd());
								BaseAdapter ba = (BaseAdapter) m_gridView
										.getAdapter();
								ba.notifyDataSetChanged();
							}
							// Returning true in learning mode consumes the long press so the click
							// handler does not also run; outside learning it returns false.
							fall = true;
						}

						return fall;
					}
				});
				// Keeps the cell's group on the view so other handlers can read it back.
				convertView.setTag(btnList);
				return convertView;
			}
		};
		m_gridView.setAdapter(ba);
	}
/**
 * pageCount must be set first; with one page the cursor is hidden.
 */
public void InitImageView() {
	imageView = (ImageView) findViewById(R.id.cursor);
	if (pageCount == 1) {
		imageView.setVisibility(View.INVISIBLE);
	} else {
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.sound_line1).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the cursor in the first page slot: a 1080 px screen, 3 pages and a 120 px bitmap
		// give (360 - 120) / 2 = 120.
		offset = (screenW / pageCount - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);
	}
}	
/**
 * Slides the cursor between page slots and refreshes the grid; create it after InitImageView,
 * because its distances are computed at construction from offset and bmpW.
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
	/**
	 * Width of one page slot: with the numbers above, 120 * 2 + 120 = 360 px.
	 */
	int one = offset * 2 + bmpW;
	int two = one * 2;

				@Override
				public void onPageSelected(int position) {
					// Moves from the old slot to the new one; going from page 0 to 2 slides from 0
					// to 720 px.
					Animation animation = new TranslateAnimation(one* currIndex, one * position, 0,0);
					currIndex = position;
					// Keeps the cursor at its end position after the animation.
					animation.setFillAfter(true);
					animation.setDuration(300);
					imageView.startAnimation(animation);
					// The grid page is the second to last one, so its adapter is reattached when
					// that page is reached.
					if (m_gridView != null
							&& position == pageCount - 2) {
						ba.notifyDataSetChanged();
						m_gridView.setAdapter(ba);
					}
					// Any paging stops a held-button repeat by clearing longGo.
					longGo = -1;
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
					longGo = -1;
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					longGo = -1;
				}
			}
	public int m_status;
	public FavoriteBean fav;
	public String m_startby;
	public String room;
	public String title;
	public int devicetype;
	public String m_scenemask;
	public String m_devicemask;
	public DeviceBean m_device = null;
	public ScenceBean m_scene = null;
	public TextView title_name = null;
	public ImageButton btn_close = null;
	public Button btn_ok = null;
	public int windowTitle = Window.FEATURE_NO_TITLE;
	/**
	 * Id of the button being held, or -1 when none; written on the UI thread and read by the
	 * repeat thread, hence volatile.
	 */
	public volatile int longGo = -1;
	public ProgressDialog progressDialog;
	/**
	 * Loop flag for the learn-dialog timeout thread.
	 */
	public volatile boolean dialogFlag = true;
    /**
     * Returns a touch listener bound to one button id; it returns false so other listeners on the
     * view still get the event.
     */
    public View.OnTouchListener touchs(int id){
    	final int ids = id;
    	return new View.OnTouchListener(){
    		public boolean onTouch(View v, MotionEvent event) {
    			int ea = event.getAction();
    			long downtime = System.currentTimeMillis();
    			switch (ea) {
    			case MotionEvent.ACTION_DOWN:
    				
    				// Starts a press; outside learning, a polling thread begins repeating the
    				// action while the button is held.
    				longGo = ids;
    				if (!islearning) {
    				    longAction(downtime);
    				}
    				break;
    			case MotionEvent.ACTION_UP:
    				// In learning mode the action fires once on release, and longGo is not cleared
    				// here.
    				if (islearning) {
    					devFunction(longGo);
    				} else {
    					long newtime = System.currentTimeMillis();
    					// A press shorter than 500 ms fires once on release; longer presses have
    					// already fired through the repeat thread.
    					if (event.getEventTime() - event.getDownTime() < 500) {
    						devFunction(longGo); 						
    					}
    					// Clearing longGo ends the repeat thread's loop.
    					longGo = -1;
    				}
    				break;
    			case MotionEvent.ACTION_CANCEL:
    			case MotionEvent.ACTION_OUTSIDE:
    				if (!islearning) {
    					longGo = -1;
    				}
    				break;
    			default:
    				break;
    			}

    			return false;
    		}
    	};
    }
    /**
     * Polls every 100 ms while longGo is set and posts longGo to actionhandler each time more than
     * 500 ms have passed since the press or the last post; a 1.3 s hold posts about twice.
     */
    public void longAction(final long downtime) {
		new Thread() {
			public void run() {
				long systime = downtime;
				while (true) {
					if (longGo != -1) {
						long nowtime = System.currentTimeMillis();
						if (nowtime - systime > 500) {
							Message msg = new Message();
							msg.what = longGo;
							actionhandler.sendMessage(msg);
							systime = nowtime;
						}
						try {
							// The sleep keeps the loop from spinning; an interrupt only logs and
							// polling continues.
							sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						break;
					}

				}

			}
		}.start();
	}
    /**
     * Runs on the looper of the thread that created the activity, and re-checks longGo so a
     * message arriving after release does nothing.
     */
    public Handler actionhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what != -1 && longGo != -1) {
				Log.w("fanfan", "handleMessage = " + longGo);
				devFunction(longGo);
			}
		}
	};
	/**
	 * Deletes the group stored in the parent view's tag, both locally and on the service, and
	 * always consumes the long press.
	 */
	private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {

			DeviceBtnListBean item = (DeviceBtnListBean) parent.getTag();
			if (item != null) {
				btnGroupMap.remove(item.getCmd());
				m_service.device_group_btn_delete(m_devicemask, item.getCmd());
				BaseAdapter ba = (BaseAdapter) m_gridView.getAdapter();
				ba.notifyDataSetChanged();
			}

			return true;
		}
	};
    /**
     * Hook called with the pressed button id by the tap and repeat paths; its body here is empty.
     */
    public void devFunction(int num){
		
	}

	/**
	 * Back first returns to page 0 and only closes the screen from the first page.
	 */
	public void onBackPressed() {
		if (currIndex > 0) {
			currIndex = 0;
			viewPager.setCurrentItem(currIndex);
		} else {
			this.finish();
		}
	}
}
