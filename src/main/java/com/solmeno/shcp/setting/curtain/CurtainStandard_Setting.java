/*
 * Screen for one curtain device that sends motion commands and a three-value configuration through
 * m_service; it finds the device by the "devicemask" extra. onCreate loads the device, binds the
 * buttons and edit fields, and calls initInfo. onResume and the message handler call initInfo
 * again with a fresh device, so the screen closes once the device disappears or its room or
 * description changes. Each press in onClick picks a name from cmdStr. For the configuration
 * button it first checks the fields and packs them into an int array for device_cmd_exe.
 */
package com.solmeno.shcp.setting.curtain;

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

public class CurtainStandard_Setting extends BroadActivity implements View.OnClickListener {

	/**
	 * Device key read from the "devicemask" extra; every lookup, message match and command uses
	 * it.
	 */
	private String macAddr;
	/**
	 * Last accepted device, which initInfo compares with each refreshed one; null until the first
	 * accepted call.
	 */
	private DeviceBean device;
	private String title;
	
	private ImageButton btn_close;//关闭
	private TextView titleName;
	private EditText light_param;
	private EditText param1_Text;
	private EditText param2_Text;
	
	/**
	 * Command names indexed by onClick: 0-3 for the four motion buttons, 4 for the configuration
	 * that carries parameters.
	 */
	private String[] cmdStr = {"curtain-up","curtain-down","curtain-stop","curtain-reverse","curtain-config"};  
	@Override
	protected void onResume() {
		super.onResume();
		// Reads the device again each time the screen returns, so a device removed or edited
		// meanwhile closes the screen.
		DeviceBean dev = m_service.get_device(macAddr);
		initInfo(dev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so mActivity already refers to this screen while the base
		// onCreate runs and when the handler later uses it.
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// m_service has to be set here, before get_device below and before any onClick or handler
		// call that uses it.
		m_service = ((ShApplication) this.getApplication()).getShService();
		mhandler = initMsgHandler();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		macAddr = extras.getString("devicemask");
		title = extras.getString("title");
		DeviceBean dev = m_service.get_device(macAddr);
		resId = R.layout.curtain_setting_r_type_juan;
		setContentView(resId);	
		btn_close =(ImageButton) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
		titleName =(TextView) findViewById(R.id.title_name);
		// Must follow the titleName lookup because initInfo writes the title into it; a missing
		// device finishes the screen at once.
		initInfo(dev);
		Button upBtn = (Button) findViewById(R.id.setting_curtain_up);
		upBtn.setOnClickListener(this);
		Button downBtn = (Button) findViewById(R.id.setting_curtain_down);
		downBtn.setOnClickListener(this);
		Button stopBtn = (Button) findViewById(R.id.setting_curtain_stop);
		stopBtn.setOnClickListener(this);
		Button transforBtn = (Button) findViewById(R.id.setting_curtain_transfor);
		transforBtn.setOnClickListener(this);
		
		light_param = (EditText)findViewById(R.id.windowMaxLightEdit);
		param1_Text = (EditText)findViewById(R.id.windowPower);
		param2_Text = (EditText)findViewById(R.id.windowOnline);
		Button setBigBtn =(Button)findViewById(R.id.windowBigSet);
		setBigBtn.setOnClickListener(this);

	}

	/**
	 * Accepts dev only if it is not null and, once a device has been accepted, has the same
	 * non-null room and description; anything else finishes the screen. Example: the first call
	 * just stores dev, and a later refresh whose room differs calls finish().
	 */
	private void initInfo(DeviceBean dev) {
		if (dev != null) {
			if (device != null) {
				String deviceR = device.getRoom();
				String deviceD = device.getDeviceDesc();
				String devR = dev.getRoom();
				String devD = dev.getDeviceDesc();
				if (deviceR != null && deviceR.equals(devR) && deviceD != null
						&& deviceD.equals(devD)) {
					device = dev;
				} else {
					finish();
				}
			} else {
				device = dev;
			}
			titleName.setText(title);
		} else {
			finish();
		}
	}

	/**
	 * Non-numeric text, or a number beyond int range, yields -1, which every caller's range check
	 * rejects.
	 */
	private static int parseValue(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	@Override
	public void onClick(View v) {
		int[] cmdData = null;
		String cmd = null;
		switch (v.getId()) {
		case R.id.setting_curtain_up:
			cmd = cmdStr[0];
			break;
		case R.id.setting_curtain_down:
			cmd = cmdStr[1];
			break;
		case R.id.setting_curtain_stop:
			cmd = cmdStr[2];
			break;
		case R.id.setting_curtain_transfor:
			cmd = cmdStr[3];
			break;
		case R.id.windowBigSet:
			String lightText = light_param.getText().toString();
			String para1Text = param1_Text.getText().toString();
			String para2Text = param2_Text.getText().toString();
			int light,para1,para2;
			// Brightness is optional: empty text sends 0, but text given must parse to 1..255, so
			// "0" or "abc" shows a toast and sends nothing.
			if(lightText!=null && !lightText.equals("")){
				light = parseValue(lightText);
				if(light<1 || light>255){
					Toast.makeText(this, R.string.curtain_setting_etype_set_value, Toast.LENGTH_SHORT).show();
					return;
				}
			}else{
				light =0;
			}
			// Both parameters are required and must also lie in 1..255; for example "300" fails
			// and returns before any command is built.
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
			cmd = cmdStr[4];
			// Order light, para1, para2 is the order in which device_cmd_exe receives the values.
			cmdData =new int[]{light,para1,para2};
			break;
		case R.id.btn_close:
			// No break: control falls into default, cmd stays null and nothing is sent.
			finish();
		default:
			break;
		}
		Log.w("fanfan", cmd+" = cmd");
		// A null cmd covers the close button and any view not listed above.
		if (cmd != null) {
			m_service.device_cmd_exe(macAddr, cmd, cmdData);
		}

	}

	
	/**
	 * After the shared status handling, messages 8195 and 8194 carry a DeviceBean and act only if
	 * its id equals macAddr. 8195 refreshes through initInfo, and 8194 shows the offline toast and
	 * closes the screen. Message 258 reloads the device from m_service instead.
	 */
	private MsgUpdateHandler initMsgHandler() {
		return new MsgUpdateHandler() {

			public void handleMessage(Message msg) {
				super.handleSysStatus(mActivity, msg);
				switch (msg.what) {
				case 8195:	
				case 8194:
					DeviceBean dd = (DeviceBean) msg.obj;
					if (macAddr.equals(dd.getObjItemId())) {
						if(msg.what == 8195){
							initInfo(dd);
						}else if(msg.what == 8194){
							if(macAddr.equals(dd.getObjItemId())){
								Toast.makeText(mActivity, R.string.device_outline, Toast.LENGTH_SHORT).show();
								mActivity.finish();
							}
						}
					}
					break;
				case 258:
					DeviceBean dev = m_service.get_device(macAddr);
					initInfo(dev);
					break;
				}
			};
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
