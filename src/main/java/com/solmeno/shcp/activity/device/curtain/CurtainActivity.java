/*
 * Curtain screen with up, down, stop and save buttons, working in one of two modes chosen by the
 * startby extra. When startby does not begin with "scene", a button press sends its command to the
 * device through m_service, but only after isStatusOK accepts the current status. In scene mode
 * the command is handed to sceneOkBtnThing instead. updateView formats the refreshed state into a
 * status text and then calls the updateBodyView hook for subclasses.
 */
package com.solmeno.shcp.activity.device.curtain;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmeno.shcp.activity.device.all.DeviceBaseActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.view.ListItemTest;
import com.lanratra.shcp.R;

public class CurtainActivity extends DeviceBaseActivity {

	protected static final String DEFAULT_CMD ="curtain-down";
	protected View upbtn;
	protected View downbtn;
	protected View stopbtn;
	protected Button savebtn;
	protected Bitmap popup;
	protected View extralView = null;
	protected PopupWindow extralWindow = null;
	protected Button mTvPercent;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs after super.onCreate has requested the no-title feature; subclasses call
		// initAllViews only after this, so the views exist by then.
		setContentView(R.layout.device_curtain_layout);
	}
	

	@Override
	protected void getValueFromIntent() {
		super.getValueFromIntent();
		
		
		// Adding always starts from curtain-down with a 100-element zero array; editing falls back
		// to that only when the intent brought no command.
		if(m_startby.startsWith("scene")){
			if(m_startby.startsWith("sceneDeviceAdd")){	
				m_cmd = DEFAULT_CMD;
				m_cmd_data = new int[100];		
			
			}else if(m_startby.startsWith("sceneDeviceEdit")) {//编辑的时候，有可能数据没有提供			
				if(null == m_cmd || m_cmd.equals("")){
					m_cmd = DEFAULT_CMD;
					m_cmd_data = new int[100];
				}				
			}
		}
	}
	
	
	@Override
	protected void clickSwitch(int id) {
		switch (id){
		case R.id.device_btn_ok:
		case R.id.editbtn:

			// Saves whatever command and data the screen holds at that moment.
			if(m_startby.startsWith("sceneDeviceAdd") || m_startby.startsWith("sceneDeviceEdit")){				
				if(m_cmd.equals("curtain-point")){
					sceneOkBtnThing(m_startby, macAddr, m_cmd, m_cmd_data);
				
				}else{
					sceneOkBtnThing(m_startby, macAddr, m_cmd, m_cmd_data);
				}				
			}		
			break;		
			
		case R.id.device_current_open:
			m_cmd = "curtain-up";
			// Live mode sends the bare command and passes the button id to the setCacheView hook;
			// scene mode records the command with no data.
			if(!m_startby.startsWith("scene")){
				sendCurtainCmd(macAddr,m_cmd);
				setCacheView(R.id.device_current_open);				
			}else{
				sceneOkBtnThing(m_startby, macAddr, m_cmd, null);
			}
			
			break;
		case R.id.device_current_close:
			m_cmd = "curtain-down";
			if(!m_startby.startsWith("scene")){
				sendCurtainCmd(macAddr,m_cmd);
				setCacheView(R.id.device_current_close);	
			}else{
				sceneOkBtnThing(m_startby, macAddr, m_cmd, null);
			}			
			break;
			
		case R.id.device_current_stop:
			m_cmd = "curtain-stop";
			if(!m_startby.startsWith("scene")){
				sendCurtainCmd(macAddr,m_cmd);	
				setCacheView(R.id.device_current_stop);
			}else{
				sceneOkBtnThing(m_startby, macAddr, m_cmd, null);
			}
			
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void initAllViews() {
		super.initAllViews();
		initHead.initHead(this, 74);		
		initHead.getTitle().setText(devTitle);
		// The header edit button acts as a second save, so it is wired only for scene add and
		// scene edit.
		if(m_startby.startsWith("sceneDeviceAdd") || m_startby.startsWith("sceneDeviceEdit")){
			initHead.getEditBtn().setOnClickListener(clickLinstener);
		}	
		upbtn = findViewById(R.id.device_current_open);
		downbtn = findViewById(R.id.device_current_close);	
		stopbtn = findViewById(R.id.device_current_stop);
		savebtn = (Button)findViewById(R.id.device_btn_ok);
		
		upbtn.setOnClickListener(clickLinstener);
		downbtn.setOnClickListener(clickLinstener);
		stopbtn.setOnClickListener(clickLinstener);
		savebtn.setOnClickListener(clickLinstener);
		device_status_tip =(TextView)findViewById(R.id.device_status_tip);
		device_status =(TextView)findViewById(R.id.device_status);
		if(m_startby.startsWith("scene")){
			savebtn.setVisibility(View.VISIBLE);
			device_status_tip.setVisibility(View.INVISIBLE);
			device_status.setVisibility(View.INVISIBLE);
		}		
		
		// Runs after setContentView so that curtain_body exists; the next two lines come after the
		// scene branch, so the status row ends up GONE in every mode.
		initBodyView();	
		//隐藏状态显示
		device_status_tip.setVisibility(View.GONE);
		device_status.setVisibility(View.GONE);
		
	}


	@Override
	protected void updateView() {
		super.updateView();
	
			// A fresh bean filled from the fields that super.updateView just refreshed, used only
			// to format the status text.
			DeviceBean dev = new DeviceBean();		
			dev.setStatus(m_status);
			dev.setDeviceType(devType);
			dev.setParal(m_cmd);
			dev.setParalData(m_cmd_data);				
			device_status.setText(ListItemTest.displayStatusText(mActivity, dev,"deviceStatus_room"));	
	
		updateBodyView();
	}

	
	
	

	@Override
	protected void onPause() {
		 super.onPause();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	/**
	 * A null array here resolves to the int[] overload; the three shorter overloads all pass
	 * travle as false.
	 */
	protected void sendCurtainCmd(String devmask,String cmd) {
		sendCurtainCmd(devmask,cmd,null);
	}
	
	/**
	 * Wraps a single value in an array, so 90 becomes {90}.
	 */
	protected void sendCurtainCmd(String devmask,String cmd,int cmddata) {
		sendCurtainCmd(devmask,cmd,new int[]{cmddata}, false);
	}

	
	protected void sendCurtainCmd(String devmask,String cmd,int[] cmddata) {
		sendCurtainCmd(devmask,cmd,cmddata, false);
	}
	
	protected void sendCurtainCmd(String devmask,String cmd,int[] cmddata,Boolean travle) {
			//状态判断
			if (isStatusOK(travle)) {
			m_service.device_cmd_exe(devmask,cmd,cmddata);
		}
		
	}

	
	/**
	 * 判断窗帘设备状态
	 * @param travle true = 同时检查行程设置状态
	 * @return
	 */
	private boolean isStatusOK(Boolean travle) {
			// Status 22 or 23 always blocks the command and shows its own toast. Statuses 19, 20
			// and 21 block only when travle is true, so status 20 with travle false passes.
			if(m_status == 22){
				showToast(R.string.device_status_setting_tip);
				return false;
			}else if(m_status == 23){
				showToast(R.string.device_status_heating_tip);
				return false;
			}else if(travle){
				if(m_status == 19 || m_status == 20 || m_status == 21){
				showToast(R.string.device_travel_set);
				return false;
				}
			}
			
		
		return true;
	}
	
	


	
}
