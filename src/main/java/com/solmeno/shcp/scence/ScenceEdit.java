/*
 * Lets the user create a new scene or edit an existing one by working on a temporary ScenceBean
 * held in the service field myTempCreateScenenew. onCreate reads the intent extras (getPara), then
 * builds the views and both adapters (initView), then fills the per-device row state map
 * (refresh). refresh runs again on resume and on one of the scene messages, re-reading the
 * temporary scene from the service. Tapping a device row opens an editor activity chosen by device
 * type, and the add button opens RoomList with the current device ids. The header edit button
 * checks the name, icon and devices, then calls scene_oper_edit or scene_oper_add and finishes.
 */
package com.solmeno.shcp.scence;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.RoomList;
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
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.constants.SceneConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.view.ListItemTest;
import com.lanratra.shcp.R;

import java.util.HashMap;

public class ScenceEdit extends BroadActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Values stored in hs for each device id; a row whose value starts with deleteState shows the
	 * confirm-delete button, and any other row shows its delay text.
	 */
	private static final String deleteState = "delete_state";
	private static final String viewState = "view_state";
	/**
	 * Read from the "is_edit_mode" extra; when true, the "scence_id" extra names the scene to
	 * load.
	 */
	private boolean isEditMode;
	private ImageView scenseIcon;
	/**
	 * These three arrays are indexed together by grid position: scenceIcons gives the image,
	 * scenceNames the value saved as the image path, and sceneNameIds the label. IconAdapter's
	 * count is scenceIcons.length, so the other two must be at least that long.
	 */
	private int[] scenceIcons = SceneConstant.msceneMidIconArr;
	private String[] scenceNames = SceneConstant.msceneMaskArr;
	private int[] sceneNameIds = SceneConstant.sceneNameIDs;
	private String scenceID;
	private EditText scenceNameEd;
	private GridView iconGridView;
	/**
	 * Working scene; getPara and refresh point it at the same object as
	 * m_service.myTempCreateScenenew, so device removals here change that object directly.
	 */
	private ScenceBean m_scene;
	private Button addDeviceBnt;
	private ListView m_listview;
	/**
	 * Maps device objItemId to viewState or deleteState. getView calls startsWith on the looked-up
	 * value, so every listed device needs an entry before the list draws.
	 */
	private HashMap<String, String> hs = new HashMap<String, String>();
	/**
	 * Set when an icon is picked, or when an existing scene is loaded; it picks which background
	 * selectors the imgPhoto toggle uses.
	 */
	private boolean isScenceIconSelected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room_update);
		// Order matters: initView reads isEditMode and m_scene set here, and refresh needs the
		// list adapter that initView installs.
		getPara();
		initView();
		refresh();
	}
	
	/**
	 * hs is cleared before the loop, so the lookup finds nothing for a device's first occurrence
	 * and every row is reset to viewState. A row left in delete state does not survive a refresh.
	 */
	private void refresh() {
		// With no service nothing changes, and m_scene keeps whatever getPara set.
		if (m_service != null)
		{
			// 获取临时情景对象
			m_scene = m_service.myTempCreateScenenew;
			if (m_scene != null) {
				// 初始化状态
				hs.clear();
				if (m_scene != null) {
					for (int i = 0; i < m_scene.getDeviceList().size(); i++) {
						DeviceBean dev = m_scene.getDeviceList().get(i);
						String s = hs.get(dev.getObjItemId()) == null ? viewState
								: hs.get(dev.getObjItemId());
						hs.put(dev.getObjItemId(), s);
					}
					// Makes getView run again against the newly read m_scene.
					BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
					// 通知ListView更新界面
					ba.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Calls getBoolean on the extras bundle, so the starting intent must carry extras. If the
	 * service is missing, or the edit id is not found, m_scene stays null here.
	 */
	private void getPara() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		isEditMode = bundle.getBoolean("is_edit_mode");
		if (isEditMode) {
			// 编辑场景
			scenceID = bundle.getString("scence_id");
			if(m_service != null)
			{
				ScenceBean tmpsceneBean = m_service.get_scene(scenceID);
				if (tmpsceneBean != null)
				{
					// 复制正式的场景数据用于初始化临时场景
					m_scene = m_service.myTempCreateScenenew = tmpsceneBean.clone();
					// A loaded scene already has an icon, so the grid toggle starts with the
					// selected-state backgrounds.
					isScenceIconSelected = true;
				}
			}
		} else {
			// 新建场景
			if(m_service != null)
			{
				// A new scene gets the placeholder id "new_created", which is passed to
				// scene_oper_add unchanged when it is saved in non-edit mode.
				m_scene = m_service.myTempCreateScenenew = new ScenceBean();
				m_scene.setObjItemId("new_created");
			}
		}
	}
	
	/**
	 * 改变list的展现状态
	 */
	void changeToListViewState() {
		// Only redraws the list. The row click handlers call it after changing hs or the device
		// list.
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		// 通知ListView更新界面
		ba.notifyDataSetChanged();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		addDeviceBnt = (Button) findViewById(R.id.btnAddDevice);
		addDeviceBnt.setVisibility(View.VISIBLE);
		addDeviceBnt.setOnClickListener(this);
		scenceNameEd = (EditText) findViewById(R.id.ETscenename);
		initHead.initHead(mActivity, 5);
		// The header's edit button acts as the save action and is handled in onClick under
		// R.id.editbtn.
		initHead.getEditBtn().setOnClickListener(this);
		TextView tvtitle = initHead.getTitle();
		scenseIcon = (ImageView) findViewById(R.id.imgPhoto);
		scenseIcon.setOnClickListener(this);
		if (isEditMode) {
			// 编辑模式显示icon
			scenseIcon
					.setBackgroundResource(R.drawable.room_icon_selector);
			if (m_scene != null) {
				scenceNameEd.setText(m_scene.getName());
				scenseIcon.setImageResource(SceneConstant.getSceneBigIconId(
						m_scene.getImagePath(), m_scene.getObjItemId()));
			}
			tvtitle.setText(R.string.scene_edit);
		} else {
			tvtitle.setText(R.string.scene_new);
			scenseIcon
					.setBackgroundResource(R.drawable.room_icon_add_choice_selector);
		}
		//图标菜单
		iconGridView = (GridView) findViewById(R.id.scenephoto_gridView);
		// A ColorDrawable with color 0 is transparent, so pressing a grid cell shows no highlight.
		iconGridView.setSelector(new ColorDrawable(0));
		iconGridView.setOnItemClickListener(this);
		iconGridView.setAdapter(new IconAdapter());
		//设备列表
		m_listview = (ListView) findViewById(R.id.scene_device_list);
		m_listview.setVisibility(View.VISIBLE);

		// Reads m_scene's device list on every call rather than holding a copy, so a redraw alone
		// shows additions or removals.
		BaseAdapter ba = new BaseAdapter() {

			LayoutInflater li = LayoutInflater.from(ScenceEdit.this);

			// Returns 0 while m_scene is null, so getView never runs without a scene.
			public int getCount() {
				int count = 0;
				if (m_scene != null)
					count = m_scene.getDeviceList().size();
				return count;
			}

			// The row click handler indexes m_scene's device list by position and does not use
			// getItem or getItemId.
			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}

			public boolean isEnabled(int position) {
				return true;
			}

			final class ViewHolder {
				ImageView deviceIcon;
				TextView deviceName;
				TextView deviceState;
				ImageView delView;
				Button delOptButton;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder = null;
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = li
							.inflate(R.layout.scene_new_list_item, null);
					viewHolder.delOptButton = (Button) convertView
							.findViewById(R.id.scenenew_item_arrow_delete);
					viewHolder.delView = (ImageView) convertView
							.findViewById(R.id.btnRemove);
					viewHolder.deviceIcon = (ImageView) convertView
							.findViewById(R.id.scenenew_item_iv);
					viewHolder.deviceName = (TextView) convertView
							.findViewById(R.id.scenenew_item_tv);
					viewHolder.deviceState = (TextView) convertView
							.findViewById(R.id.scenenew_item_tv_state);
					// The holder is stored under the R.id.view_holder tag key and read back with
					// the same key when a row view is reused.
					convertView.setTag(R.id.view_holder, viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag(R.id.view_holder);
				}

				// The scene entry holds the stored action (status, command, delay). realdev is the
				// live device from the service, and its name and type are preferred when it is
				// found.
				DeviceBean dev = m_scene.getDeviceList().get(position);
				DeviceBean realdev = m_service.get_device(dev.getObjItemId()) ;
				String devname = realdev == null ? dev.getName()
						: realdev.getName();
				int devtype = realdev == null ? dev.getDeviceType()
						: realdev.getDeviceType();
				int status = dev.getStatus();
				int[] cmddata = dev.getParalData();
				// tembean combines the live name and type with the scene's stored status and
				// command, so displayStatusText describes the action this scene will send.
				DeviceBean tembean = new DeviceBean();
				tembean.setName(devname);
				tembean.setDeviceType(devtype);
				tembean.setStatus(status);
				tembean.setParal(dev.getParal());
				tembean.setParalData(cmddata);
				// Unknown or offline devices show the device_param_outline text instead of an
				// action description.
				if (realdev != null && realdev.isOnline()) {
					tembean.setBtnGroupList(realdev.getBtnGroupList());
					tembean.setLearnKeyName(realdev.getLearnKeyName());
					viewHolder.deviceState.setText(ListItemTest
							.displayStatusText(mActivity, tembean,
									"deviceStatus_scene"));
				} else {
					viewHolder.deviceState.setText(R.string.device_param_outline);
				}

				// 设备Icon
				viewHolder.deviceIcon
						.setBackgroundResource(DeviceIconConstant
								.getDeviceIcon(devtype));

				// 设备名称
				if(devname == null)
				{
					viewHolder.deviceName.setText(R.string.dev_none);
				}
				else
				{
					viewHolder.deviceName.setText(devname);
				}
				

				// 删除
				if (hs.get(dev.getObjItemId()).startsWith(deleteState)) {
					viewHolder.delView
							.setImageResource(R.drawable.del_2_vertical_46_46);
					viewHolder.delOptButton.setVisibility(View.VISIBLE);
					viewHolder.delOptButton
							.setBackgroundResource(R.drawable.btn_red_selector);
					viewHolder.delOptButton.setText(R.string.delete);
					viewHolder.delOptButton.setClickable(true);
				} else {
					viewHolder.delView
							.setImageResource(R.drawable.del_1_horizontal_46_46);
					viewHolder.delOptButton.setVisibility(View.GONE);
					viewHolder.delOptButton
							.setBackgroundResource(R.drawable.btn_back_selector);
					viewHolder.delOptButton.setClickable(true);
					// The delay is divided by 10 for display: for example, a stored delay of 25
					// gives 25.0 / 10 = 2.5, shown as "2.5" followed by the
					// scene_device_delay_miao string. A delay of 0 shows scene_device_delay_time
					// instead.
					int delay = dev.getActionDelay();
					Float f = new Float(delay);
					if (delay == 0) {
						viewHolder.delOptButton
								.setText(R.string.scene_device_delay_time);
					} else {
						viewHolder.delOptButton.setText(f / 10 + ""
								+ getString(R.string.scene_device_delay_miao));
					}
				}

				// 切换删除状态的图标
				viewHolder.delView.setTag(dev);
				viewHolder.delView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						DeviceBean dev = (DeviceBean) v.getTag();
						String s = hs.get(dev.getObjItemId());
						Log.w("scene_debug", "remove btn: " + dev.getObjItemId()
								+ "-" + s);
						// 切换状态
						hs.remove(dev.getObjItemId());
						// Toggles the row: a viewState value becomes deleteState, and deleteState
						// becomes viewState. A missing value also becomes deleteState.
						if (s != null && !s.startsWith(viewState)) {
							hs.put(dev.getObjItemId(), viewState);
						} else {
							hs.put(dev.getObjItemId(), deleteState);
						}
						changeToListViewState();
					}
				});

				// 确认删除按钮
				viewHolder.delOptButton.setTag(dev);
				viewHolder.delOptButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						DeviceBean dev = (DeviceBean) v.getTag();
						// Removes the device only while its row is in delete state. Removal is by
						// object from the shared temporary scene; its hs entry stays until the
						// next refresh rebuilds the map.
						if (hs.get(dev.getObjItemId()).startsWith(deleteState)) {
							Log.w("scene_debug", "btn_arrow_delete: OnClickListener ...");
							// 删除数据
							m_scene.getDeviceList().remove(dev);
							// 刷新列表
							changeToListViewState();
						}
					}
				});
				return convertView;
			}
		};

		m_listview.setAdapter(ba);
		// Does nothing when the service no longer knows the device. Otherwise it opens that device
		// type's editor with the scene's stored command.
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View item,
					int position, long rowid) {

				DeviceBean dev = m_scene.getDeviceList().get(position);
				DeviceBean realdev = m_service.get_device(dev.getObjItemId());
				if (realdev == null) {
					return;
				}
				int deviceType = realdev.getDeviceType();
				Intent intent = getStartActivityIntent(deviceType);
				Bundle b = new Bundle();
 				// getStartActivityIntent returns null for unmapped types, so such rows do nothing
 				// on tap.
 				if (intent != null) {
					// The extras mix live device data (room, status, name) with this scene's
					// stored command (cmd, cmd_data) and the scene id under "Scenemask".
					b.putInt("viewtype", deviceType);
					b.putString("room", realdev.getRoom());
					b.putString("startby", "sceneDeviceEdit");
					b.putString("Devicemask", dev.getObjItemId());
					b.putInt("status", realdev.getStatus());
					b.putString("cmd", dev.getParal());
					b.putIntArray("cmd_data", dev.getParalData());
					b.putString("Scenemask", m_scene.getObjItemId());
					b.putString("title", realdev.getName());
					// The serialized device carries the scene entry's id and command, plus the
					// live device's room, name, learn keys and button groups.
					DeviceBean temp = new DeviceBean();
					temp.setRoom(realdev.getRoom());
					temp.setObjItemId(dev.getObjItemId());
					temp.setParal(dev.getParal());
					temp.setParalData(dev.getParalData());
					temp.setName(realdev.getName());
					temp.setLearnKeyName(realdev.getLearnKeyName());
					temp.setLearnKeyValue(realdev.getLearnKeyValue());
					temp.setBtnGroupList(realdev.getBtnGroupList());
					b.putSerializable("device", temp);
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Maps a device type to its editor screen: for example, 2 opens LightCommon and 38 opens
	 * Aircon_new. Every type from 42 through 52 opens SecurityBooleanSensor, and any type not
	 * listed returns null.
	 */
	private Intent getStartActivityIntent(int deviceType) {
		Intent intent = null;
		if (deviceType == 38) {
			Intent temp = new Intent(this, Aircon_new.class);
			intent = temp;
		} else if (deviceType == 2) {

			intent = new Intent(this, LightCommon.class);

		} else if (deviceType == 3) {

			intent = new Intent(this, LightSeek.class);

		} else if (deviceType == 20) {
			intent = new Intent(this, LightDay.class);
		} else if (deviceType == 40) {
			intent = new Intent(this, LightColor_New.class);
		} else if (deviceType == 4) {
			intent = new Intent(this, CurtainJuanNormalActivity.class);
		} else if (deviceType == 5) {
			intent = new Intent(this, CurtainJuanXCActivity.class);
		} else if (deviceType == 6) {
			intent = new Intent(this, CurtainBaiyeNormalActivity.class);
		} else if (deviceType == 11) {
			intent = new Intent(this, CurtainBaiyeXCActivity.class);
		} else if (deviceType == 7) {

			intent = new Intent(this, TVDeviceOperator.class);

		} else if (deviceType == 8) {
			intent = new Intent(this, DVDDeviceOperator.class);
		} else if (deviceType == 9) {
			intent = new Intent(this, AVDevice_new.class);
		} else if (deviceType == 12) {
			intent = new Intent(this, CurtainKaiHeNormalActivity.class);
		} else if (deviceType == 14) {
			intent = new Intent(this, CurtainKaiHeXCActivity.class);
		} else if (deviceType == 18) {
			intent = new Intent(this, DeviceOutlet.class);
		} else if (deviceType == 29) {
			intent = new Intent(this, PROJDevice_new.class);
		} else if (deviceType == 31) {
			intent = new Intent(this, CurtainWindowNormalActivity.class);
		} else if (deviceType == 32) {
			intent = new Intent(this, CurtainWindowXCActivity.class);
		} else if (deviceType == 33) {
			intent = new Intent(this, ScenceDevice_Heating.class);
		} else if (deviceType == 42
				|| deviceType == 43
				|| deviceType == 44
				|| deviceType == 45
				|| deviceType == 46
				|| deviceType == 47
				|| deviceType == 48
				|| deviceType == 49
				|| deviceType == 50
				|| deviceType == 51
				|| deviceType == 52
			) {
			//各种探测器
			intent = new Intent(this, SecurityBooleanSensor.class);
		} else if (deviceType == 41) {
			intent = new Intent(this, MusicPlay.class);
		}

		return intent;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the temporary scene after returning from a device editor or RoomList. On first
		// start this runs in addition to the refresh in onCreate.
		refresh();
	}

	/**
	 * Only these three message codes are handled, and only for a ScenceBean whose id matches the
	 * current scene, compared case-insensitively. Each stores the bean as the service's temporary
	 * scene. 8197 closes the screen, 8198 refreshes, and 8196 only stores the bean, so m_scene
	 * keeps the old object until the next refresh.
	 */
	@Override
	public void handleExtraMessage(Message msg) {
		//情景更新消息
		if (msg.what == 8197 
				||
				msg.what == 8196
				||
				msg.what == 8198)
		{
			Object obj = msg.obj;
			if (obj != null && obj instanceof ScenceBean) {
				ScenceBean sceneBean = (ScenceBean) obj;
				// Reads m_scene's id, so m_scene must be set by the time such a message arrives.
				if (sceneBean.getObjItemId().equalsIgnoreCase(m_scene.getObjItemId())) {
					// 更新临时情景
					m_service.myTempCreateScenenew = sceneBean;
					if (msg.what == 8197)
					{
						// 退出当前界面
						finish();
					}
					else if(msg.what == 8198)
					{
						refresh();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.editbtn:
			String scenceName = scenceNameEd.getText().toString().trim();
			// Checks run in order: name, then icon image path, then at least one device unless
			// isAllDeviceMode is set. The first failure shows a toast and keeps the screen open.
			if (scenceName == null || scenceName.equals("")) {
				Toast.makeText(this, R.string.scene_name_null,
						Toast.LENGTH_SHORT).show();
			} else if (m_scene.getImagePath() == null || m_scene.getImagePath().equals("")) {
				Toast.makeText(this, R.string.scene_icon_null,
						Toast.LENGTH_SHORT).show();
			}
			else if (m_scene.isAllDeviceMode() || m_scene.getDeviceList().size() != 0)
			{
				if (isEditMode) {
					m_scene.setName(scenceName);
					boolean has = false;
					// In edit mode, a scene whose id is found in DataSet.sceneList is edited. If
					// it is not found, it is given a new id from getSceneMaskArr and added
					// instead.
					for (ScenceBean s : DataSet.sceneList) 
					{
						if (s.getObjItemId().equals(m_scene.getObjItemId())) 
						{
							has = true;
							break;
						}
					}
					if(has)
					{
						//已经有了--走修改逻辑
						m_service.scene_oper_edit(m_scene);
					}
					else
					{
						//生成当前情景的mask
						m_scene.setObjItemId(SceneConstant.getSceneMaskArr(m_scene.getObjItemId()));
						//新的--走添加逻辑
						m_service.scene_oper_add(m_scene);
					}
				} 
				else 
				{
					// 添加新情景
					m_scene.setName(scenceName);
					// A scene created here keeps its "new_created" id when it is added.
					m_service.scene_oper_add(m_scene);
				}
				// 退出界面
				finish();
			}
			else
			{
				Toast.makeText(this, R.string.scene_device_null,
						Toast.LENGTH_SHORT).show();
			}
			break;
		// Toggles between the icon grid and the device list. The background depends on
		// isScenceIconSelected: for example, opening the grid before any icon is picked uses
		// room_icon_add_status_choice_selector, and after a pick it uses room_icon_c_selector.
		case R.id.imgPhoto:
			// 显示图标列表
			if (iconGridView.getVisibility() == View.VISIBLE) {
				// 恢复图标
				iconGridView.setVisibility(View.GONE);
				m_listview.setVisibility(View.VISIBLE);
				int iconResId = R.drawable.room_icon_add_choice_selector;
				if(isScenceIconSelected)
				{
					iconResId = R.drawable.room_icon_selector;
				}
				scenseIcon.setBackgroundResource(iconResId);
			} else {
				// 预览图标
				iconGridView.setVisibility(View.VISIBLE);
				m_listview.setVisibility(View.GONE);
				int iconResId = R.drawable.room_icon_add_status_choice_selector;
				if(isScenceIconSelected)
				{
					iconResId = R.drawable.room_icon_c_selector;
				}
				scenseIcon.setBackgroundResource(iconResId);
			}
			break;
		case R.id.btnAddDevice:
			// Without a scene the icon-missing toast is shown and RoomList is not opened.
			if (m_scene == null) {
				Toast.makeText(this, R.string.scene_icon_null,
						Toast.LENGTH_SHORT).show();
			} else {
				// Before leaving, myTempCreateScene is filled from myTempCreateScenenew through
				// shenCopy.
				m_service.myTempCreateScene = new ScenceBean();
				ScenceBean.shenCopy(m_service.myTempCreateScene, m_service.myTempCreateScenenew);
				Intent intent = new Intent(this, RoomList.class);
				Bundle b = new Bundle();

				// Lists the scene's current device ids in list order, sent as "macString" to
				// RoomList.
				String[] macString = new String[m_scene.getDeviceList().size()];
				for (int j = 0; j < m_scene.getDeviceList().size(); j++) {
					macString[j] = m_scene.getDeviceList().get(j).getObjItemId();
				}
				b.putString("startby", "scene");
				b.putString("Scenemask", m_scene.getObjItemId());
				b.putStringArray("macString", macString);
				intent.putExtras(b);
				startActivity(intent);
			}
			break;
		}

	}

	/**
	 * The grid position indexes scenceNames, and that entry is stored as the image path that the
	 * save check in onClick requires. The big icon is then looked up from that path and the scene
	 * id.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 选中图标
		isScenceIconSelected = true;
		scenseIcon.setBackgroundResource(R.drawable.room_icon_c_selector);
		m_scene.setImagePath(scenceNames[position]);
		// 显示选中的大图标
		scenseIcon.setImageResource(SceneConstant.getSceneBigIconId(
				m_scene.getImagePath(), m_scene.getObjItemId()));
	}

	/**
	 * Supplies one grid cell per scenceIcons entry, showing that image with the label from
	 * sceneNameIds at the same position.
	 */
	private class IconAdapter extends BaseAdapter {

		LayoutInflater li = LayoutInflater.from(ScenceEdit.this);

		public int getCount() {
			int count = scenceIcons.length;
			return count;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		final class ViewHolder {
			ImageView imgView;
			TextView iconName;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = li.inflate(R.layout.scene_photo_item, null);
				viewHolder = new ViewHolder();
				viewHolder.iconName = (TextView) convertView
						.findViewById(R.id.tv_item);
				viewHolder.imgView = (ImageView) convertView
						.findViewById(R.id.iv_item);
				// The holder is stored as the view's plain tag here, while the device list uses
				// the keyed R.id.view_holder tag.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.imgView.setImageResource(scenceIcons[position]);
			viewHolder.iconName.setText(sceneNameIds[position]);
			return convertView;
		}
	}

}
