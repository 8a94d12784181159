/*
 * Drives the screen for creating or editing a scene, which is a named group of devices, each with
 * its own stored command and action delay. onCreate reads the "startby" extra. A value starting
 * with "new" builds an empty ScenceBean, and one starting with "edit" clones the stored scene
 * found by its mask. Either way the working scene is published in m_service.myTempCreateScenenew.
 * refresh() reloads m_scene from that field on every resume, so changes made to the field while
 * another activity is in front appear here. Each list row switches between a view state and a
 * delete state, kept in hs by device id. Save checks the name, icon and devices, then adds or
 * edits the scene through the service.
 */
package com.solmeno.shcp.scence;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.RoomList;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.activity.device.LightColor_yuan;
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
import com.solmeno.shcp.activity.device.media.DVDDevice_new;
import com.solmeno.shcp.activity.device.media.PROJDevice_new;
import com.solmeno.shcp.activity.device.media.TVDevice_new;
import com.solmeno.shcp.activity.device.media.aircon.AirconX_new;
import com.solmeno.shcp.activity.device.media.aircon.Aircon_new;
import com.solmeno.shcp.activity.device.media.music.MusicPlay;
import com.solmeno.shcp.activity.device.secure.SecurityBooleanSensor;
import com.solmeno.shcp.device.DeviceOutlet;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.constants.SceneConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.widget.EditTextFilterWatcher;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.solmeno.shcp.view.ListItemTest;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity that holds the working scene and its device-row states for the whole create or edit
 * session, and takes back icon and per-device delay choices through onActivityResult.
 */
public class ScenceNew extends BroadActivity {
	final int COMMON_DIALOG = 1;
	final int CONNECT_DIALOG = 2;
	/**
	 * Working scene shown and edited by this screen; refresh() may replace it with whatever the
	 * service field holds at that moment.
	 */
	ScenceBean m_scene;
	/**
	 * Scene id used as the scene mask; it stays null until an edit extra or an icon choice sets
	 * it, and the add-device button refuses to run while it is null.
	 */
	String m_scenemask;
	String m_startby;
	CheckBox checkBox;
	private ImageView checkImg;
	private TextView checkText;
	/**
	 * Request code for SceneDeviceDelaySetting; its result is matched in onActivityResult.
	 */
	private static final int actionDelayRequest = 2;
	/**
	 * Row-state markers stored in hs; they are tested with startsWith rather than equals.
	 */
	private static final String viewState = "view_state";
	private static final String deleteState = "delete_state";
	private ListView m_listview;
	/**
	 * Request code for the ScencePhoto icon picker.
	 */
	private static final int imgPhotoRequest = 1;
	/**
	 * Maps each device id to viewState or deleteState, which decides how that row's remove icon
	 * and right-hand button look and act.
	 */
	private HashMap<String, String> hs = new HashMap<String, String>();
	/**
	 * Passes service status messages to the base handler; it is registered only between onResume
	 * and onPause.
	 */
	Handler mhandler = new MsgUpdateHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleSysStatus(ScenceNew.this.mActivity, msg);
		}
	};

	/**
	 * Reloads m_scene from the shared service field, gives any device without a row state the view
	 * state, brings the all-device checkbox in line with the scene, and redraws the list.
	 */
	private void refresh() {
		
		m_scene = m_service.myTempCreateScenenew ;
		for (int i = 0; i < m_scene.getDeviceList().size(); i++) {
			DeviceBean dev = m_scene.getDeviceList().get(i);
			Log.w("fanfan", "onResume " + i + " " + dev.getObjItemId());
			// An existing state is kept and a missing one becomes viewState. For example, a row
			// already in deleteState stays there, while a newly added device starts in viewState.
			String s = (String) hs.get(dev.getObjItemId()) == null ? viewState : (String) hs.get(dev.getObjItemId());
			hs.put(dev.getObjItemId(), s);
		}

		// setChecked fires the checkbox listener when the state changes, which also writes
		// allDeviceMode back and shows or hides the device list.
		if (m_scene.isAllDeviceMode()) {
			checkBox.setChecked(true);
			checkImg.setImageResource(R.drawable.check_50_50);
		} else {
			checkBox.setChecked(false);
			checkImg.setImageResource(R.drawable.uncheck_50_50);
		}
		
		// The list reads m_scene directly, so a notify is enough to show the reloaded scene.
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Detaches this screen's handler so the service does not post to it while it is in the
		// background.
		if (m_service != null)
			m_service.set_activity_handler(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (m_service != null)
			m_service.set_activity_handler(mhandler);
		// Clearing before refresh puts every row back into view state each time the screen returns
		// to the front.
		hs.clear();
		refresh();
	}

	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = ScenceNew.this;
		super.onCreate(savedInstanceState);

		if (m_service == null)
			m_service = ((ShApplication) this.getApplication()).getShService();
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The intent must carry extras with a "startby" value; otherwise the startsWith calls
		// below throw.
		m_startby = bundle.getString("startby");
		// A new scene starts empty and becomes the shared working copy at once.
		if (m_startby.startsWith("new")) {
			m_service.myTempCreateScenenew = null;
			m_scene = new ScenceBean();
			m_service.myTempCreateScenenew = m_scene;
		} else if (m_startby.startsWith("edit")) {
			// Editing needs the "Scenemask" extra. get_scene must find that scene, because clone()
			// is called on its result, and the working copy is that clone.
			m_scenemask = bundle.getString("Scenemask");
			m_service.myTempCreateScenenew = null;
			ScenceBean tmp = m_service.get_scene(m_scenemask);
			m_scene = new ScenceBean();
			m_service.myTempCreateScenenew = m_scene;
			m_service.myTempCreateScenenew = tmp.clone();
			m_scene = m_service.myTempCreateScenenew;
			Log.w("fanfan", "scenenew onCreate name=" + m_scene.getName());
		}
		Log.w("fanfan", "场景名称：" + m_scene.getName() + " 描述符：" + m_scene.getObjItemId());

		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
		setContentView(R.layout.scene_new);

		initHead.initHead(ScenceNew.this, 5);
		TextView tvtitle = (TextView) initHead.getTitle();
		if (m_startby.startsWith("new")) {
			tvtitle.setText(R.string.scene_new);
		} else if (m_startby.startsWith("edit")) {
			tvtitle.setText(R.string.scene_edit);
		}
		// Save checks in order: non-empty name, then a scene id, then either all-device mode or at
		// least one device. Each failure shows its own toast and leaves the screen open.
		Button btnsave = (Button) initHead.getEditBtn();
		btnsave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText etname = (EditText) findViewById(R.id.ETscenename);
				String scenceName = etname.getText().toString().trim();
				// The name is trimmed first, so a name made only of spaces counts as empty.
				if (scenceName == null || scenceName.equals("")) {
					Toast.makeText(ScenceNew.this, R.string.scene_name_null, Toast.LENGTH_SHORT).show();
				} else if (m_scene.getObjItemId() == null || m_scene.getObjItemId().equals("")) {
					Toast.makeText(ScenceNew.this, R.string.scene_icon_null, Toast.LENGTH_SHORT).show();
				} else if (m_scene.isAllDeviceMode() || m_scene.getDeviceList().size() > 0) {
					if (m_startby.startsWith("new")) {
						m_scene.setName(scenceName);
						m_service.scene_oper_add(m_scene);
					} else if (m_startby.startsWith("edit")) {
						m_scene.setName(scenceName);
						boolean has = false;
						// An edited scene counts as existing only if a scene with the same id is
						// still in DataSet.sceneList.
						for (ScenceBean s : DataSet.sceneList) {
							if(s.getObjItemId().equals(m_scene.getObjItemId())){
								has = true;
								break;
							}
						}
						if(has)
							m_service.scene_oper_edit(m_scene);
						else{
							//场景不在列表中时按新场景添加
							m_scene.setObjItemId(SceneConstant.getSceneMaskArr(m_scene.getObjItemId()));
							m_service.scene_oper_add(m_scene);
						}
					}
					// The screen closes only after a save call has been made.
					finish();
				} else
					Toast.makeText(ScenceNew.this, R.string.scene_device_null, Toast.LENGTH_SHORT).show();

			}
		});

		// A new scene defaults to the first icon mask as both image path and id. Setting
		// m_scenemask too means the add-device button works without an icon choice.
		ImageView imgphoto = (ImageView) findViewById(R.id. imgPhoto);
		if (m_startby.startsWith("new")) {
			m_scene.setImagePath(SceneConstant.msceneMaskArr[0]);
			m_scene.setObjItemId(m_scenemask = SceneConstant.msceneMaskArr[0]);
			imgphoto.setBackgroundResource(SceneConstant.msceneBigIconArr[0]);
		} else if (m_startby.startsWith("edit")) {
			imgphoto.setBackgroundResource(SceneConstant.getSceneBigIconId(m_scene.getImagePath(),m_scene.getObjItemId()));
		}
		imgphoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.w("fanfan", "imgphoto onClick!");
				
				Intent intent = new Intent(ScenceNew.this, ScencePhoto.class);
				// The chosen icon comes back in onActivityResult under imgPhotoRequest.
				startActivityForResult(intent, imgPhotoRequest);
				
			}
		});
		EditText etname = (EditText) findViewById(R.id.ETscenename);
		if (m_startby.startsWith("edit")){
			// The text filter watcher is attached only when editing an existing scene.
			etname.addTextChangedListener(new EditTextFilterWatcher(this, 20, etname));
		}
		etname.setText("");
		etname.setText(m_scene.getName());
		
		
		Button btnAddSceneDevice = (Button) findViewById(R.id.btnAddDevice);
		btnAddSceneDevice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before RoomList opens, the working scene is copied into myTempCreateScene with
				// shenCopy. The ids of devices already in the scene are passed as "macString"; for
				// example, a scene with two devices sends an array of their two ids.
				if (m_scenemask != null) {
					
					m_service.myTempCreateScene = null ;
					m_service.myTempCreateScene = new ScenceBean() ;		
					ScenceBean.shenCopy(m_service.myTempCreateScene, m_service.myTempCreateScenenew);
					
					Intent intent = new Intent(ScenceNew.this, RoomList.class);
					Bundle b = new Bundle();
					String[] macString = new String[m_scene.getDeviceList().size()];
					for (int j = 0; j < m_scene.getDeviceList().size(); j++) {
						macString[j] = m_scene.getDeviceList().get(j).getObjItemId();
					}
					b.putString("startby", "scene");
					b.putString("Scenemask", m_scenemask);
					b.putStringArray("macString", macString);
					intent.putExtras(b);
					startActivity(intent);

				} else {
					Toast.makeText(ScenceNew.this, R.string.scene_icon_null, Toast.LENGTH_SHORT).show();
				}

			}
		});

		// 是否允许全部设备
		checkBox = (CheckBox) findViewById(R.id.alldevicemode);
		checkImg = (ImageView) findViewById(R.id.alldevicemodeImg);
		checkText = (TextView) findViewById(R.id.alldevicemodetext);

		// 自定义checkbox点击图片和设置checkbox选中
		checkImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkBox.isChecked()) {
					checkBox.setChecked(false);
					((ImageView) v).setImageResource(R.drawable.uncheck_50_50);
				} else {
					checkBox.setChecked(true);
					((ImageView) v).setImageResource(R.drawable.check_50_50);
				}
			}
		});

		// Keeps allDeviceMode in step with the checkbox. INVISIBLE hides the device list but keeps
		// its space in the layout.
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton cb, boolean isCheck) {
				if (isCheck) {
					m_scene.setAllDeviceMode(true);
					//选中时列表不可见
					findViewById(R.id.scenenew_list).setVisibility(View.INVISIBLE);
				} else if (!isCheck) {
					m_scene.setAllDeviceMode(false);
					findViewById(R.id.scenenew_list).setVisibility(View.VISIBLE);
				}
			}
		});

		// The checkbox itself is always GONE. The all-device image and its label are shown only
		// for new scenes.
		if (m_startby.startsWith("new")) {
			checkBox.setVisibility(View.GONE);
			checkImg.setVisibility(View.VISIBLE);
			checkText.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.GONE);
			checkImg.setVisibility(View.GONE);
			checkText.setVisibility(View.GONE);
		}

		// The single-run option is hidden, but it is still loaded from the scene and writes any
		// change back to it.
		CheckBox singleExec = (CheckBox)findViewById(R.id.singleExec);
		singleExec.setVisibility(View.GONE);
		singleExec.setChecked(m_scene.isSingleExec());
		singleExec.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton cb, boolean isCheck) {
				if (isCheck) {
					m_scene.setSingleExec(true);
				} else if (!isCheck) {
					m_scene.setSingleExec(false);
				}
			}
		});
		
		m_listview = (ListView) findViewById(R.id.scenenew_list);
		// The adapter reads the m_scene field on every call, so it follows refresh() replacing
		// m_scene without needing a new adapter.
		BaseAdapter ba = new BaseAdapter() {
			
			LayoutInflater li;
			@Override
			public int getCount() {
				return m_scene.getDeviceList().size();
			}

			@Override
			public Object getItem(int position) {
				// Items are not looked up through the adapter; the click handler indexes m_scene's
				// device list by position instead.
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public boolean isEnabled(int position) {
				return true;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A row layout is inflated only when no recycled view is passed in.
				if (convertView == null) {
					li = LayoutInflater.from(ScenceNew.this);
					convertView = li.inflate(R.layout.scene_new_list_item, null);
				}
				ImageView ivremove = (ImageView) convertView.findViewById(R.id.btnRemove);

				ImageView iv = (ImageView) convertView.findViewById(R.id.scenenew_item_iv);
				TextView text1 = (TextView) convertView.findViewById(R.id.scenenew_item_tv);
				TextView text2_state = (TextView) convertView.findViewById(R.id.scenenew_item_tv_state);
				Button btn_arrow_delete = (Button) convertView.findViewById(R.id.scenenew_item_arrow_delete);

				DeviceBean dev = m_scene.getDeviceList().get(position);
				// 设备列表中需要动态更新设备状态，因为DataSet中的设备信息是实时的就直接在scene中显示就可以
				
				DeviceBean realdev = m_service.get_device(dev.getObjItemId());

				String devname;
				if(realdev == null)
					devname = dev.getName();
				else 
					devname = realdev.getName();
				int devtype ;
				if(realdev == null)
					devtype = dev.getDeviceType();
				else
					devtype = realdev.getDeviceType();
				// Status and command data always come from the scene entry, because they are what
				// the scene will send, not the device's live state.
				int status = dev.getStatus() ;
				int[] cmddata = dev.getParalData();

				// A throwaway bean combines the live name and type with the scene's command, so
				// the status text describes the scene action.
				DeviceBean tembean = new DeviceBean();
				tembean.setName(devname);
				tembean.setDeviceType(devtype);
				tembean.setStatus(status);
				tembean.setParal(dev.getParal());
				tembean.setParalData(cmddata);

				// A device the service no longer knows, or one that is offline, shows the offline
				// text instead of a status.
				if (realdev == null || !realdev.isOnline()) {
					text2_state.setText(R.string.device_param_outline);
				} else {
					tembean.setBtnGroupList(realdev.getBtnGroupList());
					tembean.setLearnKeyName(realdev.getLearnKeyName());
					text2_state.setText(ListItemTest.displayStatusText(mActivity, tembean,"deviceStatus_scene"));
				}
				iv.setBackgroundResource(DeviceIconConstant.getDeviceIcon(devtype));
				if (devname == null) {
					text1.setText(R.string.dev_none);
				} else {
					text1.setText(devname);
				}
				// This assumes refresh() has seeded an entry for every device in the list; a
				// missing entry would make startsWith throw.
				String s = hs.get(dev.getObjItemId());
				if (s.startsWith(deleteState)) {
					ivremove.setBackgroundResource(R.drawable.del_2_vertical_46_46);
					btn_arrow_delete.setBackgroundResource(R.drawable.btn_red_selector);
					btn_arrow_delete.setText(R.string.delete);
					btn_arrow_delete.setClickable(true);
				} else {
					ivremove.setBackgroundResource(R.drawable.del_1_horizontal_46_46);
					btn_arrow_delete.setBackgroundResource(R.drawable.btn_back_selector);
					btn_arrow_delete.setClickable(true);
					// The delay is stored in tenths of a second, so 25 shows as 2.5 followed by
					// the seconds suffix. Zero shows the default delay label.
					int delay = dev.getActionDelay();
					float f =  new Float(delay) ;

					if(delay == 0){
						btn_arrow_delete.setText(R.string.scene_device_delay_time);
					}else{
						btn_arrow_delete.setText(f/10+getString(R.string.scene_device_delay_miao));
					}
				}

				// The device is stored in the view's tag so each listener knows which row it
				// belongs to, even when rows are recycled.
				ivremove.setTag(dev);
				ivremove.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DeviceBean dev = (DeviceBean) v.getTag();
						String s = hs.get(dev.getObjItemId());
						Log.w("fanfan", "remove btn: " + dev.getObjItemId() + "-" + s);
						hs.remove(dev.getObjItemId());
						// Toggles the row: a null or viewState entry becomes deleteState, and a
						// deleteState entry goes back to viewState.
						if ((s == null || s.startsWith(viewState)) == false)
							hs.put(dev.getObjItemId(), viewState);
						else
							hs.put(dev.getObjItemId(), deleteState);

						changeToListViewState();
					}
				});

				btn_arrow_delete.setTag(dev);
				// In delete state the button removes the device from the working scene, leaving
				// its hs entry in place. Otherwise it opens the delay editor with the current
				// delay, and the result is matched back by device id.
				btn_arrow_delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DeviceBean dev = (DeviceBean) v.getTag();
						if (hs.get(dev.getObjItemId()).startsWith(deleteState)) {
							Log.w("fanfan", "btn_arrow_delete: OnClickListener ...");
							m_scene.getDeviceList().remove(dev);
							changeToListViewState();
						} else {
							Intent intent1 = new Intent(ScenceNew.this, SceneDeviceDelaySetting.class);
							Bundle b = new Bundle();
							b.putInt("time", dev.getActionDelay());
							b.putString("type", "sceneDeviceDelay");
							b.putString("macAdd", dev.getObjItemId());
							intent1.putExtras(b);
							ScenceNew.this.startActivityForResult(intent1, actionDelayRequest);
						}

					}
				});
				
				Log.w("fanfan", "设备："+tembean.getName()+" 类型："+tembean.getDeviceType()+" cmd："+tembean.getParal() +" cmddata："+tembean.getParalData());
				
				return convertView;
			}
		};
		m_listview.setAdapter(ba);
		m_listview.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Opens the device editor for the live device type. A device the service cannot find is
		// ignored, and a type with no matching editor opens nothing.
		m_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				DeviceBean dev = m_scene.getDeviceList().get(position);
				DeviceBean realdev = m_service.get_device(dev.getObjItemId());
				if (realdev == null)
					return;
				Log.w("fanfan","realdev.getDeviceType()="+realdev.getDeviceType());
				Intent intent = null ;
				Bundle b = new Bundle();

				int deviceType = realdev.getDeviceType() ;
				if (deviceType == 1) {
					intent = new Intent(ScenceNew.this, ScenceDeviceAircon.class);
					intent = new Intent(ScenceNew.this, Aircon_new.class);
				} else if (deviceType == 35) {
					intent = new Intent(ScenceNew.this, ScenceDevice_Heating.class);
					intent = new Intent(ScenceNew.this, AirconX_new.class);
				} else if (deviceType == 2) {
					intent = new Intent(ScenceNew.this, LightCommon.class);
				} else if (deviceType == 3) {
					intent = new Intent(ScenceNew.this, LightSeek.class);
				} else if (deviceType == 20) {
					intent = new Intent(ScenceNew.this, LightDay.class);
				} else if (deviceType == 40) {
					intent = new Intent(ScenceNew.this, LightColor_yuan.class);
				} else if (deviceType == 4) {
					intent = new Intent(ScenceNew.this, CurtainJuanNormalActivity.class);
				} else if (deviceType == 5) {
					intent = new Intent(ScenceNew.this, CurtainJuanXCActivity.class);
				} else if (deviceType == 6) {
					intent = new Intent(ScenceNew.this, CurtainBaiyeNormalActivity.class);
				} else if (deviceType == 11) {
					intent = new Intent(ScenceNew.this, CurtainBaiyeXCActivity.class);
				} else if (deviceType == 7) {
					intent = new Intent(ScenceNew.this, TVDevice_new.class);
				} else if (deviceType == 8) {
					intent = new Intent(ScenceNew.this, DVDDevice_new.class);
				} else if (deviceType == 9) {
					intent = new Intent(ScenceNew.this, AVDevice_new.class);
				} else if (deviceType == 12) {
					intent = new Intent(ScenceNew.this, CurtainKaiHeNormalActivity.class);
				} else if (deviceType == 14) {
					intent = new Intent(ScenceNew.this, CurtainKaiHeXCActivity.class);
				} else if (deviceType == 18) {
					intent = new Intent(ScenceNew.this, DeviceOutlet.class);
				} else if (deviceType == 29) {
					intent = new Intent(ScenceNew.this, PROJDevice_new.class);
				} else if (deviceType == 31) {
					intent = new Intent(ScenceNew.this, CurtainWindowNormalActivity.class);
				} else if (deviceType == 32) {
					intent = new Intent(ScenceNew.this, CurtainWindowXCActivity.class);
				} else if (deviceType == 33) {
					intent = new Intent(ScenceNew.this, ScenceDevice_Heating.class);
				} else if (deviceType == 42) {
					intent = new Intent(ScenceNew.this, SecurityBooleanSensor.class);
				} else if (deviceType == 43) {
					intent = new Intent(ScenceNew.this, SecurityBooleanSensor.class);
				} else if (deviceType == 44) {
					intent = new Intent(ScenceNew.this, SecurityBooleanSensor.class);
				} else if (deviceType == 45) {
					intent = new Intent(ScenceNew.this, SecurityBooleanSensor.class);
				} else if (deviceType == 46) {
					intent = new Intent(ScenceNew.this, SecurityBooleanSensor.class);
				} else if (deviceType == 47) {
					intent = new Intent(ScenceNew.this, SecurityBooleanSensor.class);
				} else if (deviceType == 48) {
					intent = new Intent(ScenceNew.this, SecurityBooleanSensor.class);
				} else if (deviceType == 49) {
					intent = new Intent(ScenceNew.this, SecurityBooleanSensor.class);
				} else if (deviceType == 50) {
					intent = new Intent(ScenceNew.this, SecurityBooleanSensor.class);
				} else if (deviceType == 51) {
					intent = new Intent(ScenceNew.this, SecurityBooleanSensor.class);
				} else if (deviceType == 52) {
					intent = new Intent(ScenceNew.this, SecurityBooleanSensor.class);
				} else if (deviceType == 41) {
					intent = new Intent(ScenceNew.this, MusicPlay.class);
				}
				
				// The command and its data come from the scene entry, while room, status and name
				// come from the live device.
				if (intent != null){
					b.putInt("viewtype", deviceType);
					b.putString("room", realdev.getRoom());
					b.putString("startby", "sceneDeviceEdit");
					b.putString("Devicemask", dev.getObjItemId());
					b.putInt("status", realdev.getStatus());
					b.putString("cmd", dev.getParal());
					b.putIntArray("cmd_data", dev.getParalData());
					b.putString("Scenemask", m_scenemask);
					b.putString("title", realdev.getName());
					//采用临时对象来传递下一个界面的参数
					DeviceBean temp = new DeviceBean() ;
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
					Log.w("fanfan","SceneDeviceList"+m_scenemask+" cmd="+dev.getParal()+" cmd_data="+dev.getParalData());
					ScenceNew.this.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Redraws the list so row states and device removals show up.
	 */
	void  changeToListViewState() {
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}

	/**
	 * Deletes the device from the stored scene through the service, using m_scenemask and the
	 * device id taken from the view's tag, then redraws the list.
	 */
	void deleteSceneDevice(View v) {
		DeviceBean dev = (DeviceBean) v.getTag();
		m_service.delete_scenedevice(m_scenemask, dev.getObjItemId());
		boolean se = m_service.isConnected;
		
		changeToListViewState() ;
		
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.w("fanfan","SceneNew onActivityResult ("+requestCode+":"+resultCode+") RESULT_OK="+RESULT_OK);
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == imgPhotoRequest) {
			if (resultCode == RESULT_OK) {
				// With RESULT_OK, data must carry a "Scenemask" extra. The scene id is taken from
				// the icon only when no id exists yet; otherwise only the image path changes.
				String sceneIcon = data.getExtras().getString("Scenemask");

				if (m_scenemask == null)
					m_scene.setObjItemId(m_scenemask = sceneIcon);
				m_scene.setImagePath(sceneIcon);
				ImageView imgphoto = (ImageView) findViewById(R.id.imgPhoto);
				imgphoto.setBackgroundResource(SceneConstant.getSceneBigIconId(m_scene.getImagePath(), m_scenemask));
			}
		}else if(requestCode == actionDelayRequest){
			if (resultCode == RESULT_OK) {
               String macAddr = null;
			   int delay = 0;
			   Bundle bundle = data.getExtras();
               // Every device entry whose id equals the returned macAddr gets the new delay. The
               // result must include macAddr, or equals throws.
               delay = bundle.getInt("delay");
               macAddr = bundle.getString("macAddr");
               ArrayList<DeviceBean> devList = m_scene.getDeviceList();
               for (DeviceBean deviceBean : devList) {
				       if(macAddr.equals(deviceBean.getObjItemId())){
				    	     deviceBean.setActionDelay(delay);
				       }
			   }
				BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
				ba.notifyDataSetChanged();
		   }
		}
	}
	
	
	/**
	 * Closes this screen through the activity manager when the service no longer holds a scene
	 * with m_scenemask. refresh() still runs afterwards, and because hs is not cleared here, rows
	 * in delete state keep that state.
	 */
	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		ScenceBean tmp = m_service.get_scene(m_scenemask);
    	if (tmp == null) 
    	{
    		mShActivityManager.popActivity(mActivity);
    	}
		refresh();
	}
    
}
