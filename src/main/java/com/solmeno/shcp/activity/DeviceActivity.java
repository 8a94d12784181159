/*
 * Base screen for controlling a single device, extended by device-specific panels. onCreate
 * requests the window feature, sets the content from Rid or viewWindow, gets the application's
 * ShService, copies the launching intent's extras into public fields, then calls the initData and
 * initView hooks in that order. Broadcast messages arrive in handleExtraMessage. It either
 * refreshes the screen through the overridable updateView, or closes it when the device changes
 * type, reports an error or can no longer be found.
 */
package com.solmeno.shcp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.lanratra.shcp.R;

/**
 * 设备控制界面的基础管理类
 * */
public class DeviceActivity extends BroadActivity {
	public String title;
	public String m_startby;
	public String room;
	public String m_devicemask;
	public int devicetype;
	public String m_scenemask;// 用于传递情景mask
	public int m_status;
	public String m_cmd;
	public int[] m_cmd_data;

	public View viewWindow;
	public int Rid;
	public ShService m_service;
	public ImageButton btn_close = null;
	public TextView title_name = null;
	public Button btn_ok = null;
	public TextView device_status_tip = null;
	public TextView device_status = null;

	public DeviceBean m_device = null;
	public ScenceBean m_scene = null;
	/**
	 * Subclasses may change this before calling super.onCreate to keep a title bar.
	 */
	public int windowTitle = Window.FEATURE_NO_TITLE;
	public boolean updateFlag = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content is set, so this runs first.
		this.requestWindowFeature(windowTitle);
		super.onCreate(savedInstanceState);
		// Subclasses assign Rid, or leave it 0 and build viewWindow, before calling
		// super.onCreate.
		if(Rid == 0)
			setContentView(viewWindow);
		else
			setContentView(Rid);
		
		getService();
		// Intent values are read before the hooks, so initData can rely on m_startby and
		// m_cmd_data, and initView runs last on prepared data.
		getValueFromIntent();
		initData();
		initView();
	}

	private void getService() {
		if (m_service == null) {
			m_service = ((ShApplication) getApplication()).getShService();
		}
	}

	/**
	 * Expects the intent to carry extras. A missing key leaves a null string or a 0 int, and
	 * m_startby must be present because later code calls startsWith on it.
	 */
	private void getValueFromIntent() {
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

	protected void initData() {
	}

	protected void initView() {
	}

	protected void onclick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void handleExtraMessage(Message msg) {
		// Only screens opened from a room listing react to device broadcasts; any other screen
		// logs the message and ignores it.
		if (!m_startby.startsWith("roomDevice")) {
			Log.w("fanfan", "不在房间中，不更新设备CommonLight状态" + msg.what);
		} else {
			// 8195: device status changed, 8194: device status error
			if (msg.what == 8195
					|| msg.what == 8194) {
				DeviceBean dd = (DeviceBean) msg.obj;
				// Events about other devices are dropped by comparing the mask with the event's
				// item id.
				if (m_devicemask.equals(dd.getObjItemId())) {
					if (msg.what == 8195 ) {
						// The layout only fits the original type, so a type change closes the
						// screen instead of redrawing it.
						if (devicetype != dd.getDeviceType()) {
							mShActivityManager.popActivity(mActivity);
						} else {
							updateView(dd);						}
					}else if (msg.what == 8194 ) {
						if(m_devicemask.equals(dd.getObjItemId())){
							Toast.makeText(mActivity, R.string.device_outline, Toast.LENGTH_SHORT)
									.show();
							mShActivityManager.popActivity(mActivity);
					    }
					}
				}
			}else if (msg.what == 258) {
				// For message 258 the device is looked up again by room and mask. The screen
				// closes if the device is gone or its type differs.
				DeviceBean dd = m_service.get_device(room, m_devicemask);
				if (dd != null && devicetype==dd.getDeviceType()) {
					updateView(dd);
				}else {
					mShActivityManager.popActivity(mActivity);
				}
			}
		}
	}

	/**
	 * The base only logs the device state; panels override this to redraw and call super first.
	 */
	protected void updateView(DeviceBean device){
		Log.w("fanfan","Name:"+device.getName()+" ,Status:"+device.getStatus()+" ,Cmd:"+device.getParal()+" ,cmddata:"+device.getParalData());
	}

	

}
