/*
 * Offers manual control of one curtain device, named by the "devicemask" intent extra: up, down,
 * stop, reverse, small steps, minimum and maximum set, cancel, a three-value config and a cycle
 * setting. onCreate reads the extras, loads the layout and routes every button to onClick, which
 * picks a cmdStr entry and, for the config and cycle buttons, a validated byte payload before
 * calling the service. initInfo holds the cached device and closes the screen if the device
 * disappears or its room or description changes. onCreate, onResume and the message handler all
 * call initInfo.
 */
package com.solmeno.shcp.setting.curtain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

public class CurtainETypeBaiyeManual_Setting extends BroadActivity implements
		OnClickListener {

	/**
	 * macAddr identifies the device for lookups, for matching incoming updates, and as the target
	 * of every command; title is shown in the header.
	 */
	private String macAddr, title;
	/**
	 * Snapshot taken at the first successful lookup; later snapshots replace it only when room and
	 * description are unchanged.
	 */
	private DeviceBean device;
	private ImageButton btn_close;
	private EditText light_param, param1_Text, param2_Text, cycle_Text;
	private TextView titleName;
	private Button setUnitBtn, setCycleBtn;
	/**
	 * First byte of the cycle payload, starting at 1 and toggled between 1 and 2 by the period
	 * button.
	 */
	private int cycleUnit = 1;
	/**
	 * Index 5 and index 6 are bound to the min and max buttons, index 10 to cancel, index 9 to the
	 * cycle payload and index 0 to the config payload.
	 */
	private String[] cmdStr = { "curtain-config", "curtain-up", "curtain-stop",
			"curtain-down", "curtain-reverse", "curtain-set-min",
			"curtain-set-max", "curtain-little-up", "curtain-little-down",
			"curtain-auto-adjust", "curtain-cancel" };

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading on resume lets initInfo close the screen if the device was removed or renamed
		// meanwhile.
		m_service = ((ShApplication) getApplication()).getShService();
		DeviceBean dev = m_service.get_device(macAddr);
		initInfo(dev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		// Called before setContentView, since Android refuses window features once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		m_service = ((ShApplication) getApplication()).getShService();
		mhandler = initMsgHandler();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		macAddr = bundle.getString("devicemask");
		title = bundle.getString("title");
		resId = R.layout.curtain_setting_e_type_baiye_manual;
		setContentView(resId);
		btn_close = (ImageButton) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
		// Must be assigned before the initInfo call below, which sets its text.
		titleName = (TextView) findViewById(R.id.textView1);
		DeviceBean dev = m_service.get_device(macAddr);
		initInfo(dev);
		light_param = (EditText) findViewById(R.id.windowMaxLightEdit);
		param1_Text = (EditText) findViewById(R.id.windowPower);
		param2_Text = (EditText) findViewById(R.id.windowOnline);
		Button setBigBtn = (Button) findViewById(R.id.windowBigSet);
		setBigBtn.setOnClickListener(this);
		cycle_Text = (EditText) findViewById(R.id.windowCycleUnit);
		setUnitBtn = (Button) findViewById(R.id.windowPeriod);
		setUnitBtn.setOnClickListener(this);
		setCycleBtn = (Button) findViewById(R.id.windowCycleSet);
		setCycleBtn.setOnClickListener(this);
		Button upBtn = (Button) findViewById(R.id.device_e_type_up);
		upBtn.setOnClickListener(this);
		Button stopBtn = (Button) findViewById(R.id.device_e_type_stop);
		stopBtn.setOnClickListener(this);
		Button downBtn = (Button) findViewById(R.id.device_e_type_down);
		downBtn.setOnClickListener(this);
		Button transforBtn = (Button) findViewById(R.id.setting_curtain_transfor);
		transforBtn.setOnClickListener(this);
		Button minBtn = (Button) findViewById(R.id.device_e_type_min);
		minBtn.setOnClickListener(this);
		Button maxBtn = (Button) findViewById(R.id.device_e_type_max);
		maxBtn.setOnClickListener(this);
		Button littleUpBtn = (Button) findViewById(R.id.device_e_type_little_up);
		littleUpBtn.setOnClickListener(this);
		Button littleDownBtn = (Button) findViewById(R.id.device_e_type_little_down);
		littleDownBtn.setOnClickListener(this);
		Button autoCancelBtn = (Button) findViewById(R.id.device_e_type_cancel);
		autoCancelBtn.setOnClickListener(this);
	}

	/**
	 * A null snapshot, or one whose room or description differs from the stored device's, calls
	 * finish. A null room or description on the stored device is treated as different. Otherwise
	 * the new snapshot replaces the stored one and the title is refreshed.
	 */
	private void initInfo(DeviceBean dev) {
		if (dev != null) {
			if (device != null) {
				String deviceR = device.getRoom();
				String deviceD = device.getDeviceDesc();
				String devR = dev.getRoom();
				String devD = dev.getDeviceDesc();
				if (deviceR != null && deviceR.equals(devR)) {
					if (deviceD != null && deviceD.equals(devD)) {
						device = dev;
					} else
						finish();
				} else
					finish();
			} else {
				device = dev;
			}
			titleName.setText(title);
		} else {
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		String cmd = null;
		int[] cmddata = null;
		// Cases that need a send break to the shared dispatch at the end, while validation
		// failures and the unit toggle return at once.
		switch (v.getId()) {
		case R.id.windowBigSet:
			String lightText = light_param.getText().toString();
			String para1Text = param1_Text.getText().toString();
			String para2Text = param2_Text.getText().toString();

			// The first empty or out-of-range field (outside 1..255) among light, para1 and para2
			// shows its own toast and stops; non-numeric text becomes -1 and fails the range
			// check.
			if (lightText != null && !lightText.equals("")) {
				int light = parseParam(lightText);
				if (light >= 1 && light <= 255) {
					if (para1Text != null && !para1Text.equals("")) {
						int para1 = parseParam(para1Text);
						if (para1 >= 1 && para1 <= 255) {
							if (para2Text != null && !para2Text.equals("")) {
								int para2 = parseParam(para2Text);
								if (para2 >= 1 && para2 <= 255) {
									cmd = cmdStr[0];
									cmddata = new int[] { light, para1, para2 };
								} else {
									Toast.makeText(this,
											R.string.curtain_setting_etype_set_para2_value,
											Toast.LENGTH_SHORT).show();
									return;
								}
							} else {
								Toast.makeText(this,
										R.string.curtain_setting_etype_set_para2_value,
										Toast.LENGTH_SHORT).show();
								return;
							}
						} else {
							Toast.makeText(this,
									R.string.curtain_setting_etype_set_para1_value,
									Toast.LENGTH_SHORT).show();
							return;
						}
					} else {
						Toast.makeText(this,
								R.string.curtain_setting_etype_set_para1_value,
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					Toast.makeText(this,
							R.string.curtain_setting_etype_set_value,
							Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				Toast.makeText(this,
						R.string.curtain_setting_etype_set_value,
						Toast.LENGTH_SHORT).show();
				return;
			}

			break;
		case R.id.windowPeriod:
			// The unit is only remembered and shown on the button; it reaches the device with the
			// next cycle command.
			if (cycleUnit == 2) {
				cycleUnit = 1;
				setUnitBtn.setText(R.string.curtain_setting_etype_check_unit_day);
			} else {
				cycleUnit = 2;
				setUnitBtn
						.setText(R.string.curtain_setting_etype_check_unit_time);
			}
			return;
		case R.id.windowCycleSet:
			String cycleText = cycle_Text.getText().toString();
			if (cycleText != null && !cycleText.equals("")) {
				int cycle = parseParam(cycleText);
				// The -1 from parseParam for non-numeric text fails the lower bound; accepted
				// values 0..65535 fit in two bytes.
				if (cycle < 0 || cycle > 0xffff) {
					Toast.makeText(this,
							R.string.curtain_setting_rtype_set_value_null,
							Toast.LENGTH_SHORT).show();
					return;
				}
				cmd = cmdStr[9];
				// Low byte first, then high byte: 65535 gives c1 = 255 and c2 = 255, and 256 gives
				// c1 = 0 and c2 = 1.
				int c1 = cycle & 0xff;
				int c2 = (int) (cycle >> 8);
				cmddata = new int[] { cycleUnit, c1, c2 };
			} else {
				// cmd stays null after this toast, so no command is sent.
				Toast.makeText(this,
						R.string.curtain_setting_rtype_set_value_null,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.device_e_type_up:
			cmd = cmdStr[1];
			break;
		case R.id.device_e_type_stop:
			cmd = cmdStr[2];
			break;
		case R.id.device_e_type_down:
			cmd = cmdStr[3];
			break;
		case R.id.setting_curtain_transfor:
			cmd = cmdStr[4];
			break;
		case R.id.device_e_type_cancel:
			cmd = cmdStr[10];
			break;
		case R.id.device_e_type_little_up:
			cmd = cmdStr[7];
			break;
		case R.id.device_e_type_little_down:
			cmd = cmdStr[8];
			break;
		case R.id.device_e_type_min:
			cmd = cmdStr[5];
			break;
		case R.id.device_e_type_max:
			cmd = cmdStr[6];
			break;
		case R.id.btn_close:
			// Leaves cmd null, so the send step does nothing.
			finish();
			break;
		default:
			break;
		}
		Log.w("fanfan", cmd + " = cmd");
		// dev_oper_exe handles bare commands and device_cmd_exe handles commands with a payload.
		if (cmd != null) {
			if (cmddata == null)
				m_service.dev_oper_exe(macAddr, cmd);
			else
				m_service.device_cmd_exe(macAddr, cmd, cmddata);
		}
	}

	private MsgUpdateHandler initMsgHandler() {
		return new MsgUpdateHandler() {
			@Override
			public void handleMessage(Message msg) {
				// Every message goes to the base class first; device codes are then matched
				// against macAddr.
				super.handleSysStatus(mActivity, msg);
				if (msg.what == 8195
						|| msg.what == 8194) {
					DeviceBean dd = (DeviceBean) msg.obj;
					if (macAddr.equals(dd.getObjItemId())) {
						// 8195 updates the cached device through initInfo; 8194 shows the
						// device_outline toast and finishes.
						if (msg.what == 8195)
							initInfo(dd);
						else if (msg.what == 8194) {
							if (macAddr.equals(dd.getObjItemId())) {
								Toast.makeText(mActivity,
										R.string.device_outline,
										Toast.LENGTH_SHORT).show();
								mActivity.finish();
							}
						}
					}
				} else if (msg.what == 258) {
					// 258 has no device attached, so the device is looked up again by macAddr.
					DeviceBean dd = m_service.get_device(macAddr);
					initInfo(dd);
				}
			}
		};
	}


	/**
	 * Returns -1 when the text is not an int, which every caller's range check rejects.
	 */
	private int parseParam(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
