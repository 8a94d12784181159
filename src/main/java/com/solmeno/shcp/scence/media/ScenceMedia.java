/*
 * Lets the user choose the power action a scene sends to a media device with learned power keys:
 * off, on, or the two power-sw values 2 and 3. On OK it passes the chosen command name and data to
 * sceneOkBtnThing. onCreate reads the device mask, command, data and view type from the intent
 * extras. It closes the screen when the device is missing or its power keys for the view type are
 * unlearned, then normalises cmd and cmddata through initStat and getCmdStrByType. Each button
 * press rewrites cmd, cmddata and status, and initButtonStatus derives the highlighted button from
 * those fields.
 */
package com.solmeno.shcp.scence.media;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.SysVersion;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

public class ScenceMedia extends BroadActivity implements View.OnClickListener {
	private String startby;
	private int viewtype;
	private String cmd;
	private int[] cmddata;
	private String m_devicemask;
	ShService m_service;
	ScenceBean m_scene = null;
	private Button powerPick, powerCut, powerOn, powerOff, btnOK, btnCancel;
	/**
	 * Last chosen power state: 0 off, 1 on, and 2 and 3 for the power-sw values of the pick and
	 * cut buttons. It starts at 0, so a screen opened from sceneDeviceAdd begins on off.
	 */
	private int status;

	/**
	 * Forwards each service message to the shared status handling; the service holds this handler
	 * only between onResume and onPause.
	 */
	Handler mhandler = new MsgUpdateHandler() {
		public void handleMessage(Message msg) {
			super.handleSysStatus(mActivity, msg);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		m_service = ((ShApplication) getApplication()).getShService();

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.scence_tv);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		startby = bundle.getString("startby");
		m_devicemask = bundle.getString("Devicemask");
		cmd = bundle.getString("cmd");
		cmddata = bundle.getIntArray("cmd_data");
		viewtype = bundle.getInt("viewtype");
		// Looked up by the mask from the extras; a null result pops the screen.
		DeviceBean dev = m_service.get_device(m_devicemask);

		if (dev == null) {
			mShActivityManager.popActivity(mActivity);
		} else {
			boolean hasLearned = true;
			// View types 7, 8, 9 and 29 each need both their power-off and power-on keys learned;
			// any other view type skips the check and counts as learned.
			if (viewtype == 7) {
				if (DeviceBean.isMediaKeyLearned(dev, "tv-power-off")
						&& DeviceBean.isMediaKeyLearned(dev, "tv-power-on")) {
					hasLearned = true;
				} else {
					hasLearned = false;
				}
			} else if (viewtype == 8) {
				if (DeviceBean.isMediaKeyLearned(dev, "dvd-power-off")
						&& DeviceBean.isMediaKeyLearned(dev, "dvd-power-on")) {
					hasLearned = true;
				} else {
					hasLearned = false;
				}
			} else if (viewtype == 9) {
				if (DeviceBean.isMediaKeyLearned(dev, "audio-power-off")
						&& DeviceBean.isMediaKeyLearned(dev, "audio-power-on")) {
					hasLearned = true;
				} else {
					hasLearned = false;
				}
			} else if (viewtype == 29) {
				if (DeviceBean.isMediaKeyLearned(dev, "proj-power-off")
						&& DeviceBean.isMediaKeyLearned(dev, "proj-power-on")) {
					hasLearned = true;
				} else {
					hasLearned = false;
				}
			}
			if (!hasLearned) {
				Toast.makeText(mActivity, R.string.scene_media_unlearned,
						Toast.LENGTH_SHORT).show();
				mShActivityManager.popActivity(mActivity);
			}
		}
		// The initial state comes from the extras; for example cmd "dvd-power-on" with no cmd_data
		// gives 1.
		status = initStat();
		// Rewrites cmd and cmddata into the format for this build. It skips this when
		// SysVersion.version is null and the state is the power-sw value 2 or 3, which has no
		// per-device name and is kept as read.
		if (SysVersion.version != null || (status != 2 && status != 3)) {
			getCmdStrByType(status);
		}
		powerPick = (Button) findViewById(R.id.tv_power_pick);
		powerCut = (Button) findViewById(R.id.tv_power_cut);
		// Pick and cut only exist in the format used when SysVersion.version is null, so they are
		// hidden otherwise.
		if (SysVersion.version != null) {
			powerPick.setVisibility(View.GONE);
			powerCut.setVisibility(View.GONE);
		}
		powerOn = (Button) findViewById(R.id.tv_power_on);
		powerOff = (Button) findViewById(R.id.tv_power_off);
		powerPick.setOnClickListener(this);
		powerCut.setOnClickListener(this);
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
		// Stops service messages from reaching this screen while it is not in front.
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_service.set_activity_handler(mhandler);
		flashView();
	}

	private void flashView() {
		m_scene = m_service.myTempCreateScenenew;
		initButtonStatus();
	}

	/**
	 * Derives the selected power state from the start mode, the command data
	 * or the command name.
	 */
	private int initStat() {
		int stat = 0;
		// In sceneDeviceAdd mode the state is whatever status holds, and cmddata is overwritten
		// with that single value, so callers must set status before asking for the state.
		if (startby != null && startby.equals("sceneDeviceAdd")) {
			stat = status;
			cmddata = new int[] { status };
		} else if (cmddata != null && cmddata.length > 0) {
			stat = cmddata[0];
		} else if (cmd != null) {
			// "-power-off" is tested first, so "tv-power-off" yields 0 and "tv-power-on" yields 1.
			if (cmd.contains("-power-off"))
				stat = 0;
			else if (cmd.contains("-power-on"))
				stat = 1;
		}
		return stat;
	}

	/**
	 * Highlights the button for the derived state with white text and the ok selector, and greys
	 * the other three; a state outside 0 to 3 leaves the buttons as they were.
	 */
	private void initButtonStatus() {
		int stat = initStat();
		switch (stat) {
		case 0:
			powerPick.setTextColor(getResources().getColor(R.color.gray_color));
			powerCut.setTextColor(getResources().getColor(R.color.gray_color));
			powerOn.setTextColor(getResources().getColor(R.color.gray_color));
			powerOff.setTextColor(getResources().getColor(R.color.white_color));
			powerPick.setBackgroundResource(R.drawable.device_air_off_selector);
			powerCut.setBackgroundResource(R.drawable.device_air_off_selector);
			powerOn.setBackgroundResource(R.drawable.device_air_off_selector);
			powerOff.setBackgroundResource(R.drawable.device_air_ok_selector);
			break;
		case 1:
			powerPick.setTextColor(getResources().getColor(R.color.gray_color));
			powerCut.setTextColor(getResources().getColor(R.color.gray_color));
			powerOn.setTextColor(getResources().getColor(R.color.white_color));
			powerOff.setTextColor(getResources().getColor(R.color.gray_color));
			powerPick.setBackgroundResource(R.drawable.device_air_off_selector);
			powerCut.setBackgroundResource(R.drawable.device_air_off_selector);
			powerOn.setBackgroundResource(R.drawable.device_air_ok_selector);
			powerOff.setBackgroundResource(R.drawable.device_air_off_selector);
			break;
		case 2:
			powerPick
					.setTextColor(getResources().getColor(R.color.white_color));
			powerCut.setTextColor(getResources().getColor(R.color.gray_color));
			powerOn.setTextColor(getResources().getColor(R.color.gray_color));
			powerOff.setTextColor(getResources().getColor(R.color.gray_color));
			powerPick.setBackgroundResource(R.drawable.device_air_ok_selector);
			powerCut.setBackgroundResource(R.drawable.device_air_off_selector);
			powerOn.setBackgroundResource(R.drawable.device_air_off_selector);
			powerOff.setBackgroundResource(R.drawable.device_air_off_selector);
			break;
		case 3:
			powerPick.setTextColor(getResources().getColor(R.color.gray_color));
			powerCut.setTextColor(getResources()
					.getColor(R.color.white_color));
			powerOn.setTextColor(getResources().getColor(R.color.gray_color));
			powerOff.setTextColor(getResources().getColor(R.color.gray_color));
			powerPick.setBackgroundResource(R.drawable.device_air_off_selector);
			powerCut.setBackgroundResource(R.drawable.device_air_ok_selector);
			powerOn.setBackgroundResource(R.drawable.device_air_off_selector);
			powerOff.setBackgroundResource(R.drawable.device_air_off_selector);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the power command for viewtype, stores it in cmd and cmddata, and also returns cmd.
	 * When SysVersion.version is set, the state goes in the name and cmddata is nulled: view type
	 * 9 with onoff 1 gives "audio-power-on". Otherwise the name is "<type>-power" and the state is
	 * the data: view type 7 with onoff 0 gives "tv-power" with {0}. An unknown view type changes
	 * nothing and returns the current cmd.
	 */
	private String getCmdStrByType(int onoff) {
		if (viewtype == 7) {
			if (SysVersion.version != null) {
				if (onoff == 0) {
					cmd = "tv-power-off";
				} else if (onoff == 1) {
					cmd = "tv-power-on";
				}
				cmddata = null;
			} else {
				cmd = "tv-power";
				if (onoff == 0) {
					// A new int[1] holds 0, the off value.
					cmddata = new int[1];
				} else if (onoff == 1) {
					cmddata = new int[] { 1 };
				}
			}
		} else if (viewtype == 8) {
			if (SysVersion.version != null) {
				if (onoff == 0) {
					cmd = "dvd-power-off";
				} else if (onoff == 1) {
					cmd = "dvd-power-on";
				}
				cmddata = null;
			} else {
				cmd = "dvd-power";
				if (onoff == 0) {
					cmddata = new int[1];
				} else if (onoff == 1) {
					cmddata = new int[] { 1 };
				}
			}
		} else if (viewtype == 9) {
			if (SysVersion.version != null) {
				if (onoff == 0) {
					cmd = "audio-power-off";
				} else if (onoff == 1) {
					cmd = "audio-power-on";
				}
				cmddata = null;
			} else {
				cmd = "audio-power";
				if (onoff == 0) {
					cmddata = new int[1];
				} else if (onoff == 1) {
					cmddata = new int[] { 1 };
				}
			}
		} else if (viewtype == 29) {
			if (SysVersion.version != null) {
				if (onoff == 0) {
					cmd = "proj-power-off";
				} else if (onoff == 1) {
					cmd = "proj-power-on";
				}
				cmddata = null;
			} else {
				cmd = "proj-power";
				if (onoff == 0) {
					cmddata = new int[1];
				} else if (onoff == 1) {
					cmddata = new int[] { 1 };
				}
			}
		}
		return cmd;
	}

	@Override
	public void onClick(View v) {
		// Each state button sets status before calling initButtonStatus, because in sceneDeviceAdd
		// mode initStat reads the state from status.
		switch (v.getId()) {
		case R.id.tv_power_pick:
			// Pick and cut send the shared power-sw command with 2 or 3 as data, whatever the view
			// type.
			cmd = "power-sw";
			cmddata = new int[] { 2 };
			status = 2;
			initButtonStatus();
			Log.w("fanfan", "cmd" + cmd + " cmdData:" + cmddata);
			break;
		case R.id.tv_power_cut:
			cmd = "power-sw";
			cmddata = new int[] { 3 };
			status = 3;
			initButtonStatus();
			Log.w("fanfan", "cmd" + cmd + " cmdData:" + cmddata);
			break;
		case R.id.tv_power_on:
			cmd = getCmdStrByType(1);
			status = 1;
			initButtonStatus();
			Log.w("fanfan", "cmd" + cmd + " cmdData:" + cmddata);
			break;
		case R.id.tv_power_off:
			cmd = getCmdStrByType(0);
			status = 0;
			initButtonStatus();
			Log.w("fanfan", "cmd" + cmd + " cmdData:" + cmddata);
			break;
		case R.id.tv_scence_ok:
			// Hands over whatever cmd and cmddata hold now; if no button was pressed, these are
			// the values normalised in onCreate.
			sceneOkBtnThing(startby, m_devicemask, cmd, cmddata);
			break;
		case R.id.tv_scence_cancel:
			finish();
			break;
		default:
			break;
		}
	}

}
