/*
 * Curtain control screen with the same shape as the C1 variant. The "devicemask" extra picks the
 * device, and onClick maps each button to a command name from cmdStr and an optional int payload.
 * initInfo, called from onCreate, onResume and the message handler, closes the screen when the
 * device is missing or its room or description changed. Every command goes through device_cmd_exe,
 * with a null payload for plain moves. Extra controls switch an alarm on or off and set a hinder
 * level picked from a spinner offering 1 to 5.
 */
package com.solmeno.shcp.setting.curtain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

public class CurtainETypeC2_Setting  extends BroadActivity implements OnClickListener{
	private ImageButton btn_close;
	private TextView titleName;
	private EditText light_param;
	private EditText param1_Text;
	private EditText param2_Text;
	private Spinner hinderLevelSelect;
	
	private DeviceBean device;
	private String macAddr;
	private String title;
	
	/**
	 * Entries are picked by index in onClick, and the button ids do not follow the names:
	 * device_e_type_up sends index 0, little-up, and device_e_type_up1 sends index 1, up. Config
	 * sits last here, at index 10.
	 */
	private String[] cmdStr={
			 "curtain-little-up",
			 "curtain-up",
			 "curtain-stop",
			 "curtain-down",
			 "curtain-little-down",
			 "curtain-setting",
			 "curtain-cancel",
			 "curtain-reverse",
			 "curtain-alarm",
			 "curtain-hinder",
			 "curtain-config"
            }; 


	@Override
	protected void onResume(){
		super.onResume();
		m_service=((ShApplication) this.getApplication()).getShService();
		// Re-checks the device on every return to the screen, closing it if the device was removed
		// or renamed in the meantime.
		DeviceBean dev = m_service.get_device(macAddr);
		initInfo(dev);

	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned first because the handler and the spinner adapter below both use mActivity.
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		m_service=((ShApplication) this.getApplication()).getShService();
		mhandler = initMsgHandler();
		Intent i = this.getIntent();
		Bundle b = i.getExtras();
		macAddr = b.getString("devicemask");
		title = b.getString("title");
		
		resId=R.layout.curtain_setting_e_type_c2;
		setContentView(resId);
		
		btn_close = (ImageButton)this.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
	
		// Bound before initInfo, which writes the title into it.
		titleName = (TextView)this.findViewById(R.id.textView1);
		
		DeviceBean dev = m_service.get_device(macAddr);
		initInfo(dev);
		
		light_param = (EditText)this.findViewById(R.id.windowMaxLightEdit);
		param1_Text = (EditText)this.findViewById(R.id.windowPower);
		param2_Text = (EditText)this.findViewById(R.id.windowOnline);
		
		Button setBigBtn = (Button)this.findViewById(R.id.windowBigSet);
		setBigBtn.setOnClickListener(this);
		
		Button pointUpBtn = (Button)this.findViewById(R.id.device_e_type_up);
		pointUpBtn.setOnClickListener(this);
		Button upBtn = (Button)this.findViewById(R.id.device_e_type_up1);
		upBtn.setOnClickListener(this);
		Button stopBtn = (Button)this.findViewById(R.id.device_e_type_stop);
		stopBtn.setOnClickListener(this);
		Button downBtn = (Button)this.findViewById(R.id.device_e_type_down1);
		downBtn.setOnClickListener(this);
		Button pointDownBtn = (Button)this.findViewById(R.id.device_e_type_down);
		pointDownBtn.setOnClickListener(this);	
		Button autoBtn = (Button)this.findViewById(R.id.device_e_type_auto);
		autoBtn.setOnClickListener(this);
		Button autoCancelBtn = (Button)this.findViewById(R.id.device_e_type_cancel);
		autoCancelBtn.setOnClickListener(this);
		Button transforBtn = (Button)this.findViewById(R.id.setting_curtain_transfor);
		transforBtn.setOnClickListener(this);
		Button alarmOnBtn = (Button)this.findViewById(R.id.device_e_type_alert_on);
		alarmOnBtn.setOnClickListener(this);
		Button alarmOffBtn = (Button)this.findViewById(R.id.device_e_type_alert_off);
		alarmOffBtn.setOnClickListener(this);		
		
	
		// Offers levels 1 to 5 as strings; the chosen text is parsed only when the hinder set
		// button is pressed.
		hinderLevelSelect = (Spinner)this.findViewById(R.id.hinder_level_sel);
		ArrayAdapter<CharSequence> adapterArea = new ArrayAdapter<CharSequence>(mActivity, android.R.layout.simple_spinner_item, 
    			new String[]{"1", "2", "3", "4", "5"});
		adapterArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		hinderLevelSelect.setAdapter(adapterArea);
		// Both callbacks are empty, so changing the selection sends nothing by itself.
		hinderLevelSelect.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}	
		});
		Button btnHinderLevelSet = (Button)this.findViewById(R.id.btn_hinder_level_set);
		btnHinderLevelSet.setOnClickListener(this);
	}

	/**
	 * Same rule as the C1 screen: null closes the screen and the first bean is cached. Later beans
	 * must keep the cached room and description or the screen closes, and a matching bean replaces
	 * the cache.
	 */
	private void initInfo(DeviceBean dev){
		if(dev!=null){
			if(device!=null){
				String deviceR = device.getRoom();
				String deviceD = device.getDeviceDesc();
				
				String devR = dev.getRoom();
				String devD = dev.getDeviceDesc();
				
		        if(deviceR == null || !deviceR.equals(devR) || deviceD == null || !deviceD.equals(devD))
		        	finish();
		        else
		        	 device = dev;
		    }
		   else
		   	device = dev;

		   titleName.setText(this.title);
		}
		else
		   finish();
	}
	
	@Override
	public void onClick(View v) {
		String cmd = null;
		int[] cmddata = null;
		switch (v.getId()) {
		case R.id.windowBigSet:
			// Light is optional and sent as 0 when empty; para1 and para2 are required. Each
			// filled value must be 1..255, and a non-number parses to 0 and fails. Example: light
			// 200, para1 1, para2 255 gives config {200,1,255}, while a typed light of 0 shows the
			// light toast.
			String lightText = light_param.getText().toString();
			String para1Text = param1_Text.getText().toString();
			String para2Text = param2_Text.getText().toString();
			
			int light = 0;
			if(null != lightText && !lightText.equals("")){
				try { light = Integer.valueOf(lightText); } catch (NumberFormatException e) { light = 0; }
				if(light < 1 || light > 255){
					Toast.makeText(this, R.string.curtain_setting_etype_set_value, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			int para1 = 0;
			// Without braces this if covers only the parse, so an empty para1 keeps 0 and fails
			// the range check with the para1 toast.
			if(null != para1Text && !para1Text.equals(""))	
				try { para1 = Integer.valueOf(para1Text); } catch (NumberFormatException e) { para1 = 0; }
				
				if(para1 >=1 && para1 <= 255 ){
					if(null != para2Text && !para2Text.equals("")){
					int para2;
					try { para2 = Integer.valueOf(para2Text); } catch (NumberFormatException e) { para2 = 0; }
					if(para2 >=1 && para2 <= 255 ){
						cmd = cmdStr[10];
						cmddata = new int[]{light,para1,para2};
					}
					else{
						Toast.makeText(this, R.string.curtain_setting_etype_set_para2_value, Toast.LENGTH_SHORT).show();
						return;
					}
				}
				else{
					Toast.makeText(this, R.string.curtain_setting_etype_set_para2_value, Toast.LENGTH_SHORT).show();
					return;
				}
				}
				else{
					 Toast.makeText(this, R.string.curtain_setting_etype_set_para1_value, Toast.LENGTH_SHORT).show();
					 return;
				}
			    	break;
		case R.id.device_e_type_up:
			cmd = cmdStr[0];
			break;
		case R.id.device_e_type_stop:
			cmd = cmdStr[2];
			break;
		case R.id.device_e_type_down:
			cmd = cmdStr[4];
			break;
		case R.id.setting_curtain_transfor:
			cmd = cmdStr[7];
			break;
		case R.id.device_e_type_auto:
			cmd = cmdStr[5];
			break;
		case R.id.device_e_type_cancel:
			cmd = cmdStr[6];
			break;
		case R.id.device_e_type_up1:
			cmd = cmdStr[1];
			break;
		case R.id.device_e_type_down1:
			cmd = cmdStr[3];
			break;
		case R.id.device_e_type_alert_on:
			// Alarm on sends payload {1}; alarm off sends a new one-element array, which Java
			// fills with 0, giving {0}.
			cmd =cmdStr[8];
			cmddata=new int[]{0x01};
			break;
		case R.id.device_e_type_alert_off:
			cmd =cmdStr[8];
			cmddata=new int[1];
			break;
		case R.id.btn_hinder_level_set:
			cmd =cmdStr[9];
			// The spinner text is parsed back to a number, so "3" becomes 3; byteValue leaves it
			// unchanged because every choice, 1 to 5, fits in a byte.
			Integer num = Integer.valueOf(hinderLevelSelect.getSelectedItem().toString()) ;
			cmddata=new int[]{num.byteValue()};
			break;
		case R.id.btn_close:
			this.finish();
			break;

		default:
			break;
		}
		Log.w("fanfan", cmd+" = cmd");
		if (cmd != null) {
			// Unlike C1, plain commands are also sent through device_cmd_exe, with cmddata still
			// null.
			m_service.device_cmd_exe(macAddr, cmd,cmddata);
		}
	}
	
	
	/*消息的处理，通知toas、在线、掉线、关闭等*/
			private MsgUpdateHandler initMsgHandler(){
				
				// Status handling from the base class runs first. Online for this device re-runs
				// initInfo with the message's bean, and offline for it shows a toast and closes
				// the screen. A list refresh looks the device up again.
				MsgUpdateHandler handler = new MsgUpdateHandler(){					
					@Override
					public void handleMessage(Message msg){
						super.handleSysStatus(mActivity,msg);//设备在线、掉线处理
						// 8195: device online, 8194: device offline
						if(msg.what == 8195||msg.what == 8194) {
							final DeviceBean dd = (DeviceBean) msg.obj;
				   	     	if(macAddr.equals(dd.getObjItemId())){

				   	     		if(msg.what == 8195)
				   	     			initInfo(dd);
				   	     		else if(msg.what == 8194)
				   	     		{   if(macAddr.equals(dd.getObjItemId()))
				   	     			{		
				   	     				Toast.makeText(mActivity, R.string.device_outline, Toast.LENGTH_SHORT).show();
				   	     				mActivity.finish();
				   	     			}
				   	     		}
				   			}
						}
						// 258: device list refreshed
						else if(msg.what == 258){
				   	     	
				   			// A null lookup here means the device is gone, and initInfo closes the
				   			// screen.
				   			DeviceBean dd = m_service.get_device(macAddr);
				   			initInfo(dd);
				   			
						}
						
						
					}			
				};
				return handler;
			};

		
		
		@Override
		protected void onPause(){
			super.onPause();
		}
		
		@Override
		protected void onDestroy(){
			super.onDestroy();		
		}
}
