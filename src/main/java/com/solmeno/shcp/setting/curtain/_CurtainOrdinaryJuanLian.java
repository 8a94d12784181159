/*
 * Screen that shows the device name in the header and sends curtain movement commands from button
 * clicks. getPara runs before initView so the header title can use the device read from the
 * intent. onClick maps the reverse, up, stop, down and cancel buttons to command strings. None of
 * them carries parameters, so each goes to device_cmd_exe with null data, and only when both a
 * device and a service are present.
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

/*
 * 普通卷帘窗
 */
public class _CurtainOrdinaryJuanLian extends BroadActivity{
	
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
		setContentView(R.layout.curtain_setting_type_bl_comm_new);	
		getPara();
		initView();
	}
	
	private void getPara() {
		device=(DeviceBean) getIntent().getSerializableExtra("device");
	}
	
	private void initView() {
		initHead.initHead(this, 73);
		if(device!=null){
			initHead.getTitle().setText(device.getName());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The handler is passed to the service only when m_service is already set as the screen
		// resumes.
		if(m_service!=null)
			m_service.set_activity_handler(mhandler);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mhandler=null;
	}
	
	public void onClick(View v) {
		String cmd="";
		int[] cmdPara = null;
		switch (v.getId()) {
		case R.id.setting_curtain_transfor://窗帘翻转
			cmd="curtain-reverse";
			break;
		case R.id.setting_curtain_up://窗帘向上控制
			cmd="curtain-up";
			break;
		case R.id.setting_curtain_stop://窗帘停止控制
			cmd="curtain-stop";
			break;
		case R.id.setting_curtain_down://窗帘向下控制
			cmd="curtain-down";
			break;
		case R.id.setting_curtain_xc_cancel://窗帘步进设置取消
			cmd="curtain-cancel";
			break;
		}
		if(device!=null&&m_service!=null)
			m_service.device_cmd_exe(device.getObjItemId(), cmd, cmdPara);
	}
	
}
