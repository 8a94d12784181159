/*
 * Screen for sending commands to one curtain device, chosen by the "devicemask" extra. onCreate
 * reads the extras, binds the views and routes every button to onClick. onClick turns a press into
 * a command name from cmdStr plus an optional int payload, then hands both to the service for
 * macAddr. initInfo runs from onCreate, onResume and the message handler, and closes the screen
 * when the device is missing or its room or description has changed. The handler also closes the
 * screen when this device goes offline.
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

public class CurtainETypeC1_Setting  extends BroadActivity implements OnClickListener{
	private ImageButton btn_close;
	private TextView titleName;
	private EditText light_param;
	private EditText param1_Text;
	private EditText param2_Text;
	private EditText cycle_Text;
	
	private Button setCycleBtn;
	private Button setUnitBtn;
	/**
	 * Sent as the first payload value of the auto-adjust command; the windowPeriod button flips it
	 * between the two values and updates its own label to match.
	 */
	private int cycleUnit = 1; //1 == day;  2 == time
	
	private DeviceBean device;
	private String macAddr;
	private String title;
	
	/**
	 * onClick picks entries by position, so order matters: index 0 carries the three config
	 * values, index 9 the cycle payload, and 1 to 8 are sent without a payload.
	 */
	private String[] cmdStr={"curtain-config",
			                 "curtain-up",
			                 "curtain-stop",
			                 "curtain-down",
			                 "curtain-reverse",
			                 "curtain-setting",
			                 "curtain-cancel",
			                 "curtain-little-up",
			                 "curtain-little-down",
			                 "curtain-auto-adjust"
			                 };
	@Override
	protected void onResume(){
		super.onResume();
		// Re-fetching the device on each resume means a device removed or renamed while the screen
		// was hidden closes it at once.
		m_service=((ShApplication) this.getApplication()).getShService();
		DeviceBean dev = m_service.get_device(macAddr);
		initInfo(dev);

	}
	
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set first because the handler built below uses mActivity to show toasts and to finish.
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		m_service=((ShApplication) this.getApplication()).getShService();
		mhandler = initMsgHandler();
		Intent i = this.getIntent();
		Bundle b = i.getExtras();
		// The device key used for every lookup and command on this screen; title is what initInfo
		// writes into the header.
		macAddr = b.getString("devicemask");
		title = b.getString("title");
		
		resId=R.layout.curtain_setting_e_type_c1;
		setContentView(resId);
		
		btn_close = (ImageButton)this.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
	
		// Must be bound before initInfo runs, since initInfo writes the title into this view.
		titleName = (TextView)this.findViewById(R.id.textView1);
		
		DeviceBean dev = m_service.get_device(macAddr);
		initInfo(dev);
		
		light_param = (EditText)this.findViewById(R.id.windowMaxLightEdit);
		param1_Text = (EditText)this.findViewById(R.id.windowPower);
		param2_Text = (EditText)this.findViewById(R.id.windowOnline);
		
		Button setBigBtn = (Button)this.findViewById(R.id.windowBigSet);
		setBigBtn.setOnClickListener(this);
		
		cycle_Text = (EditText)this.findViewById(R.id.windowCycleUnit);
		setUnitBtn = (Button)this.findViewById(R.id.windowPeriod);
		setUnitBtn.setOnClickListener(this);
		
		setCycleBtn = (Button)this.findViewById(R.id.windowCycleSet);
		setCycleBtn.setOnClickListener(this);
		
		Button upBtn = (Button)this.findViewById(R.id.device_e_type_up);
		upBtn.setOnClickListener(this);
		Button stopBtn = (Button)this.findViewById(R.id.device_e_type_stop);
		stopBtn.setOnClickListener(this);
		Button downBtn = (Button)this.findViewById(R.id.device_e_type_down);
		downBtn.setOnClickListener(this);
		Button transforBtn = (Button)this.findViewById(R.id.setting_curtain_transfor);
		transforBtn.setOnClickListener(this);
		Button autoBtn = (Button)this.findViewById(R.id.device_e_type_auto);
		autoBtn.setOnClickListener(this);
		Button autoCancelBtn = (Button)this.findViewById(R.id.device_e_type_cancel);
		autoCancelBtn.setOnClickListener(this);		
		Button littleUpBtn = (Button)this.findViewById(R.id.device_e_type_little_up);
		littleUpBtn.setOnClickListener(this);
		Button littleDownBtn = (Button)this.findViewById(R.id.device_e_type_little_down);
		littleDownBtn.setOnClickListener(this);
	}

	/**
	 * Null input closes the screen. The first non-null bean is stored as device. Later beans are
	 * compared with it by room and description, and any difference, or a null room or description
	 * on the stored bean, closes the screen; otherwise the new bean replaces the old one. For
	 * example, stored room Bedroom and new room Kitchen finishes the activity.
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
			// Light may be left empty and is then sent as 0; both parameters are required. Each
			// filled field must parse to 1..255, and a non-number becomes 0 and so fails. For
			// example, light empty, para1 5, para2 7 gives config {0,5,7}, while para2 300 shows
			// the para2 toast.
			String lightText = light_param.getText().toString();
			String para1Text = param1_Text.getText().toString();
			String para2Text = param2_Text.getText().toString();
			
			int light = 0;
			if(null != lightText && !lightText.equals("")){
				try{
					light = Integer.valueOf(lightText);
				}catch(NumberFormatException e){
					light = 0;
				}
				if(light < 1 || light > 255){
					Toast.makeText(this, R.string.curtain_setting_etype_set_value, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			int para1 = 0;
			// The if guards only the parse; the range check below runs regardless, so an empty
			// para1 stays 0 and is rejected with the para1 toast.
			if(null != para1Text && !para1Text.equals(""))	
				try{
					para1 = Integer.valueOf(para1Text);
				}catch(NumberFormatException e){
					para1 = 0;
				}
				
				if(para1 >=1 && para1 <= 255 ){
					if(null != para2Text && !para2Text.equals("")){
					int para2 = 0;
					try{
						para2 = Integer.valueOf(para2Text);
					}catch(NumberFormatException e){
						para2 = 0;
					}
					if(para2 >=1 && para2 <= 255 ){
						cmd = cmdStr[0];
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
		case R.id.windowPeriod:
			// Only flips the unit and its label; return skips the send step so nothing reaches the
			// device.
			if(cycleUnit == 2){
				cycleUnit = 1;
				setUnitBtn.setText(R.string.curtain_setting_etype_check_unit_day);
			}
			else{
				cycleUnit = 2;
				setUnitBtn.setText(R.string.curtain_setting_etype_check_unit_time);
			}

			return;
		case R.id.windowCycleSet:
			lightText =cycle_Text.getText().toString();
			// Empty input shows a toast and breaks with cmd still null, so nothing is sent.
			if(null == lightText ||lightText.equals("")){
				Toast.makeText(this, R.string.curtain_setting_rtype_set_value_null, Toast.LENGTH_SHORT).show();
				break;
			}
			else{
				cmd = cmdStr[9];
				int cycle;
				try{
					cycle = Integer.valueOf(lightText);
				}catch(NumberFormatException e){
					cycle = -1;
				}
				// A non-number becomes -1 and fails this check; the valid range is what two bytes
				// can hold. Although cmd was already set, the return stops it from being sent.
				if(cycle < 0 || cycle > 0xffff){
					Toast.makeText(this, R.string.curtain_setting_rtype_set_value_null, Toast.LENGTH_SHORT).show();
					return;
				}
				// Split into low byte then high byte: 300 gives c1 = 300 & 0xff = 44 and c2 = 300
				// >> 8 = 1, so the payload is {cycleUnit, 44, 1}.
				int c1 = cycle&0x00ff;
				int c2 = cycle>>8;
				cmddata = new int[]{cycleUnit,c1,c2};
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
		case R.id.device_e_type_auto:
			cmd = cmdStr[5];
			break;
		case R.id.device_e_type_cancel:
			cmd = cmdStr[6];
			break;
		case R.id.device_e_type_little_up:
			cmd = cmdStr[7];
			break;
		case R.id.device_e_type_little_down:
			cmd = cmdStr[8];
			break;
		case R.id.btn_close:
			this.finish();
			break;

		default:
			break;
		}
		Log.w("fanfan", cmd+" = cmd"+";cmddata:"+cmddata);
		// Commands with no payload go through dev_oper_exe, those with one through device_cmd_exe.
		if (cmd != null) {
			if(cmddata == null)
			m_service.dev_oper_exe(macAddr, cmd);
			else
			m_service.device_cmd_exe(macAddr, cmd,cmddata);
		}
	}
	
	
	/*消息的处理，通知toas、在线、掉线、关闭等*/
			private MsgUpdateHandler initMsgHandler(){
				
				// Runs the base status handling first, then acts only on messages about this
				// screen's device or on a list refresh.
				MsgUpdateHandler handler = new MsgUpdateHandler(){					
					@Override
					public void handleMessage(Message msg){
						super.handleSysStatus(mActivity,msg);//设备在线、掉线处理
						// 8195: device online, 8194: device offline
						if(msg.what == 8195||msg.what == 8194) {
							final DeviceBean dd = (DeviceBean) msg.obj;
				   	     	// Online and offline messages carry a DeviceBean; those for other
				   	     	// devices are ignored. Online re-checks the bean through initInfo,
				   	     	// while offline shows a toast and closes the screen.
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
				   	     	
				   			// After a refresh the device is looked up again; a null result means
				   			// it is gone and initInfo closes the screen.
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
