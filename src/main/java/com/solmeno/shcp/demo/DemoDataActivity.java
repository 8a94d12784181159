/*
 * Lists the saved demo data sets, found as directories under the app's databases folder whose
 * names contain ActivityManege.demoDataDir_filter, and lets the user import, delete or (in demo
 * mode) reset them. onResume rebuilds dataSetList and the hs per-name state map, and the anonymous
 * adapter draws each row from those two. Importing goes through read_DataSet: it points
 * ActivityManege.fileWriteTo at the chosen directory, asks for confirmation, then runs the Pull
 * parsers into the five bean lists. When mainStation is true, mhandler then replays the parsed
 * data to m_service in timed stages while a progress dialog animates.
 */
package com.solmeno.shcp.demo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.bean.TimerBean;
import com.solmeno.shcp.libs.bean.UserBean;
import com.solmeno.shcp.libs.constants.ActivityManege;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.demo.DemoDataParser;
import com.solmeno.shcp.libs.demo.PullDevConfigParser;
import com.solmeno.shcp.libs.demo.PullDeviceNameParser;
import com.solmeno.shcp.libs.demo.PullDeviceParser;
import com.solmeno.shcp.libs.demo.PullFavoritesParser;
import com.solmeno.shcp.libs.demo.PullRoomParser;
import com.solmeno.shcp.libs.demo.PullScenceParser;
import com.solmeno.shcp.libs.demo.PullTimerParser;
import com.solmeno.shcp.libs.demo.PullUsersParser;
import com.solmeno.shcp.libs.util.Convertion;
import com.lanratra.shcp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

public class DemoDataActivity extends BroadActivity {
	private ListView m_listview;
	/**
	 * Values kept in hs per set name: viewState hides the row's delete button and deleteState
	 * shows it.
	 */
	private final static String viewState = "view_state";
	private final static String deleteState = "delete_state";
	public void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		resId = R.layout.demo_dataset_list;
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(resId);
		initHead.initHead(mActivity, 41);
		Button newBtn = initHead.getEditBtn();
		// Outside demo mode the button is only hidden; its click listener below is still attached.
		if (!ActivityManege.isDemoMode) {
			newBtn.setVisibility(View.INVISIBLE);
		}
		newBtn.setText(R.string.demo_data_newset);
		newBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//创建 数据保存 Activity
				Intent intent = new Intent(mActivity, DemoSaveDataActivity.class);
				Bundle b = new Bundle();
				// The save screen receives the names currently listed.
				b.putStringArrayList("dataSetList", dataSetList);  
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		m_listview = (ListView) findViewById(R.id.scenelist_edit);
		// getItem and getItemId carry no data; rows are tied to dataSetList only by position, and
		// each button gets its set name through its tag.
		BaseAdapter ba = new BaseAdapter() {
			LayoutInflater li;
			@Override
			public int getCount() {
				return dataSetList.size();
			}
			public Object getItem(int position) {
				return null;
			}
			public long getItemId(int position) {
				return 0;
			}
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					li = LayoutInflater.from(mActivity);
					convertView = li.inflate(R.layout.demo_dataset_list_item, null);
				}
				ImageView btnremove = (ImageView) convertView.findViewById(R.id.btnRemove);
				ImageView iv = (ImageView) convertView.findViewById(R.id.scenelist_edit_item_iv);
				TextView btn = (TextView) convertView.findViewById(R.id.scenelist_edit_item_tv);
				Button importBtn = (Button) convertView.findViewById(R.id.demo_data_item_import);
				Button deleteBtn = (Button) convertView.findViewById(R.id.demo_data_item_delete);
				iv.setBackgroundResource(R.drawable.solmeno_msg);
				String one = dataSetList.get(position);
				// In demo mode, row 0 is the "clear cache" entry that onResume inserts, so it gets
				// no remove toggle, and the import button is hidden on every row. Outside demo
				// mode, only the import button is usable.
				if (ActivityManege.isDemoMode) {
					importBtn.setVisibility(View.GONE);
					if (position == 0) {
						btnremove.setVisibility(View.GONE);
					} else {
						btnremove.setVisibility(View.VISIBLE);
					}
				} else {
					btnremove.setVisibility(View.GONE);
				}
				// Tags are reset on every getView call, so listeners on recycled views act on the
				// name now shown.
				btnremove.setTag(one);
				btnremove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.w("shcpdemo", "btnremove: OnClickListener ..." );
						String name = (String) v.getTag();
						String s = hs.get(name);
						// Toggles the row's state: null or viewState becomes deleteState, and
						// deleteState becomes viewState. Redrawing the list then shows or hides
						// the delete button.
						if (s != null && !s.startsWith(viewState)) {
							hs.put(name, viewState);
						} else {
							hs.put(name, deleteState);
						}
						BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
						ba.notifyDataSetChanged();

					}
				});
				// A name with no entry in hs is drawn like viewState.
				String s = hs.get(one);
				if (s == null || s.startsWith(viewState)) {
					deleteBtn.setVisibility(View.GONE);
					btnremove.setBackgroundResource(R.drawable.btn_remove_horizontal);
				} else {
					deleteBtn.setVisibility(View.VISIBLE);
					btnremove.setBackgroundResource(R.drawable.btn_remove_vertical);
				}
				importBtn.setTag(one);
				importBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The import button marks this as a main-station import. read_DataSet then
						// requires empty local data, and after parsing it pushes the result to
						// m_service.
						mainStation = true;
						read_DataSet((String) v.getTag());
					}
				});
				deleteBtn.setTag(one);
				deleteBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String setName = (String) v.getTag();
						// The break right after remove ends the for-each before its iterator can
						// hit the changed list and throw ConcurrentModificationException. Only the
						// first matching name is removed.
						for (String name : dataSetList) {
							if (name.equals(setName)) {
								dataSetList.remove(name);
								break;
							}
						}
						// The list entry, the directory on disk and the hs state are all dropped
						// before the redraw.
						delect_DataSet(setName);
						hs.remove(setName);
						BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
						ba.notifyDataSetChanged();
					}
				});
				btn.setText(one);
				return convertView;
			}
		};
		m_listview.setAdapter(ba);
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.w("shcpdemo", "m_listview setOnItemClickListener clicked!" );
				RelativeLayout ll = (RelativeLayout) view;
				ImageView childAt = (ImageView) ll.getChildAt(0);
				ImageView childAt1 = (ImageView) ll.getChildAt(1);
				TextView childAt2 = (TextView) ll.getChildAt(2);
				String one = dataSetList.get(position);
				// Item clicks do nothing outside demo mode. Position 0 is the reset entry; any
				// other row imports without the main-station check or the push to m_service.
				if (ActivityManege.isDemoMode) {
					if (position == 0) {//恢复默认数据
						clear_cache_data();
					} else {
						mainStation = false;
						read_DataSet(one);
					}
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The list is rebuilt from the directory on every resume, so it reflects sets created or
		// removed while another screen was shown.
		dataSetList.clear();
		if (ActivityManege.isDemoMode) {
			dataSetList.add(getString(R.string.demo_data_cache_clear));
		}
		String dirname = "/data/data/com.lanratra.shcp/databases/";
		File file = new File(dirname);
		if (file != null && file.isDirectory()) {
			File[] fileArray = file.listFiles();
			if (fileArray != null && fileArray.length != 0) {
				for (int i = 0; i < fileArray.length; i++) {
					String name = fileArray[i].getName();
					// For example, a directory named "home" + filter is listed as "home". replace
					// strips every occurrence of the filter, and the default set's directory is
					// never listed.
					if (fileArray[i].isDirectory()
							&& name.indexOf(ActivityManege.demoDataDir_filter) != -1) {
						name = name.replace(ActivityManege.demoDataDir_filter, "");
						if (!ActivityManege.demoDataDir_default.equals(name)) {
							dataSetList.add(name);
							// Every listed set starts in viewState, which closes any delete button
							// left open.
							hs.put(name, viewState);
						}
					}
				}
			}
		}
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	ProgressDialog xh_pDialog;

	private void read_DataSet(String dirname) {
		// Both globals are overwritten before the existence check, so they change even when the
		// directory is missing and no dialog appears.
		ActivityManege.demoDataDir = dirname;
		ActivityManege.fileWriteTo = "/data/data/com.lanratra.shcp/databases/"
				+ ActivityManege.demoDataDir
				+ ActivityManege.demoDataDir_filter;
		File file = new File(ActivityManege.fileWriteTo);
		if (file.exists() && file.isDirectory()) {
			final String tipStr;
			int tip;
			// A main-station import is refused if roomlist, sceneList or timerList already hold
			// data; demoDeviceList and userList are not checked. It parses into fresh lists.
			if (mainStation) {//如果是主站，先判断数据是否为空
				if (DataSet.roomlist.size() > 0 || DataSet.sceneList.size() > 0
						|| DataSet.timerList.size() > 0) {
					Toast.makeText(mActivity, R.string.demo_data_not_init, Toast.LENGTH_SHORT).show();
					return;
				}
				roomList = new ArrayList<RoomBean>();
				devNameList = new ArrayList<DeviceBean>();
				sceneList = new ArrayList<ScenceBean>();
				timerList = new ArrayList<TimerBean>();
				userList = new ArrayList<UserBean>();
				tip = R.string.demo_data_preview_replace_remote;
			} else {//非主站不用检测数据，直接用需要的数据覆盖掉本地数据库数据库
				// Here the fields become aliases of the DataSet lists, so the parsers fill the
				// shared global lists directly.
				roomList = DataSet.roomlist;
				devNameList = DataSet.demoDeviceList;
				sceneList = DataSet.sceneList;
				timerList = DataSet.timerList;
				userList = DataSet.userList;
				tip = R.string.demo_data_preview_replace_local;
			}
			// The set's name is formatted into the localized prompt.
			tipStr = String.format(getString(tip), dirname);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.demo_data_preview_replace_prompt);
			builder.setMessage(tipStr);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Copies taken before parsing let restoreOnParseError put back the earlier
					// contents. In non-main mode these are the DataSet lists, because the fields
					// alias them.
					ArrayList<RoomBean> oldRooms = new ArrayList<RoomBean>(roomList);
					ArrayList<DeviceBean> oldDevNames = new ArrayList<DeviceBean>(devNameList);
					ArrayList<ScenceBean> oldScenes = new ArrayList<ScenceBean>(sceneList);
					ArrayList<TimerBean> oldTimers = new ArrayList<TimerBean>(timerList);
					ArrayList<UserBean> oldUsers = new ArrayList<UserBean>(userList);
					try {
						// Three parsers fill roomList in turn: rooms, then their devices, then
						// device config. The favorites parser is given no list to fill.
						DemoDataParser parser = new PullRoomParser();
						parser.parse(m_service, roomList);
						parser = new PullDeviceParser();
						parser.parse(m_service, roomList);
						parser  = new PullDevConfigParser();
						parser.parse(m_service, roomList);
						parser = new PullDeviceNameParser();
						parser.parse(m_service, devNameList);
						parser = new PullScenceParser();
						parser.parse(m_service, sceneList);
						parser  = new PullTimerParser();
						parser.parse(m_service, timerList);
						parser = new PullFavoritesParser();
						parser.parse(m_service, null);
						parser = new PullUsersParser();
						parser.parse(m_service, userList);
						if (mainStation) {
							showProgress();
							// The import to m_service begins only in main-station mode, 300 ms
							// later, with the room stage.
							mhandler.sendEmptyMessageDelayed(msgWhat_import_room, 300);
						}
					} catch (FileNotFoundException e) {
						// Failures are printed, the lists restored and the user told. Parsers after
						// the failing one do not run, and no import starts.
						e.printStackTrace();
						restoreOnParseError(e, oldRooms, oldDevNames, oldScenes, oldTimers, oldUsers);
					} catch (Exception e) {
						e.printStackTrace();
						restoreOnParseError(e, oldRooms, oldDevNames, oldScenes, oldTimers, oldUsers);
					}
				}
			});
			builder.setCancelable(false);
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
		}
	}

	/**
	 * Resets demo data once the user confirms by clearing the global DataSet lists and this
	 * activity's lists. After a non-main import both refer to the same lists, so the second clear
	 * has nothing left to remove.
	 */
	private void clear_cache_data() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.demo_data_preview_replace_prompt);
		builder.setMessage(R.string.demo_data_clear_ok);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DataSet.roomlist.clear();
				DataSet.demoDeviceList.clear();
				DataSet.sceneList.clear();
				DataSet.timerList.clear();
				DataSet.userList.clear();
				roomList.clear();
				devNameList.clear();
				sceneList.clear();
				timerList.clear();
				userList.clear();
			}
		});
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	/**
	 * Lists are refilled in place with clear and addAll rather than reassigned, so an alias to a
	 * DataSet list stays intact. The exception text is shown to the user.
	 */
	private void restoreOnParseError(Exception e, ArrayList<RoomBean> rooms, ArrayList<DeviceBean> devNames,
			ArrayList<ScenceBean> scenes, ArrayList<TimerBean> timers, ArrayList<UserBean> users) {
		roomList.clear();
		roomList.addAll(rooms);
		devNameList.clear();
		devNameList.addAll(devNames);
		sceneList.clear();
		sceneList.addAll(scenes);
		timerList.clear();
		timerList.addAll(timers);
		userList.clear();
		userList.addAll(users);
		Toast.makeText(mActivity, e.toString(), Toast.LENGTH_LONG).show();
	}

	/**
	 * Only the directory's direct children are deleted. File.delete returns false without throwing
	 * for a non-empty directory, in which case that entry or the set directory stays on disk.
	 */
	private void delect_DataSet(String setName) {
		String dirname = "/data/data/com.lanratra.shcp/databases/" + setName + ActivityManege.demoDataDir_filter;
		File file = new File(dirname);
		if (file.exists() && file.isDirectory()) {
			File[] fileArray = file.listFiles();
			if (fileArray != null && fileArray.length != 0) {
				for (int i = 0; i < fileArray.length; i++) {
					fileArray[i].delete();
				}
			}
			file.delete();
		}
	}
	ArrayList<RoomBean> roomList = new ArrayList<RoomBean>();
	ArrayList<ScenceBean> sceneList = new ArrayList<ScenceBean>();
	ArrayList<TimerBean> timerList = new ArrayList<TimerBean>();
	ArrayList<UserBean> userList = new ArrayList<UserBean>();
	ArrayList<DeviceBean> devNameList = new ArrayList<DeviceBean>();
	ArrayList<String> dataSetList = new ArrayList<String>();
	/**
	 * Set by the import button (true) or by a row click (false) just before read_DataSet runs; it
	 * decides both the empty-data check and whether mhandler runs.
	 */
	private boolean mainStation = false;
	/**
	 * Must be called before the first msgWhat_import_go message, since that handler case uses
	 * xh_pDialog without a null check.
	 */
	private void showProgress() {
		xh_pDialog = new ProgressDialog(this);
		// 设置setProgressStyle属性可以设置风格为圆形,条形
		xh_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		xh_pDialog.setTitle("提示");
		xh_pDialog.setMessage("数据导入中...");
		xh_pDialog.setIndeterminate(false);
		xh_pDialog.setProgress(100);
		xh_pDialog.setCancelable(false);
		xh_pDialog.setProgress(0);
		xh_pDialog.show();
	}
	/**
	 * gotoProgress is the target each stage sets; progress is the value shown, stepped up by one
	 * on each go message.
	 */
	int gotoProgress = 0;
	int progress = 0;
	/**
	 * Message codes for mhandler. Each stage schedules the next 500 ms later, so the run order is
	 * room, devConfig, scene, emitter_setting, devName, timer, which is not the numeric order.
	 */
	int msgWhat_import_room = 1;
	int msgWhat_import_devConfig = 2;
	int msgWhat_import_devName = 3;
	int msgWhat_import_scene = 4;
	int msgWhat_import_emitter_setting = 5;
	int msgWhat_import_timer = 6;
	int msgWhat_import_go = 7;
	int msgWhat_import_stop = 8;
	/**
	 * Per-set row state keyed by set name, holding viewState or deleteState.
	 */
	private HashMap<String, String> hs = new HashMap<String, String>();
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == msgWhat_import_room) {
				for (RoomBean room : roomList) {
					Log.v("shcpdemo", "room_oper_add-- room.getName():" + room.getName() + " room.getObjItemId():" + room.getObjItemId());
					m_service.room_oper_add(room.getName(), room.getImagePath(), room.getObjItemId());
				}
				// progress is reset to 0 only here, at the start of a run.
				progress = 0;
				gotoProgress = 10;
				mhandler.sendEmptyMessage(msgWhat_import_go);
				mhandler.sendEmptyMessageDelayed(msgWhat_import_devConfig, 500);
			} else if (msg.what == msgWhat_import_devConfig) {
				for (RoomBean room : roomList) {
					ArrayList<DeviceBean> deviceList = room.getConfiglist();
					for (DeviceBean deviceBean : deviceList) {
						Log.v("shcpdemo", "device_config_exe-- " + deviceBean.getObjItemId() + " getRoom:" + deviceBean.getRoom() + " devName:" + deviceBean.getName());
						m_service.device_config_exe(deviceBean.getObjItemId(), deviceBean.getName(), deviceBean.getRoom(), deviceBean.getDeviceFunc(), deviceBean.getMaxChannel(), deviceBean.getDeviceNum(), deviceBean.getMultiChannel());
					}
				}
				gotoProgress = 30;
				mhandler.sendEmptyMessage(msgWhat_import_go);
				mhandler.sendEmptyMessageDelayed(msgWhat_import_scene, 500);
			} else if (msg.what == msgWhat_import_scene) {
				for (ScenceBean sence : sceneList){
					Log.v("shcpdemo","scene_oper_add-- " + sence.getObjItemId() + " name:" + sence.getName());
					m_service.scene_oper_add(sence);
				}
				gotoProgress = 65;
				mhandler.sendEmptyMessage(msgWhat_import_go);
				mhandler.sendEmptyMessageDelayed(msgWhat_import_emitter_setting, 500);
			} else if (msg.what == msgWhat_import_emitter_setting) {
				for (RoomBean room : roomList) {
					ArrayList<DeviceBean> deviceList = room.getEmitterlist();
					for (DeviceBean deviceBean : deviceList) {
						// Type-16 devices are sent two byte arrays, split at the first 0x3a value
						// in their parameters. For example, [1,2,0x3a,5] gives s=[1,2] and ss=[5].
						// If there is no 0x3a, nothing is sent for that device.
						if (DeviceBean.filterDeviceBigType(deviceBean.getDeviceDesc()) == 16) {
							int[] paramdata = deviceBean.getParalData();
							// split the parameters at the ':' separator
							for (int i = 0; i < paramdata.length; i++) {
								if (paramdata[i] == 0x3a) {
									int[] s = new int[i];
									System.arraycopy(paramdata, 0, s, 0, i);
									int[] ss = new int[paramdata.length - i - 1];
									System.arraycopy(paramdata, i+1, ss, 0, ss.length);
									m_service.device_emitter_setting(deviceBean.getObjItemId(), "random-scene-set", new Convertion().convertionToByte(s), new Convertion().convertionToByte(ss));
									break;
								}
							}
						} else {
							// All other devices send their parameter array unsplit.
							m_service.device_cmd_exe(deviceBean.getObjItemId(), "random-device-set", deviceBean.getParalData());
						}
						Log.v("shcpdemo","msgWhat_import_emitter_setting-- " + deviceBean.getObjItemId() + " getRoom:" + deviceBean.getRoom() + " devName:" + deviceBean.getName());
					}
				}
				gotoProgress = 80;
				mhandler.sendEmptyMessage(msgWhat_import_go);
				mhandler.sendEmptyMessageDelayed(msgWhat_import_devName, 500);
			} else if (msg.what == msgWhat_import_devName) {
				for (RoomBean room : roomList) {
					ArrayList<DeviceBean> configList = room.getConfiglist();
					for (DeviceBean deviceBean : configList) {
						String mac = deviceBean.getObjItemId();
						for (DeviceBean device : devNameList) {
							// Names are matched on the first 16 characters of the devNameList id.
							// Any id shorter than 16 characters makes substring throw. Each config
							// device that starts with that prefix triggers one rename, using the
							// devNameList id.
							String realMac = device.getObjItemId().substring(0,16);
							if (mac.startsWith(realMac)) {
								Log.v("shcpdemo", "device_config_exe-- " + mac + " devName:" + device.getName());
								m_service.dev_update_name(device.getObjItemId(),device.getName());
							}
						}
					}
				}
				gotoProgress = 90;
				mhandler.sendEmptyMessage(msgWhat_import_go);
				mhandler.sendEmptyMessageDelayed(msgWhat_import_timer, 500);
			} else if (msg.what == msgWhat_import_timer) {
				// Every timer still in the global list is deleted by mask before the parsed timers
				// are added. read_DataSet refuses a main-station import while DataSet.timerList is
				// non-empty, so this loop deletes only timers added since that check.
				for (TimerBean timer : DataSet.timerList){
					Log.v("shcpdemo","timer_oper_del-- " + timer.getTimermask() + " name:" + timer.getTimername());
					m_service.timer_oper_del(timer.getTimermask());
				}
				for (TimerBean timer : timerList){
					Log.v("shcpdemo","timer_oper_add2-- " + timer.getTimermask() + " name:" + timer.getTimername());
					m_service.timer_oper_add2(timer);
				}
				gotoProgress = 100;
				mhandler.sendEmptyMessage(msgWhat_import_go);
			} else if (msg.what == msgWhat_import_go) {
				// Each tick shows the current value, adds one and reschedules itself 15 ms later
				// until it passes the stage target. For example, going from 0 to 10 takes 11
				// ticks, about 165 ms.
				if (progress <= gotoProgress) {
					xh_pDialog.setProgress(progress++);
					mhandler.sendEmptyMessageDelayed(msgWhat_import_go, 15);
				}
				// Only the timer stage sets the target to 100, so the completion text and the
				// dismiss one second later follow the last stage.
				if (progress >= 100) {
					xh_pDialog.setMessage("导入完成");
					mhandler.sendEmptyMessageDelayed(msgWhat_import_stop, 1000);
				}
			} else if (msg.what == msgWhat_import_stop) {
				xh_pDialog.dismiss();
			}
		};
	};
}
