/*
 * Side-opening curtain screen drawn as two panel images over a background, with the panels hidden
 * for curtain-up and shown for curtain-down. Each button or image tap sets m_cmd and, unless the
 * screen comes from a scene, sends it through sendCurtainCmd; the panels change in both cases.
 * updateView follows pushed statuses, and OK hands m_cmd to sceneOkBtnThing without data.
 */
package com.solmeno.shcp.activity.device;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.view.OptBtnStauts;
import com.lanratra.shcp.R;

public class KaiHeNormal extends DeviceCurtain {

	// 开合帘
	private LinearLayout bgLayout;
	private ImageView imageLeft;
	private ImageView imageRight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Unlike JuanNormal, the layout is always set here, replacing any earlier Rid.
		Rid = R.layout.device_blind_kaihe;
		mActivity = this;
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

	@Override
	protected void initData() {
		super.initData();
		
	}

	@Override
	protected void initView() {
		super.initView();
		bgLayout = (LinearLayout) findViewById(R.id.blind_bg);
		imageLeft = (ImageView) findViewById(R.id.blind_left);
		imageRight = (ImageView) findViewById(R.id.blind_right);
		
		if(m_startby.startsWith("room")){
			// Room screens hide the panels for statuses 17 and 20 and show them for every other
			// status.
			if(m_status == 17 || 
					m_status == 20){
				invisible();
			}else if(m_status == 16 || 
					m_status == 19){
				visible();
			}else{
				//上次工作状态停止
				visible();
			}
		}else if(m_startby.startsWith("sceneDeviceEdit")){
			// m_cmd is not null-checked here; the inherited initData sets curtain-down when an
			// edit starts with none. sceneDeviceAdd and other modes keep the layout's own
			// visibility.
			if(m_cmd.equals("curtain-up")){
				invisible();
			}else{
				visible();
			}
		}
	}



	@Override
	protected void updateView(DeviceBean device){
		super.updateView(device);
		// Statuses other than 16, 17, 19 and 20 leave the panels unchanged.
		if(m_status == 17 || m_status == 20){
			imageLeft.setVisibility(View.INVISIBLE);
			imageRight.setVisibility(View.INVISIBLE);
		}else if(m_status == 16 || m_status == 19){
			imageLeft.setVisibility(View.VISIBLE);
			imageRight.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.device_current_open:
		// Tapping either panel opens, like the open button.
		case R.id.blind_left:
		case R.id.blind_right:
			
			m_cmd = "curtain-up";
			// Scene screens only record the command; the panels change either way.
			if (!m_startby.startsWith("scene")) {
				sendCurtainCmd(m_devicemask, m_cmd);
			}
			invisible();
			
			OptBtnStauts.setButtonStatus(m_startby, 17,m_cmd
					, upbtn, downbtn, stopbtn);
			Log.w("KaiHeNormal", "Cmd:" + m_cmd);
			break;
		case R.id.device_current_stop:
			m_cmd = "curtain-stop";
			if (!m_startby.startsWith("scene")) {
				sendCurtainCmd(m_devicemask, m_cmd);
			}
			Log.w("KaiHeNormal", "Cmd:" + m_cmd);
			// When adding to a scene, the button backgrounds are set directly, with stop shown
			// pressed.
			if(m_startby.startsWith("sceneDeviceAdd")){
				upbtn.setBackgroundResource(R.drawable.btn_red_selector);
				downbtn.setBackgroundResource(R.drawable.btn_red_selector);
				stopbtn.setBackgroundResource(R.drawable.btn_red_press);
			}else{
				OptBtnStauts.setButtonStatus(m_startby, 18,m_cmd
						, upbtn, downbtn, stopbtn);
			}
			break;
		// Tapping the background closes, like the close button.
		case R.id.blind_bg:
		case R.id.device_current_close:
			m_cmd = "curtain-down";
			if (!m_startby.startsWith("scene")) {
				sendCurtainCmd(m_devicemask, m_cmd);
			}
			
			visible();
			Log.w("KaiHeNormal", "Cmd:" + m_cmd);
			OptBtnStauts.setButtonStatus(m_startby, 16,m_cmd
					, upbtn, downbtn, stopbtn);
			break;
		case R.id.device_btn_ok:
			
			sceneOkBtnThing(m_startby, m_devicemask, m_cmd, null);
			break;
		default:
			super.onclick(v);
			break;
		}
	}
	private void invisible() {
		imageLeft.setVisibility(View.INVISIBLE);
		imageRight.setVisibility(View.INVISIBLE);
	}

	private void visible() {
		imageLeft.setVisibility(View.VISIBLE);
		imageRight.setVisibility(View.VISIBLE);
	}
}
