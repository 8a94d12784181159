/*
 * Settings screen for an open-close curtain motor that offers only motion and cancel commands; its
 * DeviceBean comes in the "device" extra. onCreate reads the extra and sets the title, onResume
 * registers mhandler with m_service, and onClick sends the chosen command.
 */
package com.solmeno.shcp.setting.curtain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

/**
 * 窗帘电机开合设置界面
 */

public class _CurtainElectricKaiKe extends BroadActivity  {

	private DeviceBean device;
	Handler mhandler = new MsgUpdateHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleSysStatus(mActivity, msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.curtain_setting_type_kaihe_new);

		getPara();
		initView();
	}

	private void getPara() {
		Intent intent = this.getIntent();
		device = (DeviceBean) intent.getSerializableExtra("device");
	}

	private void initView() {
		initHead.initHead(this, 73);
		if(device != null){
			initHead.getTitle().setText(device.getName());
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(m_service!=null){
			m_service.set_activity_handler(mhandler);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mhandler =null;
	}

	public void onClick(View view) {
		// Starts empty rather than null, so a view not listed below still reaches device_cmd_exe
		// with an empty command name.
		String cmd = "";
		// Never filled here, so every command goes out with null parameters.
		int[] cmdPara = null;
		switch (view.getId()) {
		case R.id.setting_curtain_up:
			cmd = "curtain-up";
			break;
		case R.id.setting_curtain_down:
			cmd = "curtain-down";
			break;
		case R.id.setting_curtain_stop:
			cmd = "curtain-stop";
			break;
		case R.id.setting_curtain_transfor:
			cmd = "curtain-reverse";
			break;
		case R.id.setting_curtain_xc_cancel:
			cmd = "curtain-cancel";
			break;
		default:
			break;
		}
		// The command itself is not checked; only the device and the service must be present.
		if(device!=null&&m_service!=null){
			m_service.device_cmd_exe(device.getObjItemId(), cmd, cmdPara);
		}
	}

}
