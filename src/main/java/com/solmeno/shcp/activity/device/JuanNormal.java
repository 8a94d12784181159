/*
 * Roller-curtain screen that mirrors the curtain with one image, hidden for curtain-up and shown
 * for down or stop. initView picks the starting m_cmd from the scene mode or the current status,
 * onclick maps the buttons and image taps to up, down and stop, and updateView follows pushed
 * statuses. Room screens send each command at once; scene screens only record m_cmd until OK
 * passes it to sceneOkBtnThing.
 */
package com.solmeno.shcp.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.view.OptBtnStauts;
import com.lanratra.shcp.R;

public class JuanNormal extends DeviceCurtain {
	// 卷帘
	private ImageView mIvCurtain;
	private ImageView mIvCurtainBg; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set only while Rid is still zero, so a value set earlier is kept.
		if (Rid == 0) {
			Rid = R.layout.device_stand_curtain;
		}
		mActivity = this;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initData() {
		super.initData();
	}
	
	@Override
	public void initView() {
		super.initView();
		
		mIvCurtainBg = (ImageView) findViewById(R.id.iv_spool_curtain_bg);
		mIvCurtain = (ImageView) findViewById(R.id.iv_curtain);
		
		// 卷帘第一次编辑，默认成下
		if(m_startby.startsWith("sceneDeviceEdit")){
			if(m_cmd != null && m_cmd.equalsIgnoreCase("curtain-up")){
				mIvCurtain.setVisibility(View.INVISIBLE);
			}else if(m_cmd != null && m_cmd.equalsIgnoreCase("curtain-stop")){
				mIvCurtain.setVisibility(View.VISIBLE);
			}else{
				// 默认成全下
				m_cmd = "curtain-down";
				mIvCurtain.setVisibility(View.VISIBLE);
			}
		}else if(m_startby.startsWith("sceneDeviceAdd")){
			// 添加进场景第一次默认成全下
			m_cmd = "curtain-down";
			mIvCurtain.setVisibility(View.VISIBLE);
		}else{
			// Outside scenes the starting command follows the status: 17 or 20 give curtain-up
			// with the image hidden, 16 or 19 give curtain-down, and anything else gives
			// curtain-stop.
			if(m_status == 17 || m_status == 20){
				mIvCurtain.setVisibility(View.INVISIBLE);
				m_cmd = "curtain-up";
			}else if(m_status == 16 || m_status == 19){
				mIvCurtain.setVisibility(View.VISIBLE);
				m_cmd = "curtain-down";
			}else{
				mIvCurtain.setVisibility(View.VISIBLE);
				m_cmd = "curtain-stop";
			}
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
	
	protected void updateView(DeviceBean device){
		super.updateView(device);
		// Other statuses leave the image as it was.
		if(m_status == 16 || m_status == 19){
			mIvCurtain.setVisibility(View.VISIBLE);
		}else if(m_status == 17 || m_status == 20){
			mIvCurtain.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onclick(View v) {
		
		switch (v.getId()) {
		case R.id.device_current_open:
			if(m_startby.startsWith("room")){
				// 进入房间设备
				mIvCurtain.setVisibility(View.INVISIBLE);
				sendCurtainCmd(m_devicemask, "curtain-up");
			}else{
				// 添加场景设备
				mIvCurtain.setVisibility(View.INVISIBLE);
				m_cmd = "curtain-up";
			}
			// Buttons are redrawn with the status this class pairs with each command: 17 for up,
			// 16 for down and 18 for stop.
			OptBtnStauts.setButtonStatus(m_startby, 17,m_cmd
					, upbtn, downbtn, stopbtn);
			break;
		// Tapping the background acts as down, and tapping the curtain image acts as up.
		case R.id.iv_spool_curtain_bg:
			if(m_startby.startsWith("scene")){
				// 进入场景设备
				m_cmd = "curtain-down";
				mIvCurtain.setVisibility(View.VISIBLE);
			}else{
				mIvCurtain.setVisibility(View.VISIBLE);
				sendCurtainCmd(m_devicemask, "curtain-down");
			}
			OptBtnStauts.setButtonStatus(m_startby, 16,m_cmd
					, upbtn, downbtn, stopbtn);
			break;
		case R.id.iv_curtain:
			if(m_startby.startsWith("scene")){
				// 进入场景设备
				m_cmd = "curtain-up";
				mIvCurtain.setVisibility(View.INVISIBLE);
			}else{
				mIvCurtain.setVisibility(View.INVISIBLE);
				sendCurtainCmd(m_devicemask, "curtain-up");
			}
			OptBtnStauts.setButtonStatus(m_startby, 17,m_cmd
					, upbtn, downbtn, stopbtn);
			break;
		case R.id.device_current_stop:
			if(m_startby.startsWith("room")){
				// 进入房间设备
				sendCurtainCmd(m_devicemask, "curtain-stop");
			}else{
				// 添加场景设备
				m_cmd = "curtain-stop";
			}
			// When adding to a scene, the button backgrounds are set directly, with stop shown
			// pressed, instead of going through setButtonStatus.
			if(m_startby.startsWith("sceneDeviceAdd")){
				upbtn.setBackgroundResource(R.drawable.btn_red_selector);
				downbtn.setBackgroundResource(R.drawable.btn_red_selector);
				stopbtn.setBackgroundResource(R.drawable.btn_red_press);
			}else{
				OptBtnStauts.setButtonStatus(m_startby, 18,m_cmd
						, upbtn, downbtn, stopbtn);
			}
			break;
		case R.id.device_current_close:
			if(m_startby.startsWith("room")){
				// 进入房间设备
				mIvCurtain.setVisibility(View.VISIBLE);
				sendCurtainCmd(m_devicemask, "curtain-down");
			}else{
				// 添加场景设备
				mIvCurtain.setVisibility(View.VISIBLE);
				m_cmd = "curtain-down";
			}
			OptBtnStauts.setButtonStatus(m_startby, 16,m_cmd
					, upbtn, downbtn, stopbtn);
			break;
		case R.id.device_btn_ok:
			// Roller commands are saved without data.
			sceneOkBtnThing(m_startby, m_devicemask, m_cmd, null);
			break;
		default:
			super.onclick(v);
			break;
		}
	}
}
