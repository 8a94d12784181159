/*
 * Settings screen for a roller-type curtain motor, reached with a DeviceBean in the "device"
 * extra; it sends commands to the motor through m_service. onCreate reads the extra and finds the
 * fields, onResume registers mhandler with the service, and onDestroy clears it. Command dispatch
 * matches the other curtain screens here, except that the configuration sends only two parameters
 * and has no brightness field.
 */
package com.solmeno.shcp.setting.curtain;

import android.content.Intent;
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

/**
 * 窗帘电机卷帘设置界面
 *
 */
public class _CurtainElectricJuanLian extends BroadActivity  {

	/**
	 * Inputs for the two configuration parameters and for the auto-adjust day and count values.
	 */
	private EditText para1Ed, para2Ed,daysEd, timesEd;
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
		setContentView(R.layout.curtain_setting_type_bl_new);
		getPara();
		initView();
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
		// Dropped on destroy; registration with the service happens only in onResume.
		mhandler =null;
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
		para1Ed = (EditText) findViewById(R.id.para1_ed);
		para2Ed = (EditText) findViewById(R.id.para2_ed);
		daysEd = (EditText) findViewById(R.id.ts_ed);
		timesEd = (EditText) findViewById(R.id.cs_ed);

	}

	/**
	 * Non-numeric text and overflowing numbers both give -1.
	 */
	private int parseValue(String text) {
		try {
			return Integer.valueOf(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Motion buttons send a bare command name; the other buttons first build a parameter array and
	 * return with a toast on bad input.
	 */
	public void onClick(View view) {
		int[] cmdData = null;
	    String cmd = null;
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
		case R.id.zdjd_edit:
			cmd = "curtain-little-up";
			break;
		case R.id.setting_curtain_set_zdjd:
			cmd = "curtain-little-down";
			break;
		case R.id.setting_curtain_xc_cancel:
			cmd = "curtain-cancel";
			break;
		case R.id.setting_curtain_xc_auto:
			cmd = "curtain-setting";
			break;
		case R.id.setting_curtain_set:
			String para1Text = para1Ed.getText().toString();
			String para2Text = para2Ed.getText().toString();
			int para1, para2;
			// Both parameters are required and must lie in 1..255; "0" or "256" shows a toast and
			// sends nothing.
			if(para1Text!=null && !para1Text.equals("")){
				para1 = parseValue(para1Text);
				if(para1<1 || para1>255){
					Toast.makeText(this, R.string.curtain_setting_etype_set_para1_value, Toast.LENGTH_SHORT).show();
					return;
				}
			}else{
				Toast.makeText(this, R.string.curtain_setting_etype_set_para1_value, Toast.LENGTH_SHORT).show();
				return;
			}
			if(para2Text!=null && !para2Text.equals("")){
				para2 = parseValue(para2Text);
				if(para2<1 || para2>255){
					Toast.makeText(this, R.string.curtain_setting_etype_set_para2_value, Toast.LENGTH_SHORT).show();
					return;
				}
			}else{
				Toast.makeText(this, R.string.curtain_setting_etype_set_para2_value, Toast.LENGTH_SHORT).show();
				return;
			}
			cmd = "curtain-config";
			// Two values only, unlike the three sent by the screens that have a brightness field.
			cmdData = new int[] { para1, para2 };
			break;
		case R.id.setting_curtain_ts_auto:
			String daysText = daysEd.getText().toString();
			if (daysText != null && !daysText.equals("")) {
				int days = parseValue(daysText);
				// 0 days is accepted; only negative values are refused, including a failed parse.
				if (days < 0) {
					Toast.makeText(this, R.string.curtain_setting_rtype_set_value_null, Toast.LENGTH_SHORT).show();
					return;
				}
				cmd = "curtain-auto-adjust";
				// Low byte, then the upper bits: 513 days becomes day1 1 and day2 2.
				int day1 = days & 0xff;
				int day2 = days >> 8;
				// cycle unit 1: days
				cmdData = new int[] { 1, day1, day2 };
			} else {
				Toast.makeText(this, R.string.curtain_setting_rtype_set_value_null, Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case R.id.setting_curtain_cs_auto:
			String timesText = timesEd.getText().toString();
			if (timesText != null && !timesText.equals("")) {
				int times = parseValue(timesText);
				if (times < 0) {
					Toast.makeText(this, R.string.curtain_setting_rtype_set_value_null, Toast.LENGTH_SHORT).show();
					return;
				}
				cmd = "curtain-auto-adjust";
				int time1 = times & 0xff;
				// 70000 times gives time1 112 and time2 273, so time2 can exceed one byte.
				int time2 = times >> 8;
				// cycle unit 2: times
				cmdData = new int[] { 2, time1, time2 };
			} else {
				Toast.makeText(this, R.string.curtain_setting_rtype_set_value_null, Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		default:
			break;
		}

		if (device != null && m_service != null && cmd != null) {
			// A null array means a plain command, sent with dev_oper_exe; otherwise the array goes
			// out with device_cmd_exe.
			if(cmdData == null){
				m_service.dev_oper_exe(device.getObjItemId(), cmd);
			}else{
				m_service.device_cmd_exe(device.getObjItemId(), cmd, cmdData);
			}
			
		}
	}

}
