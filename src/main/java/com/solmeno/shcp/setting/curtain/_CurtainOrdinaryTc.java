/*
 * Screen for a push-rod curtain that sends movement commands plus one angle setting. getPara runs
 * before initView so the header title can use the device, and initView binds the angle field.
 * onClick maps the reverse, up, stop, down and cancel buttons to commands with no data. The set
 * button sends curtain-config with the angle as its only parameter after a range check. Every
 * command goes through device_cmd_exe, and only when both a device and a service exist.
 */
package com.solmeno.shcp.setting.curtain;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

public class _CurtainOrdinaryTc extends BroadActivity {

	
	private DeviceBean device;
	private EditText zdjdEd;//最大开度 阻拦角度
	/**
	 * Registered with the service in onResume; each message it gets is forwarded to
	 * handleSysStatus with this activity.
	 */
	Handler mhandler=new MsgUpdateHandler(){
		public void handleMessage(Message msg) 
		{
			super.handleSysStatus(mActivity, msg);
		}  
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.curtain_setting_type_tc_comm_new);	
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
		zdjdEd=(EditText) findViewById(R.id.zdjd_ed);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(m_service!=null)
			m_service.set_activity_handler(mhandler);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mhandler=null;
	}
	
	/**
	 * Text that is not an int becomes -1, which is below the 15 lower bound, so "abc" is refused
	 * like "10".
	 */
	private static int parseValue(String s) {
		try{
			return Integer.parseInt(s);
		}catch(NumberFormatException e){
			return -1;
		}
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
		case R.id.setting_curtain_set:
			// cmd is set before the checks, so each failure has to return rather than break, or
			// the command would still be sent.
			cmd="curtain-config";
			String maxLight=zdjdEd.getText().toString();
			// The angle must be 15 to 60 inclusive. Only then is it sent, as the single parameter.
			if(maxLight==null||maxLight.length()<=0){
				Toast.makeText(this, R.string.curtain_setting_rtype_set_value_null, Toast.LENGTH_SHORT).show();
				return;
			}
			else if(parseValue(maxLight)<15||parseValue(maxLight)>60){
				Toast.makeText(this, R.string.curtain_setting_rtype_set_value, Toast.LENGTH_SHORT).show();
				return;
			}
			else{
				// A value of "45" passes and is sent as [45].
				cmdPara=new int[1];
				cmdPara[0]=Integer.valueOf(maxLight);
			}
			break;
		case R.id.setting_curtain_xc_cancel://窗帘步进设置取消
			cmd="curtain-cancel";
			break;
		}
		if(device!=null&&m_service!=null)
			m_service.device_cmd_exe(device.getObjItemId(), cmd, cmdPara);
	}
	
}
