/*
 * Base screen for curtain devices: it chooses default scene commands, shows the status text and
 * the up, down and stop buttons, and gives subclasses one guarded path for sending. Room screens
 * send through sendCurtainCmd, where isStatusOK must pass before m_service.device_cmd_exe runs,
 * while scene screens only record m_cmd and m_cmd_data. updateView redraws the buttons and status
 * from a pushed DeviceBean, showToast throttles tips, and onDestroy cancels the last toast.
 */
package com.solmeno.shcp.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.activity.DeviceActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.view.ListItemTest;
import com.solmeno.shcp.view.OptBtnStauts;
import com.lanratra.shcp.R;

public class DeviceCurtain extends DeviceActivity {

	
	/**
	 * Last toast shown, kept so onDestroy can cancel it.
	 */
	private Toast toast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	


	protected Button upbtn, downbtn, stopbtn;
	
	protected Button savebtn;


	/**
	 * Milliseconds when a toast was last shown; zero means none yet.
	 */
	private long toastShowTime=0;
	
	protected static final String DEFAULT_CMD = "curtain-down";
	
	@Override
	protected void initData() {
		super.initData();
		//场景
		if(m_startby.startsWith("scene")){
			m_scene = m_service.myTempCreateScenenew;
			if(m_startby.startsWith("sceneDeviceAdd")){
				// 添加进场景第一次默认成全下
				m_cmd = DEFAULT_CMD;
				m_cmd_data = new int[]{};
			}else if(m_startby.startsWith("sceneDeviceEdit")){
				// 第一次编辑默认成全下
				if(m_cmd == null){
					m_cmd = DEFAULT_CMD;
					m_cmd_data = new int[]{};
				}
			}
		}
	}

	@Override
	protected void initView() {
		super.initView();
		
		btn_ok = (Button) findViewById(R.id.device_btn_ok);
		
		device_status_tip=(TextView)findViewById(R.id.device_status_tip);
		device_status=(TextView)findViewById(R.id.device_status);
		// 0, 4 and 8 are View.VISIBLE, INVISIBLE and GONE: room screens show the live status and
		// drop OK, while other screens hide the status but keep its space and show OK.
		if(m_startby.startsWith("room")){
			device_status_tip.setVisibility(0);
			device_status.setVisibility(0);
			btn_ok.setVisibility(8);
		}else{
			device_status_tip.setVisibility(4);
			device_status.setVisibility(4);
			btn_ok.setVisibility(0);
		}
		
		upbtn = (Button) findViewById(R.id.device_current_open);
		downbtn = (Button) findViewById(R.id.device_current_close);
		stopbtn = (Button) findViewById(R.id.device_current_stop);
		OptBtnStauts.setButtonStatus(m_startby, m_status,m_cmd
				, upbtn, downbtn, stopbtn);
		//设置设备状态
		DeviceBean dev = new DeviceBean();
		dev.setStatus(m_status);
		dev.setDeviceType(devicetype);// 设备类型
		dev.setParal(m_cmd);
		dev.setParalData(m_cmd_data);
		String status_txt=ListItemTest.displayStatusText(mActivity, dev,"deviceStatus_room");
		device_status.setText(status_txt);
	}
	
	protected void updateView(DeviceBean device){
		super.updateView(device);
		// Updated before the redraw so the buttons reflect the pushed status.
		m_status = device.getStatus();
		
		OptBtnStauts.setButtonStatus(m_startby, m_status,m_cmd
				, upbtn, downbtn, stopbtn);
		
		//设置设备状态
		String status_txt=ListItemTest.displayStatusText(mActivity, device,"deviceStatus_room");
		device_status.setText(status_txt);
	}
	
	@Override
	public void onclick(View v) {
		super.onclick(v);
	}
	
	/**
	 * This method is called by some sub class.</br>
	 * Real commit command use redirect call. 窗帘发送命令：粗略设置
	 * */
	protected void sendCurtainCmd(String devmask,String cmd){
		// A null literal cannot match the int overload, so this picks the int[] one: no data and
		// no travel check.
		sendCurtainCmd(devmask, cmd, null);
	}

	/**
	 * This method is called by some sub class.</br>
	 * Real commit command use redirect call. 窗帘发送命令：粗略设置
	 * */
	protected void sendCurtainCmd(String devmask,String cmd,int cmddata){
		sendCurtainCmd(devmask, cmd, new int[]{cmddata}, false);
	}

	/**
	 * This method is called by some sub class.</br>
	 * Real commit command use redirect call. 窗帘发送命令：粗略设置
	 * */
	protected void sendCurtainCmd(String devmask,String cmd,int[] cmddata){
		sendCurtainCmd(devmask, cmd, cmddata, false);
	}
	
	/**
	 * This method is called by some sub class.</br>
	 * Real commit command use redirect call. 窗帘发送命令：粗略设置
	 * */
	protected void sendCurtainCmd(String devmask,String cmd,int[] cmddata,Boolean travle){
		if(isStatusOK(travle)){
			m_service.device_cmd_exe(devmask, cmd, cmddata);
		}
	}


	private boolean isStatusOK(Boolean travle) {
		boolean result=true;
		// Statuses 22 and 23 refuse every command; 19, 20 and 21 refuse only when travle is true.
		// Each refusal shows its own tip and returns false.
		if(m_status==22){
	    	showToast(R.string.device_status_setting_tip);
	    	result=false;
	    }else if(m_status==23){
	    	showToast(R.string.device_status_heating_tip);
	    	result=false;
	    }else if(travle&&(m_status==19||m_status==20
	    			||m_status==21)){
	    	showToast(R.string.device_travel_set);
	    	result=false;
	    }
		return result;
	}
	
	@Override
	public void showToast(int textId) {
		showToast(getString(textId));
	}
	
	@Override
	protected void showToast(String text) {
		// Shows only if no toast has been shown yet or the last one was more than 1600 ms ago.
		// With the last toast at 10000, a call at 11000 is dropped because 9400 is not above
		// 10000, and a call at 11700 shows. Dropped calls leave the timer unchanged.
		if(toastShowTime==0||(toastShowTime<System.currentTimeMillis()-1600)){//距上次显示超过1.6秒才再显示
			toastShowTime=System.currentTimeMillis();
			toast=Toast.makeText(mActivity, text, Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	@Override
	protected void onDestroy() {
		if(toast!=null){
			toast.cancel();
		}
		super.onDestroy();
	}
}
