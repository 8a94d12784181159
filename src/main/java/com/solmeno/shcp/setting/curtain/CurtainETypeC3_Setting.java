/*
 * Settings screen for one curtain device, picked by the "devicemask" extra, that turns button taps
 * into named curtain commands sent through the shared service's device_cmd_exe. onCreate wires
 * every button to onClick. onClick maps the tapped view to one entry of cmdStr, adding int data
 * from three text fields only for the config button. initInfo holds the device snapshot and closes
 * the screen when the device disappears or its room or description changes. onCreate, onResume and
 * the message handler all pass fresh device data through initInfo.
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

public class CurtainETypeC3_Setting extends BroadActivity implements View.OnClickListener {
	private ImageButton btn_close; 
	private DeviceBean device;
	private String title;
	private TextView titleName;
	/**
	 * Command names indexed by onClick; index 9, "curtain-config", is the only one sent with data.
	 */
	private String[] cmdStr = {"curtain-little-up",
								"curtain-up",
								"curtain-stop",
								"curtain-down",
								"curtain-little-down",
								"curtain-set-min",
								"curtain-cancel",
								"curtain-set-max",
								"curtain-reverse",
								"curtain-config",
		};
	/**
	 * Device id from the launching intent; used to look up the device, to filter handler messages
	 * and to address each command.
	 */
	private String macAddr;
	
	/**
	 * Optional light value and two required parameters for the config command; they are read only
	 * when the set button is tapped.
	 */
	private EditText light_param;
	private EditText param1_Text;
	private EditText param2_Text;
	
	@Override
	protected void onResume() {
		super.onResume();
		// The device is fetched again on each resume, so a device removed or renamed while the
		// screen was hidden closes it via initInfo.
		m_service = ((ShApplication) getApplication()).getShService();
		DeviceBean dev = m_service.get_device(macAddr);
		initInfo(dev);
		
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_service = ((ShApplication) getApplication()).getShService();
        mhandler = initMsgHandler();
        Intent i = getIntent();  
        Bundle b = i.getExtras();  
        macAddr = b.getString("devicemask");
        title = b.getString("title");
        
        resId = R.layout.curtain_setting_e_type_c3;
        setContentView(resId);
        
        btn_close = (ImageButton)this.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        // titleName must be found before initInfo runs, because initInfo writes the title into it.
        titleName = (TextView)findViewById(R.id.textView1);
        DeviceBean dev = m_service.get_device(macAddr);
        initInfo(dev);

        //小拉上
        Button pointUpBtn = (Button)findViewById(R.id.device_e_type_up);
        pointUpBtn.setOnClickListener(this);
        //拉上
        Button upBtn = (Button)findViewById(R.id.device_e_type_up1);
        upBtn.setOnClickListener(this);
        //停止
        Button stopBtn = (Button)findViewById(R.id.device_e_type_stop);
        stopBtn.setOnClickListener(this);
        //拉下
        Button downBtn = (Button)findViewById(R.id.device_e_type_down1);
        downBtn.setOnClickListener(this);
        //小拉下
        Button pointDownBtn = (Button)findViewById(R.id.device_e_type_down);
        pointDownBtn.setOnClickListener(this);
        //设置最小位
        Button minBtn = (Button)findViewById(R.id.device_e_type_min);
        minBtn.setOnClickListener(this);
        //取消设置最小位
        Button cancelBtn = (Button)findViewById(R.id.device_e_type_cancel);
        cancelBtn.setOnClickListener(this);
        //设置最大位
        Button maxBtn = (Button)findViewById(R.id.device_e_type_max);
        maxBtn.setOnClickListener(this);
        //反转
        Button transforBtn = (Button)findViewById(R.id.setting_curtain_transfor);
        transforBtn.setOnClickListener(this);
        
        light_param = (EditText)findViewById(R.id.windowMaxLightEdit);
        param1_Text = (EditText)findViewById(R.id.windowPower);
        param2_Text = (EditText)findViewById(R.id.windowOnline);
        
        Button setBigBtn = (Button)findViewById(R.id.windowBigSet);
        setBigBtn.setOnClickListener(this);
	}
	
	/**
	 * A null snapshot finishes the activity. The first non-null snapshot is stored. Later ones
	 * replace it only when room and description both equal the stored values; otherwise the screen
	 * finishes, so a room change from "Bedroom" to "Hall" closes it. The title is set whenever dev
	 * is non-null, even on the path that calls finish.
	 */
	private void  initInfo(DeviceBean dev)
	{
		if(dev != null)
		{
			if(device != null)
			{
				String deviceR = device.getRoom();
				String deviceD = device.getDeviceDesc();
				String devR = dev.getRoom();
				String devD = dev.getDeviceDesc();
				if(deviceR == null || !deviceR.equals(devR) ||
					deviceD == null || !deviceD.equals(devD) )
				{
					finish();
				}
				else
					device = dev;
			}
			else
				device = dev;
			
			titleName.setText(title);
		}
		else
		{
			finish();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// cmd stays null for the close button or an unknown view, so no command is sent; cmddata
		// stays null for every button except the config set.
		String cmd = null;
		int[] cmddata = null;
		
		switch(v.getId())
		{
        case R.id.windowBigSet:
		{
			String lightText = light_param.getText().toString();
			String para1Text = param1_Text.getText().toString();
			String para2Text = param2_Text.getText().toString();
			
			// An empty light field is allowed and sends 0; a non-empty one must parse to 1..255.
			int light = 0;
			
			if(lightText !=null && !lightText.equals(""))
			{
				light = parseValue(lightText);			
				if(light < 1 || light > 255)
				{
					Toast.makeText(this, R.string.curtain_setting_etype_set_value, Toast.LENGTH_SHORT).show();
					return;
				}
			}

			
			// Both parameters are required and must lie in 1..255; parseValue yields -1 for text
			// like "abc" or "99999999999", which fails the check.
			if(para1Text !=null && !para1Text.equals(""))
			{
				int para1 = parseValue(para1Text);
				if(para1 < 1 || para1 > 255)
				{
					Toast.makeText(this, R.string.curtain_setting_etype_set_para1_value, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			else
			{
				Toast.makeText(this, R.string.curtain_setting_etype_set_para1_value, Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(para2Text !=null && !para2Text.equals(""))
			{
				int para2 = parseValue(para2Text);
				if(para2 < 1 || para2 > 255)
				{
					Toast.makeText(this, R.string.curtain_setting_etype_set_para2_value, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			else
			{
				Toast.makeText(this, R.string.curtain_setting_etype_set_para2_value, Toast.LENGTH_SHORT).show();
				return;
			}
			
			cmd=cmdStr[9];
			// Integer.valueOf cannot throw here because both texts already parsed above; fields
			// "", "10" and "20" send {0, 10, 20}.
			cmddata = new int[]{light, Integer.valueOf(para1Text),  Integer.valueOf(para2Text)};
		}
		
			
		break;
		// Each remaining button sends its cmdStr entry with null data.
		case R.id.device_e_type_up: 
			cmd=cmdStr[0];
			break;
		case R.id.device_e_type_stop: 
			cmd=cmdStr[2];
			break;
		case R.id.device_e_type_down: 
			cmd=cmdStr[4];
			break;
		case R.id.setting_curtain_transfor: 
			cmd=cmdStr[8];
			break;
		case R.id.device_e_type_cancel: 
			cmd=cmdStr[6];
			break;
		case R.id.device_e_type_min: 
			cmd=cmdStr[5];
			break;
		case R.id.device_e_type_max: 
			cmd=cmdStr[7];
			break;
		case R.id.device_e_type_up1: 
			cmd=cmdStr[1];
			break;
		case R.id.device_e_type_down1: 
			cmd=cmdStr[3];
			break;
			
		case R.id.btn_close:
			finish();
			break;
		}
		
		Log.w("fanfan", cmd + " = cmd");
		if(cmd != null)
			m_service.device_cmd_exe(macAddr, cmd, cmddata);
	}
	
	// Returns -1 when the text is not a number that fits in an int, so the range check rejects it.
	private static int parseValue(String text)
	{
		try
		{
			return Integer.parseInt(text);
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}
	
	/**
	 * Each message first goes to the shared system-status handling. Device messages are ignored
	 * unless their device id equals macAddr. An update goes to initInfo, and the offline message
	 * shows a toast and closes the screen.
	 */
	private MsgUpdateHandler initMsgHandler()
	{
		return new MsgUpdateHandler()
		{
			  @Override  
			  public void handleMessage(Message msg) 
			  {
				  super.handleSysStatus(mActivity, msg);

				  // 8195: device updated, 8194: device offline, 258: system updated
				  if(msg.what == 8195
						  || msg.what == 8194 )
				  {
					  DeviceBean dd = (DeviceBean)msg.obj;

					  if (macAddr.equals(dd.getObjItemId()))
					  {
						  if(msg.what == 8195)
						  {
							  initInfo(dd);
						  }
						  else if(msg.what == 8194 && macAddr.equals(dd.getObjItemId()))
						  {
							  Toast.makeText(mActivity, R.string.device_outline, Toast.LENGTH_SHORT).show();
							  mActivity.finish();
						  }
					  }

				  }
				  else if(msg.what == 258 )
				  {
					  // A system update carries no device, so the current one is fetched from the
					  // service; a null result closes the screen through initInfo.
					  DeviceBean dd = m_service.get_device(macAddr);
					  initInfo(dd);
				  }
			  }
			  
		};
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

}
