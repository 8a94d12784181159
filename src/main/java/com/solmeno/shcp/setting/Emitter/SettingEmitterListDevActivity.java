/*
 * Lists devices so the user can pick one; the chosen device's id is returned to the caller under
 * "devicemask". initDataInfo rebuilds mDeviceInfoList from DataSet.roomlist: it keeps one room or
 * all rooms, filters by a one-character subtype taken from the "devMask" extra, and sorts the
 * result. It runs in onCreate, onResume, on a device-added message and in reloadUpdate. mhandler
 * is registered in onResume and cleared in onPause, so device removals and updates are applied to
 * the list only while the screen is in front.
 */
package com.solmeno.shcp.setting.Emitter;

import android.app.Activity;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class SettingEmitterListDevActivity extends BroadActivity implements View.OnClickListener {

	private Button mBtnLeft;
	private Button mBtnRight;
	private TextView mTitleTv;
	private RelativeLayout mTitleBar;
	private ListView mListView;
	private BaseAdapter bAdapter;

	private String mStartBy;
	private boolean[] mDevMulFlags;
	private int mTotalSceneNum;
	private String[] m_sceneItems;

	private ArrayList<DeviceBean> mDeviceInfoList = new ArrayList<DeviceBean>();
	private String mDevMask;
	private boolean mIsSelect = false;
	private String selectDevMac;
	private int mSelectNum =-1;
	private String deviceName ="";
	/**
	 * handleSysStatus runs first for every message, before the device cases below.
	 */
	Handler mhandler = new MsgUpdateHandler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleSysStatus(mActivity, msg);
			Log.w("fanfan", "MMI mTopActivityHandler DeviceCommonLight=0x"
					+ Integer.toHexString(msg.what));
			// 8194: device deleted, 8193: device added, 8195: device updated
			if (msg.what == 8194
					|| msg.what == 8193
					|| msg.what == 8195) {
				DeviceBean dd = (DeviceBean) msg.obj;
				// A removed device is dropped by id; only the first match is removed before the
				// method returns.
				if (msg.what == 8194) {
					DeviceBean dev;
					for (int i = 0; i < mDeviceInfoList.size(); i++) {
						dev = mDeviceInfoList.get(i);
						if (dev.getObjItemId().equals(dd.getObjItemId())) {
							mDeviceInfoList.remove(i);
							bAdapter.notifyDataSetChanged();
							return;
						}
					}
				} else if (msg.what == 8193) {
					// An added device triggers a full rebuild, because whether and where it
					// appears depends on the room filter, the subtype filter and the sort.
					initDataInfo();
					bAdapter.notifyDataSetChanged();
				} else if (msg.what == 8195) {
					DeviceBean dev;
					for (int i = 0; i < mDeviceInfoList.size(); i++) {
						dev = mDeviceInfoList.get(i);
						if (dev.getObjItemId().equals(dd.getObjItemId())) {
							// An updated device replaces the entry in place with the received
							// bean, keeping its list position.
							mDeviceInfoList.set(i, dd);
							bAdapter.notifyDataSetChanged();
							return;
						}
					}
				}
			}
		}
		
	};
	@Override
	protected void onPause() {
		super.onPause();
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_service.set_activity_handler(mhandler);
		// The list is rebuilt on every resume; bAdapter exists here because onCreate has already
		// run initDapter.
		initDataInfo();
		initTitleBar();
		bAdapter.notifyDataSetChanged();
	}
	@Override
	/** Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		// m_service is fetched from the application before super.onCreate.
		m_service = ((ShApplication) getApplication()).getShService();
		Log.w("setting", "MMI activity onCreate=" + this);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.emitter_view);
		initDataInfo();
		initTitleBar();
		// The adapter is created after initDataInfo, so the list is already filled when the
		// adapter is first attached.
		initDapter();
	}
	/**
	 * Reads the intent extras on every call, so repeated calls rebuild the same filter over the
	 * current room data.
	 */
	private void initDataInfo(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String devroom = bundle.getString("devRoom");
		String devmask = bundle.getString("devMask");
		deviceName = bundle.getString("devName");
		selectDevMac = bundle.getString("smac");
		bundle.getInt("devType");
		// Keeps the single character at index 13 of "devMask" (it must be at least 14 characters
		// long). If that character is "1", the subtype is "C"; otherwise it is "L".
		devmask = devmask.substring(13,14);
		String subDev = "L";
		Log.w("setting", "devmask --"+devmask);
		if(devmask.equals("1")){
			subDev = "C";
		}
		
		mDeviceInfoList = new ArrayList<DeviceBean>();

		ArrayList<RoomBean> roomlist = DataSet.roomlist;
		ArrayList<DeviceBean> allDeviceInfoList = new ArrayList<DeviceBean>();
		int i;
		// A null room or "roomx" means all rooms; otherwise only the first room with a matching id
		// contributes devices.
		if (devroom != null && !devroom.equals("roomx")) {
			for (i = 0; i < roomlist.size(); i++) {
				RoomBean room = roomlist.get(i);
				if (devroom.equals(room.getObjItemId())) {
					allDeviceInfoList.addAll(room.getDevicelist());
					break;
				}
			}
		} else {
			for (i = 0; i < roomlist.size(); i++) {
				RoomBean room = roomlist.get(i);
				allDeviceInfoList.addAll(room.getDevicelist());
					
			}

		}
		for (i = 0; i < allDeviceInfoList.size(); i++) {
			
			DeviceBean device = (DeviceBean) allDeviceInfoList.get(i);
			// A device is kept when character 10 of its description equals the subtype, ignoring
			// case. For example, with subtype "C", a description whose index 10 is 'c' passes.
			if((device.getDeviceDesc().substring(10,11)).equalsIgnoreCase(subDev))	{
					mDeviceInfoList.add(device);
			}
		}
		// The filtered list is ordered by ListViewItemSort.itemSort before display.
		ListViewItemSort.itemSort(mDeviceInfoList);
	}
	
	private void initDapter() {
		mListView = (ListView) findViewById(R.id.time_scene_list);
		bAdapter = new BaseAdapter() {
			LayoutInflater inflater = LayoutInflater
					.from(SettingEmitterListDevActivity.this);

			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.emitter_item_list,
							null);
				}

				final ImageView iv = (ImageView) convertView
						.findViewById(R.id.time_scene_photo);
				final TextView tView = (TextView) convertView
						.findViewById(R.id.time_scene_name);
				final CheckBox checkBox = (CheckBox) convertView
						.findViewById(R.id.checkbox_scencedevice);

				DeviceBean one = mDeviceInfoList.get(position);
				iv.setBackgroundResource(DeviceIconConstant.getDeviceIcon(one.getDeviceType()));

				tView.setText(one.getName());


				// The checkbox marks the device whose id matches the "smac" extra (ignoring case)
				// and is reset on every row so recycled views stay correct.
				if(selectDevMac != null && selectDevMac.equalsIgnoreCase(one.getObjItemId()))
						checkBox.setChecked(true);
				else
						checkBox.setChecked(false);

				return convertView;
			}

			public int getCount() {
				return mDeviceInfoList != null ? mDeviceInfoList.size() : 0;
			}

			// Returns the position itself, not the device bean.
			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			// Offline devices are disabled, so they cannot be tapped and chosen.
			public boolean isEnabled(int position) {
				DeviceBean one = mDeviceInfoList.get(position);
				return one.isOnline();
			}
		};

		mListView.setAdapter(bAdapter);

		mListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The tapped device's id is returned as the result, and the activity is
						// removed through the activity manager.
						DeviceBean one = mDeviceInfoList.get(position);
						Intent intent = new Intent();
						Bundle b = new Bundle();
						b.putString("devicemask", one.getObjItemId());
						intent.putExtras(b);
						setResult(Activity.RESULT_OK, intent);
						mShActivityManager.popActivity(mActivity);

					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			Intent intent = new Intent();
			Bundle b = new Bundle();
			// Puts a boolean array under the same "devicemask" key that the item click uses for a
			// string.
			b.putBooleanArray("devicemask", mDevMulFlags);
			intent.putExtras(b);
			setResult(Activity.RESULT_OK, intent);
			mShActivityManager.popActivity(mActivity);
			break;
		default:
			break;
		}
	}

	private void initTitleBar() {
		initHead.initHead(mActivity, 25);
		// The title shows the "devName" extra read in initDataInfo.
		initHead.getTitle().setText(deviceName);

		mBtnRight = initHead.getEditBtn();
		mBtnRight.setOnClickListener(this);

	}
	
	public void reloadUpdate()
	{
		// Rebuilds the filtered list from the current room data and redraws it.
		super.reloadUpdate();
		initDataInfo();
		bAdapter.notifyDataSetChanged();
	}

	
}
