/*
 * Shows a projector remote whose buttons send named commands for one device, chosen by the macAddr
 * extra, through the application's ShService. A learning mode sends the same commands with a
 * "-learn" suffix. onResume registers mhandler with the service and calls flashButtonImage, which
 * copies the device's 14 per-button flags into anNiu, rebinds each button's click to tvFunction
 * and restyles it through changeBitmap. Service messages reach mhandler, which repeats that
 * refresh while learning, updates status, dismisses the progress dialog, or closes the screen when
 * execution is refused. onPause detaches the handler again.
 */
package com.solmeno.shcp.setting.devLearn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

public class DeviceProjnew_Learn extends BroadActivity {

	private TextView tvTitle;

	/**
	 * Holds 0 or 1: it starts from the "status" extra, is reset from each matching device update,
	 * and is flipped locally after a power command is sent outside learning mode.
	 */
	private int status;
	private String cmd, title, macAddr;
	/**
	 * Value sent with "media-power": the two power factor buttons set it to 1 or 0 just before
	 * calling tvFunction(0).
	 */
	private int cmdData;
	ShService m_service;

	private Button learnBtn, powerBtnOn, menuBtn;
	/**
	 * Toggled by learnBtn and read by tvFunction, the button listeners and mhandler; while true,
	 * every button click is sent regardless of its flag in anNiu.
	 */
	boolean islearning = false;
	// **********增加学习功能所需变量**********
	private String learnCmd = "";

	// **********按钮声明**********以布尔值更改按钮颜色
	private Button powerBtnOff, sourceBtn, upBtn, downBtn, leftBtn,
			rightBtn, enterBtn, zoomOutBtn, zoomInBtn, colorModeBtn, aspectBtn;
	private Button powerFactorOn, powerFactorOff, okBtn;
	private ProgressDialog progressDialog;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		resId = R.layout.device_projector_learn;
		super.onCreate(savedInstanceState);
		m_service = ((ShApplication) getApplication()).getShService();
		Intent i = getIntent();
		Bundle b = i.getExtras();
		// The extras bundle is read without a null check, so the starting Intent must carry
		// extras.
		macAddr = b.getString("macAddr");
		status = b.getInt("status");
		title = b.getString("title");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(resId);

		ImageButton tvCloseBtn = (ImageButton) findViewById(R.id.btn_close);
		tvCloseBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		tvTitle = (TextView) findViewById(R.id.title_name);
		tvTitle.setText(title);

		// **********增加学习功能**********
		learnBtn = (Button) findViewById(R.id.dev_projector_learn);
		learnBtn.setBackgroundResource(R.drawable.device_tv_no_learn_selector);
		learnBtn.setVisibility(View.VISIBLE);
		// Each click flips learning mode and swaps the button background so the user can see which
		// mode is active.
		learnBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (!islearning) {
					learnBtn.setBackgroundResource(R.drawable.device_dvd_learn_selector);
					islearning = true;
				} else {
					learnBtn.setBackgroundResource(R.drawable.device_dvd_no_learn_selector);
					islearning = false;
				}
			}
		});

		// Appended to a command in learning mode, so "proj-up" is sent as "proj-up-learn".
		learnCmd = "-learn";

		powerFactorOn = (Button) findViewById(R.id.set_on_power);
		powerFactorOn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				cmdData = 1;
				tvFunction(0);
			}
		});

		powerFactorOff = (Button) findViewById(R.id.set_off_power);
		powerFactorOff.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				cmdData = 0;
				tvFunction(0);
			}
		});

		// Power ON
		powerBtnOn = (Button) findViewById(R.id.dev_projector_power_on);
		// Power off
		powerBtnOff = (Button) findViewById(R.id.dev_projector_power_off);
		// Menu
		menuBtn = (Button) findViewById(R.id.dev_projector_menu);
		// 源搜索
		sourceBtn = (Button) findViewById(R.id.dev_projector_source_search);
		// 上
		upBtn = (Button) findViewById(R.id.dev_projector_up);
		// 下
		downBtn = (Button) findViewById(R.id.dev_projector_down);
		// 左
		leftBtn = (Button) findViewById(R.id.dev_projector_minus);
		// 右
		rightBtn = (Button) findViewById(R.id.dev_projector_plus);
		enterBtn = (Button) findViewById(R.id.dev_projector_enter_auto);
		// 放大
		zoomOutBtn = (Button) findViewById(R.id.dev_projector_fangda);
		// 缩小
		zoomInBtn = (Button) findViewById(R.id.dev_projector_suoxiao);
		colorModeBtn = (Button) findViewById(R.id.dev_projector_color_mode);
		aspectBtn = (Button) findViewById(R.id.dev_projector_esc);
		// ok
		okBtn = (Button) findViewById(R.id.dev_projector_ok);

		// Array position i is bound to command id i + 1 in both tvFunction and changeBitmap:
		// position 0 (power on) is id 1 and position 13 (power off) is id 14, so the order here
		// must match those switch statements.
		buttons = new Button[] { powerBtnOn, menuBtn, sourceBtn, upBtn,
				downBtn, leftBtn, rightBtn, enterBtn, zoomOutBtn, zoomInBtn,
				colorModeBtn, aspectBtn, okBtn, powerBtnOff };
	}

	Handler mhandler = new MsgUpdateHandler() // 信息处理流程
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleSysStatus(mActivity, msg);
			// device status update
			if (msg.what == 8195) {
				DeviceBean dd = (DeviceBean) msg.obj;
				// A null macAddr accepts updates for any device; otherwise only the bean whose
				// item id matches, ignoring case, is handled.
				if ((dd != null)
						&& ((macAddr == null) || (macAddr
								.equalsIgnoreCase(dd.getObjItemId())))) {
					// The button flags are reread only in learning mode, when a newly learned key
					// can change them.
					if (islearning) {
						flashButtonImage();
					}
					// Any nonzero device status is stored as 1.
					status = (dd.getStatus() == 0) ? 0 : 1;
					Log.w("fanfan", "状态已更新 power：" + status);

					Log.w("fanfan", "本设备，提示status " + status);

					if (progressDialog != null)
						progressDialog.dismiss();

				} else {
					Log.w("fanfan", "非本设备，不提示");
				}

			// execution refused: device offline or faulty
			} else if (msg.what == 8194) {
				DeviceBean dd = (DeviceBean) msg.obj;
				// Here macAddr and msg.obj are dereferenced directly, so this branch expects both
				// to be non-null.
				if (!macAddr.equalsIgnoreCase(dd.getObjItemId())) {
					Log.w("fanfan", "非删除本设备，不提示");
				} else {
					Toast.makeText(DeviceProjnew_Learn.this,
							R.string.device_outline, Toast.LENGTH_SHORT).show();
					Log.w("fanfan", " Error_Code_Excuete_Nak设备已掉线或异常!");
					if (progressDialog != null)
						progressDialog.dismiss();
					finish();
				}
			} else if (msg.what == 5
					|| msg.what == 1
					|| msg.what == 4) {
				// For message codes 5, 1 and 4 the only effect is closing a pending progress
				// dialog.
				if (progressDialog != null)
					progressDialog.dismiss();

			}
		}
	};

	/**
	 * One flag per remote button, in the same order as buttons; 1 shows the button as active and
	 * lets it send outside learning mode. All zero until flashButtonImage reads device data.
	 */
	int anNiu[] = new int[14];

	/**
	 * Replaced in onCreate by a 14-element array; it must stay at least as long as anNiu, because
	 * flashButtonImage indexes buttons by anNiu's length.
	 */
	Button buttons[] = new Button[8];
	int buttonsImage[] = { R.drawable.device_tv_power_selector,
			R.drawable.device_tv_left_selector,
			R.drawable.device_tv_right_selector,
			R.drawable.device_tv_up_selector,
			R.drawable.device_tv_down_selector,
			R.drawable.device_tv_ok_selector,
			R.drawable.device_tv_frame_selector,
			R.drawable.device_tv_setting_selector,
			R.drawable.device_tv_frame_selector,
			R.drawable.device_tv_frame_selector,
			R.drawable.device_tv_frame_selector,
			R.drawable.device_tv_frame_selector,
			R.drawable.device_tv_frame_selector, };

	int buttonsImage2[] = { R.drawable.device_dvd_no_on_off_selector,
			R.drawable.tv_left2, R.drawable.tv_right2, R.drawable.tv_up2,
			R.drawable.tv_down2, R.drawable.tv_ok2, R.drawable.tv_frame2,
			R.drawable.tv_setting2, R.drawable.device_tv_frame_selector,
			R.drawable.device_tv_frame_selector,
			R.drawable.device_tv_frame_selector,
			R.drawable.device_tv_frame_selector,
			R.drawable.device_tv_frame_selector };

	/**
	 * Reads the device's parameter data from the service, copies the first 14 values into anNiu,
	 * then for each button attaches a click listener and restyles it from its flag.
	 */
	private void flashButtonImage() {
		DeviceBean device = m_service.get_device(macAddr);
		int cmddata[] = device.getParalData();
		Log.w("fanfan", "TV cmddata" + cmddata);
		// With no parameter data the previous anNiu is kept, so on first display every button
		// stays dim and disabled until learning mode is on.
		if (cmddata != null) {
			// The parameter array must have at least 14 entries.
			anNiu = new int[] { cmddata[0], cmddata[1], cmddata[2], cmddata[3],
					cmddata[4], cmddata[5], cmddata[6], cmddata[7], cmddata[8],
					cmddata[9], cmddata[10], cmddata[11], cmddata[12],
					cmddata[13] };
		}
		for (int i = 0; i < anNiu.length; i++) {
			// A fresh local per iteration, so each listener sends its own command: i = 3 (upBtn)
			// calls tvFunction(4), "proj-up".
			int index = i + 1;
			buttons[i].setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {

					// Outside learning mode a button with flag 0 ignores clicks.
					if (islearning || (anNiu[index - 1] == 1)) {
						tvFunction(index);
					}

				}
			});
			changeBitmap(index, anNiu[i]);

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Detached while paused so service messages no longer reach this screen's handler.
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The handler is registered before the refresh so updates sent after the read are not
		// missed.
		m_service.set_activity_handler(mhandler);
		flashButtonImage();
	}

	/**
	 * Maps a command id to a command name and optional value, then sends it. Id 0 is "media-power"
	 * with cmdData; ids 1 to 14 follow the buttons array order.
	 */
	private void tvFunction(int id) {
		// -1 means no value; such commands go through dev_oper_exe instead of device_cmd_exe.
		int cmd_data = -1;
		switch (id) {
		case 0:
			cmd = "media-power";
			cmd_data = cmdData;
			break;
		case 1:
			cmd = "proj-power-on";
			// In learning mode power on carries no value, so it is sent as a learn command like
			// the other keys.
			if (!islearning)
				cmd_data = 1;
			break;
		case 2:
			cmd = "proj-menu";
			break;
		case 3:
			cmd = "proj-sourcesearch";
			break;
		case 4:
			cmd = "proj-up";
			break;
		case 5:
			cmd = "proj-down";
			break;
		case 6:
			cmd = "proj-left";
			break;
		case 7:
			cmd = "proj-right";
			break;
		case 8:
			cmd = "proj-enter";
			break;
		case 9:
			cmd = "proj-zoomout";
			break;
		case 10:
			cmd = "proj-zoomin";
			break;
		case 11:
			cmd = "proj-colormode";
			break;
		case 12:
			cmd = "proj-aspect";
			break;
		case 13:
			cmd = "proj-ok";
			break;
		case 14:
			cmd = "proj-power-off";
			if (!islearning)
				cmd_data = 0;
			break;
		case -1:
			cmd = "proj-key-learn";
			break;
		}
		final String _cmd = cmd;

		if (!cmd.equals("")) {
			if (islearning) {
				// The dialog is cancelable and is dismissed by mhandler when a matching status or
				// reply message arrives.
				progressDialog = ProgressDialog
						.show(this, null,
								getString(R.string.media_learn_string), true,
								true);
			
				if (cmd.equals("media-power")) {
					// close the progress dialog after 5 seconds
					new Thread() {
						@Override
						public void run() {
							long timeold = System.currentTimeMillis();
							boolean flag = true;
							while (flag) {
								long now = System.currentTimeMillis();
								if (timeold < now - (1000 * 5)) {
									progressDialog.cancel();
									flag = false;
								}
							}
						}
					}.start();
					// The power factor buttons always set cmdData to 0 or 1 first, so this
					// normally takes the device_cmd_exe branch.
					if (cmdData == -1) {
						m_service.dev_oper_exe(macAddr, _cmd);
					} else {
						m_service
								.device_cmd_exe(macAddr, _cmd, cmd_data);
					}

				} else {
					// Every other key in learning mode is sent with no value and the learn suffix,
					// e.g. "proj-menu-learn".
					Log.w("fanfan", "cmd " + _cmd + learnCmd);
					m_service.dev_oper_exe(macAddr, _cmd
							+ learnCmd);
				}

			} else {
				Log.w("fanfan", "cmd " + cmd + " " + cmd_data);
				// Example: power off outside learning mode gives device_cmd_exe(macAddr,
				// "proj-power-off", 0), while "proj-up" has value -1 and goes through
				// dev_oper_exe.
				if (cmd_data == -1) {
					m_service.dev_oper_exe(macAddr, _cmd);
				} else {
					m_service
							.device_cmd_exe(macAddr, _cmd, cmd_data);
				}
				
				// Both "proj-power-on" and "proj-power-off" match this prefix, and each simply
				// flips status, 0 to 1 or 1 to 0.
				if (cmd.startsWith("proj-power")) {
					status = (status == 0) ? 1 : 0;
				}
			}
		}
	}

	/**
	 * Restyles the button for command id devType: a flag of 1 gives white text or the normal
	 * selector, any other value gives grey text or the "_no" selector. Some ids change only text,
	 * some only background, some both.
	 */
	public void changeBitmap(int devType, int devchar) {
		switch (devType) {
		case 1:
			System.out.println("CMD_DVD_POWER_TYPE_devchar:" + devchar);
			if (devchar == 1) {
				powerBtnOn.setTextColor(0xFFFFFFFF);
				powerBtnOn
						.setBackgroundResource(R.drawable.device_air_on_selector);

			} else {
				powerBtnOn.setTextColor(0xff888888);
				powerBtnOn
						.setBackgroundResource(R.drawable.device_air_off_selector);
			}
			break;
		case 2:

			if (devchar == 1) {

				menuBtn.setTextColor(0xFFFFFFFF);
			} else {

				menuBtn.setTextColor(0xff888888);
			}
			break;
		case 3:
			if (devchar == 1) {

				sourceBtn.setTextColor(0xFFFFFFFF);
			} else {

				sourceBtn.setTextColor(0xff888888);
			}
			break;
		case 4:
			if (devchar == 1) {

				upBtn.setBackgroundResource(R.drawable.device_projector_up_selector);
			} else {
				upBtn.setBackgroundResource(R.drawable.device_projector_up_no_selector);
			}
			break;
		case 5:
			if (devchar == 1) {

				downBtn
						.setBackgroundResource(R.drawable.device_projector_down_selector);
			} else {

				downBtn
						.setBackgroundResource(R.drawable.device_projector_down_no_selector);
			}
			break;
		case 6:
			if (devchar == 1) {

				leftBtn
						.setBackgroundResource(R.drawable.device_projector_minus_selector);
			} else {
				leftBtn
						.setBackgroundResource(R.drawable.device_projector_minus_no_selector);
			}
			break;
		case 7:
			if (devchar == 1) {

				rightBtn
						.setBackgroundResource(R.drawable.device_projector_plus_selector);
			} else {

				rightBtn
						.setBackgroundResource(R.drawable.device_projector_plus_no_selector);
			}
			break;
		case 8:
			if (devchar == 1) {

				enterBtn.setTextColor(0xFFFFFFFF);
				enterBtn
						.setBackgroundResource(R.drawable.device_projector_enter_auto_selector);
			} else {
				enterBtn.setTextColor(0xff888888);
				enterBtn
						.setBackgroundResource(R.drawable.device_projector_enter_auto_no_selector);
			}
			break;
		case 9:
			if (devchar == 1) {

				zoomOutBtn
						.setBackgroundResource(R.drawable.device_projector_zoomout_selector);
			} else {

				zoomOutBtn
						.setBackgroundResource(R.drawable.device_projector_zoomout_no_selector);
			}
			break;
		case 10:
			if (devchar == 1) {

				zoomInBtn
						.setBackgroundResource(R.drawable.device_projector_suoxiao_selector);
			} else {

				zoomInBtn
						.setBackgroundResource(R.drawable.device_projector_suoxiao_no_selector);
			}
			break;
		case 11:
			System.out.println("CMD_DVD_OK_TYPE_devchar:" + devchar);
			if (devchar == 1) {

				colorModeBtn.setTextColor(0xFFFFFFFF);
			} else {

				colorModeBtn.setTextColor(0xff888888);
			}
			break;
		case 12:
			if (devchar == 1) {

				aspectBtn.setTextColor(0xFFFFFFFF);
			} else {

				aspectBtn.setTextColor(0xff888888);
			}
			break;
		case 13:
			if (devchar == 1) {

				okBtn.setTextColor(0xFFFFFFFF);
			} else {

				okBtn.setTextColor(0xff888888);
			}
			break;
		// Id 14 changes only the power off button's text color; its background is left as laid
		// out.
		case 14:
			System.out.println("CMD_DVD_POWER_TYPE_devchar:" + devchar);
			if (devchar == 1) {
				powerBtnOff.setTextColor(0xFFFFFFFF);

			} else {

				powerBtnOff.setTextColor(0xff888888);
			}
			break;

		}

	}
}
