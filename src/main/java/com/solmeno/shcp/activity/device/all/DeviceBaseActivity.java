/*
 * Base screen for one device. onCreate creates a DataDao and sets the shared canUpdate flag. A
 * subclass then reads the launch extras with getValueFromIntent. onResume calls updateView, which
 * reloads the device from the database and overwrites the values taken from the intent. Broadcast
 * messages reach handleExtraMessage, which can refresh or close the screen, and the empty methods
 * are hooks for subclasses.
 */
package com.solmeno.shcp.activity.device.all;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.data.DataDao;
import com.lanratra.shcp.R;

public class DeviceBaseActivity extends BroadActivity {

	protected View bodyView;
	
	protected TextView device_status_tip = null;
	protected TextView device_status = null;
	protected String macAddr;
	protected int m_status;
	protected int devType;
	protected String m_cmd;
	protected int[] m_cmd_data;

	protected String devTitle;
	
	protected DataDao dataDao;
	
	protected String m_startby;
	protected String roomDesc;
	
	/**
	 * Static, so one flag is shared by every instance of this class and its subclasses; it is set
	 * true on create and on resume.
	 */
	protected static boolean canUpdate;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		canUpdate = true;
		dataDao = new DataDao();
		// Window features must be requested before any content view exists, so this runs before
		// super.onCreate and before subclasses call setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);	
	}

	
	@Override
	 public void handleExtraMessage(Message msg) {
		// Only screens opened from a room react. For the device whose id matches macAddr, message
		// 8195 refreshes the screen and 8194 closes it; 258 refreshes whatever device it carries.
		if(m_startby.startsWith("roomDevice")){
			if(msg.what == 8195
					|| msg.what == 8194){
				DeviceBean deviceBean = (DeviceBean)msg.obj;
				if(macAddr.equals(deviceBean.getObjItemId())){
					if(msg.what == 8195){
						updateView();
					}else if(msg.what == 8194){
						if(macAddr.equals(deviceBean.getObjItemId())){
							showToast(R.string.device_outline);
							Log.v("fanfan","设备数据异常Error_Code_SERVER_Device_DEL");	
							mShActivityManager.popActivity(mActivity);	
						}
					}
				}

			}else if(msg.what == 258){
				updateView();
			}
		}
		
	}
	
	/**
	 * declare every View
	 */
	protected void initAllViews() {
		
	}

	
	
	protected void getValueFromIntent() {
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// With no extras, or with no Devicemask below, the screen is closed and the method returns
		// early, so later fields keep their defaults.
		if (b == null) {
			mShActivityManager.popActivity(mActivity);
			showToast(R.string.device_outline);
			Log.v("fanfan","设备数据异常b == null");	
			return;
		} else {
		
			m_startby = b.getString("startby");
			roomDesc = b.getString("room");	
			
			macAddr = b.getString("Devicemask");
			if(macAddr == null){
				mShActivityManager.popActivity(mActivity);
				showToast(R.string.device_outline);
				Log.v("fanfan","设备数据异常macAddr == null");
				return;
			}
			// Bundle.getInt yields 0 when the key is absent.
			m_status = b.getInt("status");
			devTitle = b.getString("title");
			devType = b.getInt("viewtype");
			m_cmd = b.getString("cmd");
			m_cmd_data = b.getIntArray("cmd_data");
				
		}
		
	}

	/**
	 * One listener serves every clickable view and passes the view id on, so subclasses handle all
	 * clicks in one switch.
	 */
	protected View.OnClickListener clickLinstener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clickSwitch(v.getId());
		}
	};

	protected void clickSwitch(int id) {
		
	}

	/**
	 * Needs a content view containing curtain_body; bodyView must be assigned before this runs, or
	 * nothing is added.
	 */
	protected void initBodyView() {
		LinearLayout bodyView_space = (LinearLayout) findViewById(R.id.curtain_body);		
		if(bodyView!=null){
		bodyView_space.addView(bodyView);
		}
	}


	@Override
	protected void onResume() {
		canUpdate = true;		
	    super.onResume();
	   // Scene screens skip the refresh, because updateView would replace the command and data
	   // taken from the intent.
	   if(!m_startby.startsWith("scene")){
		   updateView();
	   }
		   
	}

	protected void updateView() {
		
		DeviceBean device;
		if(roomDesc == null){
			 device = dataDao.findNormalDevice(macAddr);
		}else{
			 device = dataDao.findNormalDevice(macAddr,roomDesc);
		}
		
		
		// A record whose type differs from the intent's viewtype counts as missing: with viewtype
		// 5 and a stored type of 6, the screen closes.
		if (null == device || devType != device.getDeviceType()) {
			//从数据库获取不到匹配的设备信息，当前页面退出
			mShActivityManager.popActivity(mActivity);
			showToast(R.string.device_outline);
			Log.v("fanfan","设备数据异常device == null");
			return;
		}else{					
			devTitle = device.getName();
			roomDesc = device.getRoom();
			devType = device.getDeviceType();
			m_status = device.getStatus();
			m_cmd = device.getParal();
			m_cmd_data = device.getParalData();
		}

	}
	/**
	 * update  view of UI  
	 */
	protected void updateBodyView() {

	}
	
	protected void setCacheView(int id) {
		
	}
	

}
