/*
 * Screen for one curtain device, found through the service by the "devicemask" extra, that turns
 * button presses into device commands. Up, stop, down and reverse send an operation with no data.
 * The two set buttons first check the typed numbers, then send a command with one or three values.
 * initInfo runs at create, on every resume and from the message handler. It keeps the held device
 * in step with the service and closes the screen when the device is gone or its room or
 * description has changed.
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

public class CurtainRTypeWindow_Setting extends BroadActivity implements OnClickListener {
	private EditText maxLight_Text;
	private EditText param1_Text;
	private EditText param2_Text;
	private EditText light_param;
	private Button setBtn;
	private DeviceBean device;
	private TextView titleName;
	private String macAddr;
	private String title;
	/**
	 * Index 0 goes with the max-light value, 1 to 4 with the plain buttons and 5 with the
	 * three-value setting; the chosen string is sent as the command name.
	 */
	private String[] cmdStr = { "curtain-angle", "curtain-up", "curtain-stop",
			"curtain-down", "curtain-reverse", "curtain-config" };
	private ImageButton btn_close;

	@Override
	protected void onResume() {
		super.onResume();
		m_service = ((ShApplication) getApplication()).getShService();
		// Reloads from the service on every resume, so coming back to the screen closes it if the
		// device has gone or its room or description no longer matches.
		DeviceBean dev = m_service.get_device(macAddr);
		initInfo(dev);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		// Placed before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		m_service = ((ShApplication) getApplication()).getShService();
		this.mhandler = this.initMsgHandler();
		Intent i = getIntent();
		Bundle b = i.getExtras();
		// Device id that every command and every handler message is matched against; the extras
		// are read without a null check, so the screen has to be started with them.
		this.macAddr = b.getString("devicemask");
		this.title = b.getString("title");

		resId = R.layout.curtain_setting_r_type_win;
		setContentView(resId);
		btn_close = (ImageButton) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
		// Looked up before the first initInfo call below, which writes the title into it.
		titleName = (TextView) findViewById(R.id.textView1);

		DeviceBean dev = m_service.get_device(macAddr);
		initInfo(dev);
		maxLight_Text = (EditText) findViewById(R.id.windowMaxLightEdit);
		setBtn = (Button) findViewById(R.id.windowMaxLightSet);
		setBtn.setOnClickListener(this);

		Button upBtn = (Button) findViewById(R.id.device_e_type_up);
		upBtn.setOnClickListener(this);

		Button stopBtn = (Button) findViewById(R.id.device_e_type_stop);
		stopBtn.setOnClickListener(this);

		Button downBtn = (Button) findViewById(R.id.device_e_type_down);
		downBtn.setOnClickListener(this);

		Button transforBtn = (Button) findViewById(R.id.setting_curtain_transfor);
		transforBtn.setOnClickListener(this);
		
		// The same edit field as maxLight_Text, so the max-light button and the three-value button
		// read one number but check it against different ranges.
		light_param=(EditText)findViewById(R.id.windowMaxLightEdit);
		param1_Text=(EditText)findViewById(R.id.windowPower);
		param2_Text=(EditText)findViewById(R.id.windowOnline);
		
		Button setBigBtn=(Button)findViewById(R.id.windowBigSet);
		setBigBtn.setOnClickListener(this);
	}

	/**
	 * A null device closes the screen. The first non-null device is kept as is. Later ones replace
	 * it only if room and description both equal the held device's; otherwise the screen closes.
	 * So a held device with a null room or description closes the screen on its next refresh.
	 */
	private void initInfo(DeviceBean dev) {
		if (dev != null) {
			if (this.device != null) {
				String deviceR = device.getRoom();
				String deviceD = device.getDeviceDesc();
				String devR = dev.getRoom();
				String devD = dev.getDeviceDesc();
				if (deviceR != null && deviceR.equals(devR) && deviceD != null
						&& deviceD.equals(devD)) {
					this.device = dev;
				} else {
					this.finish();
				}
			} else {
				this.device = dev;
			}
			titleName.setText(title);
		} else
			this.finish();
	}

	/**
	 * Non-numeric text or text outside int range gives 0, which fails every range check below, so
	 * such input gets the same toast as a value out of range; e.g. "abc" gives 0, under the
	 * minimum of 1.
	 */
	private static int parseIntOrZero(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		// Stays null for close, invalid input and unknown views, and then nothing is sent; whether
		// cmddata is set decides which service call is used.
		String cmd = null;
		int[] cmddata = null;
		switch (v.getId()) {

		case R.id.btn_close:
			this.finish();
			break;
		case R.id.windowBigSet:
		{
			String lightText=light_param.getText().toString();
			String para1Text=param1_Text.getText().toString();
			String para2Text=param2_Text.getText().toString();
			// Each of the three fields must be non-empty and 1 to 255; the first one that fails
			// shows its toast and returns. E.g. 10, 300, 5 stops at the second field.
			if(lightText!=null&&!lightText.equals("")){
				int light=parseIntOrZero(lightText);
				if(light>=1&&light<=255){
					if(para1Text!=null&&!para1Text.equals("")){
						int para1=parseIntOrZero(para1Text);
						if(para1>=1&&para1<=255){
							if(para2Text!=null&&!para2Text.equals("")){
								int para2=parseIntOrZero(para2Text);
								if(para2>=1&&para2<=255){
									cmd = cmdStr[5];
									cmddata = new int[] { light,para1,para2 };
								}else{
									Toast.makeText(this, R.string.curtain_setting_etype_set_para2_value, Toast.LENGTH_SHORT).show();
									return ;
								}
							}else{
								Toast.makeText(this, R.string.curtain_setting_etype_set_para2_value, Toast.LENGTH_SHORT).show();
								return ;
							}
							
						}else{
							Toast.makeText(this, R.string.curtain_setting_etype_set_para1_value, Toast.LENGTH_SHORT).show();
							return ;
						}
					}else{
						Toast.makeText(this, R.string.curtain_setting_etype_set_para1_value, Toast.LENGTH_SHORT).show();
						return ;
					}
				}else{
					Toast.makeText(this, R.string.curtain_setting_etype_set_value, Toast.LENGTH_SHORT).show();
					return ;
				}
			}else{
				Toast.makeText(this, R.string.curtain_setting_etype_set_value, Toast.LENGTH_SHORT).show();
				return ;
			}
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
		case R.id.windowMaxLightSet:
			String maxLight = maxLight_Text.getText().toString();
			if (maxLight == null || maxLight.length() <= 0) {
				Toast.makeText(this,
						R.string.curtain_setting_rtype_set_value_null,
						Toast.LENGTH_SHORT).show();
				// break rather than return leaves cmd null, so the shared send step below skips
				// sending.
				break;
			}
			int max = parseIntOrZero(maxLight);
			// Accepts 15 to 60 only: "70" shows a toast, while "30" sends curtain-angle with data
			// {30}.
			if (max < 15 || max > 60) {
				Toast.makeText(this, R.string.curtain_setting_rtype_set_value,
						Toast.LENGTH_SHORT).show();
				break;
			}
			cmd = cmdStr[0];
			cmddata = new int[] { max };
			break;
		default:
			break;
		}
		Log.w("devtag", cmd + " = cmd");
		if (cmd != null) {
			// Commands without data go through dev_oper_exe, those with values through
			// device_cmd_exe.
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
				super.handleSysStatus(mActivity, msg);
				// Codes 8195 and 8194 carry a DeviceBean in msg.obj and act only when its id
				// matches macAddr. 8195 passes it through initInfo; 8194 shows the offline toast
				// and closes.
				if (msg.what == 8195 || msg.what == 8194) {
					DeviceBean dd = (DeviceBean) msg.obj;
					if (macAddr.equals(dd.getObjItemId())) {
						if (msg.what == 8195) {
							initInfo(dd);
						} else if (msg.what == 8194) {
							if (macAddr.equals(dd.getObjItemId())) {
								Toast.makeText(mActivity,
										R.string.device_outline,
										Toast.LENGTH_SHORT).show();

								mActivity.finish();
							}
						}
					}
				} else if (msg.what == 258) {
					// For 258 the message object is not used; the current device is fetched from
					// the service instead.
					DeviceBean dd = m_service.get_device(macAddr);
					initInfo(dd);
				}
			}
		};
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
