/*
 * Shows a settings screen for one device, chosen by the macAddr extra, and turns button taps into
 * named device commands sent through the application's service. onCreate reads the extras, wires
 * every button to onClick and calls setView, which shows and relabels controls according to
 * vieType. onClick picks a command string from cmdStr, checks any typed parameters with
 * cmddataValidCheck, and sends either a bare operation or a command with a byte array. The message
 * handler and reloadUpdate refresh the screen from the service, and close it when the device is
 * gone or its type no longer matches the devicetype extra. The valid1 to valid3 flags, set when
 * the config panel opens, decide which fields the config OK tap checks.
 */
package com.solmeno.shcp.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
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

/**
 * Every button reports to the single onClick below, which tells taps apart by view id.
 */
public class DeviceSetting extends BroadActivity implements View.OnClickListener {
	private DeviceBean device;
	private String macAddr;
	private String title;
	/**
	 * Layout variant from the extras. setView uses it to choose which controls show. When it is 9,
	 * onClick swaps in the curtain-transition commands, and three of the buttons open
	 * DeviceTransferOption instead of sending.
	 */
	private int vieType;
	/**
	 * Device type from the extras; an update that reports a different type for this address closes
	 * the screen.
	 */
	private int devicetype;
	
	private TextView titleName;
	private ImageButton btn_close;
	private Button btnReverse;
	private Button btn_setting_up;
	private Button btn_setting_down;
	private Button btn_setting_stop;
	private Button btn_setting_point_up;
	private Button btn_setting_point_down;
	private Button btn_setting_set_up;
	private Button btn_setting_set_down;
	private Button btn_setting_travl_auto;
	private Button btn_setting_travl_cancel;
	private Button btn_alarm_on;
	private Button btn_alarm_off;
	private Button angleBtn;
	private Button configBtn;
	private EditText angleInput;
	private TextView configText_1;
	private TextView configText_2;
	private TextView configText_3;
	private EditText configInput_1;
	private EditText configInput_2;
	private EditText configInput_3;
	private Button btnCurtainAngle;
	private Button btnCurtainConfig;
	
	/**
	 * Only set for vieType 8, from config byte 1, with 60 used when that byte is 0.
	 */
	private int seekwindowAngle;
	/**
	 * cmd and the data strings are rebuilt on each click; before sending, cmddata holds hex text.
	 */
	private String cmd;
	private String cmddata;
	private String cmddata2;
	private String cmddata3;
	/**
	 * Choose which config inputs cmddataValidCheck(3) checks. They are set when the config panel
	 * opens and cleared after a successful send, so they carry over between clicks.
	 */
	private boolean valid1;
	private boolean valid2;
	private boolean valid3;
	/**
	 * Message toasted when a click fails a check; stays empty for clicks that neither send nor
	 * fail, such as close.
	 */
	private String validStr;
		
	/**
	 * onClick picks commands by index: 0 to 13 for the normal layouts and 14 to 23 for the same
	 * buttons when vieType is 9. Reordering the entries changes what each button sends.
	 */
	private String[] cmdStr = new String[]{
			"curtain-reverse","curtain-up","curtain-down","curtain-stop",
			"curtain-little-up", "curtain-little-down","curtain-setting",
			"curtain-cancel","curtain-set-min","curtain-set-max",
			"curtain-alarm-on","curtain-alarm-off","curtain-config", 
			"curtain-angle", "curtain-transition-up", "curtain-transition-down",
			"curtain-transition-stop", "curtain-transition-recode",
			"curtain-transition-addcode", "curtain-transition-delcode",
			"curtain-transition-set", "curtain-transition-save", "curtain-transition-reverse",
			"curtain-transition-channel",
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the field is already in place while the base class's
		// onCreate runs.
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_service = ((ShApplication)getApplication()).getShService();
		mhandler = initMsgHandler();
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		macAddr = extras.getString("macAddr");
		// May be null if the service has no entry for this address; setView then closes the
		// screen.
		device = m_service.get_device(macAddr);
		vieType = extras.getInt("vieType");
		title = extras.getString("title");
		devicetype = extras.getInt("devicetype");
		
		setContentView(R.layout.settings_device_setting);
		
		btn_close = (ImageButton)findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
		titleName = (TextView)findViewById(R.id.title_name);
		titleName.setText(title);
		
		btnReverse = (Button)findViewById(R.id.device_setting_reverse);
		btnReverse.setOnClickListener(this);
		btn_setting_up = (Button)findViewById(R.id.device_setting_up);
		btn_setting_up.setOnClickListener(this);
		btn_setting_down = (Button)findViewById(R.id.device_setting_down);
		btn_setting_down.setOnClickListener(this);
		btn_setting_stop = (Button)findViewById(R.id.device_setting_stop);
		btn_setting_stop.setOnClickListener(this);
		btn_setting_point_up = (Button)findViewById(R.id.device_setting_point_up);
		btn_setting_point_up.setOnClickListener(this);
		btn_setting_point_down = (Button)findViewById(R.id.device_setting_point_down);
		btn_setting_point_down.setOnClickListener(this);
		btn_setting_travl_auto = (Button)findViewById(R.id.device_setting_travl_auto);
		btn_setting_travl_auto.setOnClickListener(this);
		btn_setting_travl_cancel = (Button)findViewById(R.id.device_setting_travl_cancel);
		btn_setting_travl_cancel.setOnClickListener(this);
		btn_setting_set_up = (Button)findViewById(R.id.device_setting_set_up);
		btn_setting_set_up.setOnClickListener(this); 
		btn_setting_set_down = (Button)findViewById(R.id.device_setting_set_down);
		btn_setting_set_down.setOnClickListener(this);
		
		btn_alarm_on = (Button)findViewById(R.id.device_setting_alarm_on);
		btn_alarm_on.setOnClickListener(this);
		btn_alarm_off = (Button)findViewById(R.id.device_setting_alarm_off);
		btn_alarm_off.setOnClickListener(this);

		angleBtn = (Button)findViewById(R.id.angle_param_btn);
		angleInput = (EditText)findViewById(R.id.angle_param_input);
		btnCurtainAngle = (Button)findViewById(R.id.angle_param_ok);
		angleBtn.setOnClickListener(this);
		btnCurtainAngle.setOnClickListener(this);
		
		configBtn = (Button)findViewById(R.id.device_setting_travl);
		btnCurtainConfig = (Button)findViewById(R.id.config_param_ok);
		configText_1 = (TextView)findViewById(R.id.dimmer_param_text1);
		configText_2 = (TextView)findViewById(R.id.dimmer_param_text2);
		configText_3 = (TextView)findViewById(R.id.dimmer_param_text3);
		configInput_1 = (EditText)findViewById(R.id.travl_param_input1);
		configInput_2 = (EditText)findViewById(R.id.travl_param_input2);
		configInput_3 = (EditText)findViewById(R.id.travl_param_input3);
		configBtn.setOnClickListener(this);
		btnCurtainConfig.setOnClickListener(this);
		// Runs last because it touches many of the views found above.
		setView();
	}

	private void setView() {
		// With no device there is nothing to show or send to, so the activity finishes before
		// touching any view.
		if(device == null) {
			finish();
			return;
		}
		titleName.setText(title);
		// Each case only shows or relabels controls and none hides one, so a repeat call after an
		// update keeps earlier changes.
		switch (vieType) {
		case 2:
			btn_setting_up.setText(R.string.on);
			btn_setting_down.setText(R.string.off);
			break;
		case 4:
			btn_setting_up.setText(R.string.on);
			btn_setting_down.setText(R.string.off);
			btn_setting_travl_cancel.setVisibility(View.VISIBLE);
			break;
			
		case 7:
			btn_setting_up.setText(R.string.on);
			btn_setting_down.setText(R.string.off);
			angleBtn.setVisibility(View.VISIBLE);
			break;
			
		case 8:
			// For example, config bytes {x, 0, 40} give an angle label of 60, while the travel
			// button still shows the raw 0,40.
			seekwindowAngle = device.getConfigData()[1];
			if (seekwindowAngle == 0) {
				seekwindowAngle = 60;
			}
			btn_setting_travl_auto.setVisibility(View.VISIBLE);
			btn_setting_travl_cancel.setVisibility(View.VISIBLE);		
			angleBtn.setVisibility(View.VISIBLE);
			angleBtn.setText(getText(R.string.curtain_window_angle) + ":" + seekwindowAngle);
			configBtn.setVisibility(View.VISIBLE);
			configBtn.setText(getText(R.string.setting_travl_param)
					+ ":" + device.getConfigData()[1]
					+ ","
					+ device.getConfigData()[2]);
			break;
			
		case 5:
			configBtn.setVisibility(View.VISIBLE);
			configBtn.setText(getText(R.string.setting_travl_param)
					+ ":" + device.getConfigData()[0]);
			break;
			
		// Relabels the move buttons for code handling; onClick maps these same ids to the
		// curtain-transition commands.
		case 9:
			btn_setting_point_up.setVisibility(View.VISIBLE);
			btn_setting_point_up.setText(R.string.settings_addcode);
			btn_setting_point_down.setVisibility(View.VISIBLE);
			btn_setting_point_down.setText(R.string.settings_delcode);
			
			btn_setting_set_up.setVisibility(View.VISIBLE);
			btn_setting_set_up.setText(R.string.settings_recode);
			btn_setting_travl_auto.setVisibility(View.VISIBLE);
			btn_setting_travl_cancel.setVisibility(View.VISIBLE);
			btn_setting_travl_cancel.setText(R.string.settings_travel_save);
			
			btn_setting_set_down.setVisibility(View.VISIBLE);
			btn_setting_set_down.setText(R.string.settings_code_channel);
			break;
			
		case 30:
		case 31:
			btn_setting_point_up.setVisibility(View.VISIBLE);
			btn_setting_point_down.setVisibility(View.VISIBLE);
			btn_setting_travl_auto.setVisibility(View.VISIBLE);
			btn_setting_travl_cancel.setVisibility(View.VISIBLE);
			break;
			
		case 32:
			btn_setting_point_up.setVisibility(View.VISIBLE);
			btn_setting_point_down.setVisibility(View.VISIBLE);
			btn_setting_travl_auto.setVisibility(View.VISIBLE);
			btn_setting_travl_cancel.setVisibility(View.VISIBLE);
			btn_alarm_on.setVisibility(View.VISIBLE);
			btn_alarm_off.setVisibility(View.VISIBLE);
			break;
			
		case 33:
			btn_setting_point_up.setVisibility(View.VISIBLE);
			btn_setting_point_down.setVisibility(View.VISIBLE);
			btn_setting_set_up.setVisibility(View.VISIBLE);
			btn_setting_set_down.setVisibility(View.VISIBLE);
			btn_setting_travl_cancel.setVisibility(View.VISIBLE);
			break;
			
		case 34:
			btn_setting_point_up.setVisibility(View.VISIBLE);
			btn_setting_point_down.setVisibility(View.VISIBLE);
			btn_setting_travl_auto.setVisibility(View.VISIBLE);
			btn_setting_travl_cancel.setVisibility(View.VISIBLE);
			configBtn.setVisibility(View.VISIBLE);
			configBtn.setText(getText(R.string.setting_travl_param) + ":" + device.getConfigData()[1] + "," + device.getConfigData()[2]);
			break;
			
		// 60 and 62 show one dimmer value, config byte 0, while 61 shows bytes 0 to 2.
		case 60:
		case 62:
			btn_setting_point_up.setVisibility(View.VISIBLE);
			btn_setting_point_down.setVisibility(View.VISIBLE);
			btn_setting_set_up.setVisibility(View.VISIBLE);
			btn_setting_set_down.setVisibility(View.VISIBLE);
			btn_setting_travl_cancel.setVisibility(View.VISIBLE);
			configBtn.setVisibility(View.VISIBLE);
			configBtn.setText(getString(R.string.light_dimmer_param) + ":" + device.getConfigData()[0]);
			break;
			
		case 61:
			btn_setting_point_up.setVisibility(View.VISIBLE);
			btn_setting_point_down.setVisibility(View.VISIBLE);
			btn_setting_travl_auto.setVisibility(View.VISIBLE);
			btn_setting_travl_cancel.setVisibility(View.VISIBLE);
			configBtn.setVisibility(View.VISIBLE);
			configBtn.setText(getString(R.string.light_dimmer_param) + ":" + device.getConfigData()[0] + "," + device.getConfigData()[1] + "," + device.getConfigData()[2]);
			break;	
		default:
			
			break;
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	protected void onResume() {
		super.onResume();
	}
	public void onClick(View v) {
		// valid decides whether anything is sent; hasCmddata decides whether it goes out with a
		// byte array or as a bare operation.
		boolean valid = false;
		boolean hasCmddata = false;
		// Cleared first so a message or command left from an earlier click can't carry into this
		// one.
		validStr = "";
		cmd = "";
		cmddata = "";
		cmddata2 = "";
		switch (v.getId()) {
		case R.id.btn_close:
			// After finish the method still falls through to the log line; with valid false and
			// validStr empty, nothing is sent or shown.
			finish();
			break;
		case R.id.device_setting_reverse:
			cmd = cmdStr[0];
			// For vieType 9 each move button has a transition counterpart; for example, reverse
			// becomes cmdStr[22], curtain-transition-reverse.
			if (vieType == 9) {
				cmd = cmdStr[22];
			}
			valid = true;
			break;
			
		case R.id.device_setting_up:
			cmd = cmdStr[1];
			if (vieType == 9) {
				cmd = cmdStr[14];
			}
			valid = true;
			break;
			
		case R.id.device_setting_down:
			cmd = cmdStr[2];
			if (vieType == 9) {
				cmd = cmdStr[15];
			}
			valid = true;
			break;
			
		case R.id.device_setting_stop:
			cmd = cmdStr[3];
			if (vieType == 9) {
				cmd = cmdStr[16];
			}
			valid = true;
			break;
			
		case R.id.device_setting_travl_auto:
			cmd = cmdStr[6];
			if (vieType == 9) {
				cmd = cmdStr[20];
			}
			valid = true;
			break;
			
		case R.id.device_setting_travl_cancel:
			cmd = cmdStr[7];
			if (vieType == 9) {
				cmd = cmdStr[21];
			}
			valid = true;
			break;
			
		case R.id.device_setting_point_up:
			cmd = cmdStr[4];
			if (vieType == 9) {
				cmd = cmdStr[18];
				// The command is not sent here. It is passed to DeviceTransferOption with option
				// 1, and the return skips the send code below.
				Intent intent = new Intent(DeviceSetting.this, DeviceTransferOption.class);
				Bundle bundle = new Bundle();
				bundle.putString("macAddr", macAddr);
				bundle.putString("cmd", cmd);
				bundle.putInt("option", 1);
				bundle.putString("title", getString(R.string.settings_device_type));
				intent.putExtras(bundle);
				this.startActivity(intent);
				return;
			}
			valid = true;
			break;
			
		case R.id.device_setting_point_down:
			cmd = cmdStr[5];
			if (vieType == 9) {
				cmd = cmdStr[19];
			}
			valid = true;
			break;
			
		case R.id.device_setting_set_up:
			cmd = cmdStr[8];
			if (vieType == 9) {
				cmd = cmdStr[17];
				Intent intent = new Intent(DeviceSetting.this, DeviceTransferOption.class);
				Bundle bundle = new Bundle();
				bundle.putString("macAddr", macAddr);
				bundle.putString("cmd", cmd);
				bundle.putInt("option", 1);
				bundle.putString("title", getString(R.string.settings_device_type));
				intent.putExtras(bundle);
				this.startActivity(intent);
				return;
			}
			valid = true;
			break;
			
		case R.id.device_setting_set_down:
			cmd = cmdStr[9];
			if (vieType == 9) {
				cmd = cmdStr[23];
				Intent intent = new Intent(DeviceSetting.this, DeviceTransferOption.class);
				Bundle bundle = new Bundle();
				bundle.putString("macAddr", macAddr);
				bundle.putString("cmd", cmd);
				// Passes option 2 with the channel title, unlike the two code buttons, which pass
				// 1.
				bundle.putInt("option", 2);
				bundle.putString("title", getString(R.string.settings_code_channel));
				intent.putExtras(bundle);
				this.startActivity(intent);
				return;
			}
			valid = true;
			break;
		
		case R.id.device_setting_alarm_on:
			cmd = cmdStr[10];
			valid = true;
			break;
		case R.id.device_setting_alarm_off:
			cmd = cmdStr[11];
			valid = true;
			break;	
			
		case R.id.angle_param_btn:
			// Only shows the angle input; valid stays false, so nothing is sent.
			angleInput.setVisibility(View.VISIBLE);
			btnCurtainAngle.setVisibility(View.VISIBLE);
			break;
			
		case R.id.angle_param_ok:
			cmd = cmdStr[13];
			cmddata = angleInput.getText().toString();
			hasCmddata = true;
			// Type 2 accepts 15 to 60. A failed check leaves the input open and sets validStr for
			// the toast.
			valid = cmddataValidCheck(2);
			if(valid) {
				angleInput.setVisibility(View.GONE);
				btnCurtainAngle.setVisibility(View.GONE);
				angleBtn.setText(getText(R.string.curtain_window_angle) + ":" + angleInput.getText().toString());
				// Turns the decimal text into two hex digits; for example, 45 becomes 2d, which
				// the send loop reads back as 45.
				cmddata = String.format("%02x", Integer.valueOf(cmddata));
			}
			break;
			
		case R.id.device_setting_travl:
			// For 8 and 34, input 1 is preset to 00 and valid1 is left unchanged. While valid1 is
			// false, that 0 fails the first range check without blocking, and only inputs 2 and 3
			// decide the result.
			if (vieType == 8) {
				configInput_1.setText("00");
				valid2 = true;
				valid3 = true;
				configText_2.setVisibility(View.VISIBLE);
				configText_3.setVisibility(View.VISIBLE);
				configInput_2.setVisibility(View.VISIBLE);
				configInput_3.setVisibility(View.VISIBLE);
			}
			else if (vieType == 34) {
				configInput_1.setText("00");
				configText_2.setVisibility(View.VISIBLE);
				configText_3.setVisibility(View.VISIBLE);
				valid2 = true;
				valid3 = true;
				configInput_2.setVisibility(View.VISIBLE);
				configInput_3.setVisibility(View.VISIBLE);
			}
			else if (vieType == 62 || vieType == 60){
				configText_1.setVisibility(View.VISIBLE);
				configInput_1.setVisibility(View.VISIBLE);
				valid1 = true;
				configInput_2.setText("00");
				configInput_3.setText("00");
			}
			else if (vieType == 61){
				configText_1.setVisibility(View.VISIBLE);
				configText_2.setVisibility(View.VISIBLE);
				configText_3.setVisibility(View.VISIBLE);
				valid1 = true;
				valid2 = true;
				valid3 = true;
				configInput_1.setVisibility(View.VISIBLE);
				configInput_2.setVisibility(View.VISIBLE);
				configInput_3.setVisibility(View.VISIBLE);
			}
			else if (vieType == 5) {
				configText_1.setVisibility(View.VISIBLE);
				configInput_1.setVisibility(View.VISIBLE);
				valid1 = true;
				configInput_2.setText("00");
				configInput_3.setText("00");
			}
			// The OK button is shown for any vieType, including ones no branch above matches.
			btnCurtainConfig.setVisibility(View.VISIBLE);
			break;
			
		case R.id.config_param_ok:
			cmd = cmdStr[12];
			cmddata = configInput_1.getText().toString();
			cmddata2 = configInput_2.getText().toString();
			cmddata3 = configInput_3.getText().toString();
			hasCmddata = true;
			// Type 3 checks whichever inputs valid1 to valid3 selected when the panel opened.
			valid = cmddataValidCheck(3);
			if(valid) {
				// The flags are cleared only on success, so after a failed check the panel stays
				// open and the same fields are checked on the next tap.
				valid1 = false;
				valid2 = false;
				valid3 = false;
				configText_1.setVisibility(View.GONE);
				configText_2.setVisibility(View.GONE);
				configText_3.setVisibility(View.GONE);
				configInput_1.setVisibility(View.GONE);
				configInput_2.setVisibility(View.GONE);
				configInput_3.setVisibility(View.GONE);
				btnCurtainConfig.setVisibility(View.GONE);
				// Three fields give six hex digits; for example, 10, 0 and 255 become 0a00ff.
				cmddata = String.format("%02x", Integer.valueOf(cmddata));
				cmddata += String.format("%02x", Integer.valueOf(cmddata2));
				cmddata += String.format("%02x", Integer.valueOf(cmddata3));
			}
			break;
			 
		default:
			break;
		}
		// Logs every click, including ones that send nothing.
		Log.w("fanfan", cmd + " " + cmddata);
		if(valid) {
			if(hasCmddata) {
				// cmddata holds two hex digits per byte
				int[] values = new int[cmddata.length() / 2];
				// Reads the text two characters at a time, so 0a00ff gives the three values 10, 0
				// and 255.
				for(int i=0;i<values.length;i++) {
					values[i] = Integer.valueOf(cmddata.substring(i*2,i*2+2), 16);
				}
				// Commands with parameters go out with the parsed byte values; all others go out
				// as a bare operation by name.
				m_service.device_cmd_exe(macAddr, cmd, values);
			}
			else {
				m_service.dev_oper_exe(macAddr, cmd);
			}
			// Shown as soon as the service call returns.
			Toast.makeText(this, R.string.settings_transfer_cmd, Toast.LENGTH_SHORT).show();
			
		}
		else if (validStr != null && !validStr.equals("")) {
			Toast.makeText(this, validStr, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns whether the typed data is in range, and sets validStr to the matching message when
	 * it is not. paramType 1, 2 or 3 picks the rule; any other type returns false with no message.
	 */
	private boolean cmddataValidCheck(int paramType) {
		boolean valid = false;
		int cdata;
		switch (paramType) {
		// Type 1 accepts 3 to 20 inclusive.
		case 1:
			if(cmddata != null && !cmddata.equals("")) {
				cdata = Integer.valueOf(cmddata);
				if(cdata >= 3 && cdata <= 20) {
					valid = true;
				}
			}
			if(!valid) {
				validStr = getResources().getText(R.string.light_dimmer_param_valid).toString();
			}
			break;
			
		case 2:
			if(cmddata != null && !cmddata.equals("")) {
				// parseCmddata turns non-numeric text into -1, so such text fails the range check
				// instead of throwing.
				cdata = parseCmddata(cmddata);
				if(cdata >= 15 && cdata <= 60) {
					valid = true;
				}
			}
			if(!valid) {
				validStr = getResources().getText(R.string.angle_dimmer_param_valid).toString();
			}
			break;
			
		case 3:
			if(cmddata != null && !cmddata.equals("")) {
				cdata = parseCmddata(cmddata);
				if(cdata >= 1 && cdata <= 255) {
					valid = true;
				}
			}
			// The first field only blocks the result when valid1 is set; otherwise its result can
			// be overwritten below.
			if(valid1 && !valid) {
				validStr = getResources().getText(R.string.setting_travl_param1_valid).toString();
				break;
			}
			// Each later check replaces valid, so the last field checked decides the result. For
			// example, with vieType 61, inputs 5, 300 and 1 pass the first check, fail the second,
			// and return false with the second field's message.
			if(valid2) {
				valid = false;
				if(cmddata2 != null && !cmddata2.equals("")) {
					cdata = parseCmddata(cmddata2);
					if(cdata >= 0 && cdata <= 255) {
						valid = true;
					}
				}
				if(valid2 && !valid) {
					validStr = getResources().getText(R.string.setting_travl_param2_valid).toString();
					break;
				}
				// Field 3 is only reached through field 2, so valid3 without valid2 checks
				// nothing.
				if(valid3) {
					valid = false;
					if(cmddata3 != null && !cmddata3.equals("")) {
						cdata = parseCmddata(cmddata3);
						if(cdata >= 0 && cdata <= 255) {
							valid = true;
						}
					}
					if(valid3 && !valid) {
						validStr = getResources().getText(R.string.setting_travl_param3_valid).toString(); 
					}
				}
			}
			break;
			
		default:
			break;
		}
		return valid;
	}
	
	/**
	 * Builds the handler for service messages to this screen; the base system-status handling runs
	 * first for every message.
	 */
	private MsgUpdateHandler initMsgHandler() {
		return new MsgUpdateHandler() {
			public void handleMessage(Message msg) {
				super.handleSysStatus(DeviceSetting.this.mActivity, msg);
				switch (msg.what) {
				// Both codes carry a DeviceBean, and the message is ignored unless the bean is for
				// this screen's address.
				case 8194:
				case 8195:
					DeviceBean dd = (DeviceBean) msg.obj;
					if (macAddr.equals(dd.getObjItemId())) {
						if (msg.what == 8195){
							// A type change for the same address closes the screen. Otherwise the
							// new bean and name replace the old ones and the view is refreshed.
							if (devicetype != dd.getDeviceType()) {
								mActivity.finish();
							}
							else {
								device = dd;
								title = dd.getName();
								setView();
							}
						}
						else if (msg.what == 8194){
							if (macAddr.equals(dd.getObjItemId())){
								// Code 8194 shows the device_outline message and closes the
								// screen.
								Toast.makeText(mActivity, R.string.device_outline, Toast.LENGTH_SHORT).show();
								mActivity.finish();
							}
						}						
					}
					break;
				case 258:
					// Code 258 carries no bean, so the device is looked up again and kept only if
					// its type still matches.
					dd = m_service.get_device(macAddr);
					if (dd != null && devicetype == dd.getDeviceType()) {
						device = dd;
						title = dd.getName();
						setView();
					}
					else {
						finish();
					}
					break;

				default:
					break;
				}
			}
		};	
	}
	
	/**
	 * Works like the 258 branch: refreshes from the service, or finishes when the device is gone
	 * or has changed type.
	 */
	public void reloadUpdate() {
		super.reloadUpdate();
		device = m_service.get_device(macAddr);
		if (device != null && devicetype == device.getDeviceType()) {
			title = device.getName();
			setView();
		}
		else {
			finish();
		}
	}

	/** Parses decimal text; text that is not a valid int gives -1, which no range accepts. */
	private int parseCmddata(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
