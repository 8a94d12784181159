/*
 * Lets the user choose a power-on or power-off command for one device in a scene and passes that
 * choice to sceneOkBtnThing. onCreate reads the launch extras and sets cmd in one of two ways. If
 * the screen was opened for editing, cmd comes from the extras; otherwise it follows the device's
 * current status. onResume then paints the two buttons from that state, and each power click
 * updates cmd, status and the buttons together. OK submits startby, the device mask and the
 * current cmd, then closes; Cancel only closes.
 */
package com.solmeno.shcp.scence;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

public class ScenceDevice_Heating extends BroadActivity implements
		View.OnClickListener {
	private Button powerOn, powerOff, powerPick, powerCut;
	private Button btnOK, btnCancel;

	ScenceBean m_scene = null;
	private String startby;
	private String m_devicemask;
	private int status;
	private String cmd;
	private int[] cmddata;
	private int viewtype;

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		mActivity = this;
		super.onCreate(savedInstanceState);
		m_service = ((ShApplication) getApplication()).getShService();

		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
		// 绑定布局
		// 基本控制界面
		setContentView(R.layout.scence_tv);

		Intent intent = getIntent();

		Bundle bundle = intent.getExtras();

		// The extras bundle and the startby string must be present, since both are dereferenced. A
		// missing status or viewtype int reads as 0.
		startby = bundle.getString("startby");
		m_devicemask = bundle.getString("Devicemask");
		cmddata = bundle.getIntArray("cmd_data");

		status = bundle.getInt("status");
		viewtype = bundle.getInt("viewtype");

		// 如果是编辑进入，cmd从上一个层级传进来
		if (startby.equals("sceneDeviceEdit")) {
			cmd = bundle.getString("cmd");
			// When the screen is opened for editing with a missing or empty cmd, the command
			// defaults to power-off.
			if (cmd == null || cmd.equals("")) { // 默认关

				cmd = "aircon-power-off";
			}
		} else {
			// Outside edit mode, only status 1 maps to power-on. Any other value, for example 0 or
			// 2, maps to power-off.
			if (status == 1) {
				cmd = "aircon-power-on";
			} else {
				cmd = "aircon-power-off";
			}

		}

		// The layout's pick and cut buttons are hidden, so only the on/off pair and OK/Cancel stay
		// active.
		powerPick = (Button) findViewById(R.id.tv_power_pick);
		powerPick.setVisibility(View.GONE);
		powerCut = (Button) findViewById(R.id.tv_power_cut);
		powerCut.setVisibility(View.GONE);

		powerOn = (Button) findViewById(R.id.tv_power_on);
		powerOff = (Button) findViewById(R.id.tv_power_off);
		powerOn.setOnClickListener(this);
		powerOff.setOnClickListener(this);

		btnOK = (Button) findViewById(R.id.tv_scence_ok);
		btnCancel = (Button) findViewById(R.id.tv_scence_cancel);
		btnOK.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		flashView();
	}

	/**
	 * Every message is passed to the base handler's handleSysStatus along with this activity.
	 */
	Handler mhandler = new MsgUpdateHandler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleSysStatus(ScenceDevice_Heating.this.mActivity, msg);
		}
	};

	/**
	 * Runs on every resume, so the buttons are repainted from the current cmd in edit mode or from
	 * status otherwise.
	 */
	private void flashView() {

		m_scene = m_service.myTempCreateScenenew;

		// In edit mode only a cmd of "aircon-power-on" shows the on state; any other cmd shows off.
		if (startby.startsWith("sceneDeviceEdit")) {
			if (cmd.equals("aircon-power-on")) {
				initButtonStatus(1);
			} else {
				initButtonStatus(0);
			}
		} else {

			initButtonStatus(status);

		}
	}

	/**
	 * 1 highlights On and 0 highlights Off. Both 2 and 3 gray out both buttons, and any other
	 * value leaves them unchanged.
	 */
	private void initButtonStatus(int stat) {
		switch (stat) {
		case 0:// 关闭

			powerOn.setTextColor(getResources()
					.getColor(R.color.gray_color));
			powerOff.setTextColor(getResources().getColor(
					R.color.white_color));

			powerOn.setBackgroundResource(R.drawable.device_air_off_selector);
			powerOff.setBackgroundResource(R.drawable.device_air_ok_selector);

			break;
		case 1:// 开

			powerOn.setTextColor(getResources().getColor(
					R.color.white_color));
			powerOff.setTextColor(getResources()
					.getColor(R.color.gray_color));

			powerOn.setBackgroundResource(R.drawable.device_air_ok_selector);
			powerOff.setBackgroundResource(R.drawable.device_air_off_selector);

			break;
		case 2:

			powerOn.setTextColor(getResources()
					.getColor(R.color.gray_color));
			powerOff.setTextColor(getResources().getColor(
					R.color.gray_color));

			powerOn.setBackgroundResource(R.drawable.device_air_off_selector);
			powerOff.setBackgroundResource(R.drawable.device_air_off_selector);

			break;
		case 3:

			powerOn.setTextColor(getResources()
					.getColor(R.color.gray_color));
			powerOff.setTextColor(getResources().getColor(
					R.color.gray_color));

			powerOn.setBackgroundResource(R.drawable.device_air_off_selector);
			powerOff.setBackgroundResource(R.drawable.device_air_off_selector);

			break;
		default:
			break;
		}

	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_power_on:
			// cmd and status are updated together so that a later repaint shows the same choice
			// whichever field flashView reads.
			cmd = "aircon-power-on";
			status = 1;
			initButtonStatus(status);
			Log.w("fanfan", "cmd" + cmd + " cmdData:" + cmddata);
			break;

		case R.id.tv_power_off:
			cmd = "aircon-power-off";
			status = 0;
			initButtonStatus(status);
			Log.w("fanfan", "cmd" + cmd + " cmdData:" + cmddata);
			break;

		case R.id.tv_scence_ok:
			// Sends cmd as it stands. If no power button was pressed, this is the value set in
			// onCreate, such as power-off for status 0.
			sceneOkBtnThing(startby, m_devicemask, cmd, null);// 场景设置，确定按钮

			Log.w("fanfan", "cmd" + cmd + " cmdData:" + cmddata);
			finish();
			break;
		case R.id.tv_scence_cancel:
			finish();
			break;
		default:
			break;
		}

	}

}
