/*
 * Screen that shows the device name in the header and turns button clicks into curtain movement
 * commands. getPara must run before intView so the title can use the device. onClick maps reverse,
 * up, stop, down and cancel buttons to command strings. No button builds parameters, so every
 * command goes to device_cmd_exe with null data, and only when both a device and a service exist.
 */
package com.solmeno.shcp.setting.curtain;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

/**
 * 普通百叶窗
 */
public class _CurtainOrdianryBaiye extends BroadActivity {
	
	private DeviceBean device;
	Handler mhandler=new MsgUpdateHandler(){
		public void handleMessage(Message msg) 
		{
			super.handleSysStatus(mActivity, msg);
		}  
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.curtain_setting_type_by_comm_new);	
		getPara();
		intView();
	}
	
	private void intView(){
		initHead.initHead(this, 73);
		if(device!=null){
			initHead.getTitle().setText(device.getName());
		}
	}
	
	private void getPara() {
		device=(DeviceBean) getIntent().getSerializableExtra("device");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The handler reaches the service only if m_service is set at resume time.
		if(m_service!=null)
			m_service.set_activity_handler(mhandler);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mhandler=null;
	}
	
	public void onClick(View v) {
		// cmdPara is never filled on this screen, so the data argument is always null.
		String cmd="";
		int[] cmdPara = null;
		switch (v.getId()) {
		case R.id.setting_curtain_transfor:
			cmd="curtain-reverse";
			break;
		case R.id.setting_curtain_up:
			cmd="curtain-up";
			break;
		case R.id.setting_curtain_stop:
			cmd="curtain-stop";
			break;
		case R.id.setting_curtain_down:
			cmd="curtain-down";
			break;
		case R.id.setting_curtain_xc_cancel:
			cmd="curtain-cancel";
			break;
		}
		if(device!=null&&m_service!=null)
			m_service.device_cmd_exe(device.getObjItemId(), cmd, cmdPara);
	}
	
	
	
}
