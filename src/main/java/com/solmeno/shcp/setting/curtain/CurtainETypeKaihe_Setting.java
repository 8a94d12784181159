/*
 * Settings screen for one curtain device that sends named commands, with optional one-byte data,
 * through the shared service's device_cmd_exe. onCreate reads the device id and title from the
 * intent, loads the device, and wires the buttons to onClick; it also fills a level spinner.
 * onClick maps each view to a cmdStr entry and, for most settings, a data byte. initInfo keeps the
 * device snapshot and closes the screen if the device vanishes or its room or description changes.
 * The message handler and onResume both feed fresh device data to initInfo.
 */
package com.solmeno.shcp.setting.curtain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

public class CurtainETypeKaihe_Setting extends BroadActivity implements View.OnClickListener {
	private ImageButton btn_close; 
	private DeviceBean device;
	private String title;
	private TextView titleName;
	/**
	 * Command names indexed by onClick; several are shared by a pair of buttons that differ only
	 * in the data byte, 1 to set or enable and 0 to cancel or disable.
	 */
	private String[] cmdStr = {
			"curtain-up",
			"curtain-down",
			"curtain-stop",
			"curtain-reverse",
			"curtain-cancel",
			"curtain-alarm",
			"curtain-alarm",
			"curtain-hinder",
			"curtain-set-min",
			"curtain-set-max",
			"curtain-by-hand"
		};
	/**
	 * Device id from the launching intent; used for lookups, for filtering handler messages and as
	 * the target of each command.
	 */
	private String macAddr;
	
	
	private Button btnDefenseOn;
	private Button btnDefenseOff;

	/**
	 * Offers levels "1" to "5"; the chosen value is read only when btnHinderLevelSet is tapped.
	 */
	private Spinner hinderLevelSelect;
	private Button btnHinderLevelSet;
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching the device again on each resume closes the screen through initInfo if it was
		// removed or renamed meanwhile.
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
        
        resId = R.layout.curtain_setting_etype_kaihe;
        setContentView(resId);

        btn_close = (ImageButton)this.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        
        // titleName must be found before initInfo runs, because initInfo writes the title into it.
        titleName = (TextView)findViewById(R.id.textView1);
        DeviceBean dev = m_service.get_device(macAddr);
        initInfo(dev);

        //拉上
        Button upBtn = (Button)findViewById(R.id.device_e_type_up);
        upBtn.setOnClickListener(this);
        //拉下
        Button downBtn = (Button)findViewById(R.id.device_e_type_down);
        downBtn.setOnClickListener(this);
        //停止
        Button stopBtn = (Button)findViewById(R.id.device_e_type_stop);
        stopBtn.setOnClickListener(this);
        //反转
        Button transforBtn = (Button)findViewById(R.id.setting_curtain_transfor);
        transforBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        //取消设置最小位
        Button cancelBtn = (Button)findViewById(R.id.device_e_type_cancel);
        cancelBtn.setOnClickListener(this);
        //防盗开 防盗关
        btnDefenseOn = (Button)findViewById(R.id.btn_defense_on);
        btnDefenseOn.setOnClickListener(this);
        btnDefenseOff = (Button)findViewById(R.id.btn_defense_off);
        btnDefenseOff.setOnClickListener(this);
        // hinder level selector
        hinderLevelSelect = (Spinner) findViewById(R.id.hinder_level_sel);
        // The shown strings are the values sent: position 2 shows "3" and sends byte 3.
        ArrayAdapter<CharSequence> adapterArea = new ArrayAdapter<>(mActivity,  android.R.layout.simple_spinner_item, new String[]{"1", "2", "3", "4", "5"});
        adapterArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hinderLevelSelect.setAdapter(adapterArea);
        hinderLevelSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
	        }
	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {

	        }
        });
        
        btnHinderLevelSet = (Button)findViewById(R.id.btn_hinder_level_set);
        btnHinderLevelSet.setOnClickListener(this);
        //设置最小位  取消设置最小位
        Button setMinBtn = (Button)findViewById(R.id.setting_curtain_setmin);
        setMinBtn.setOnClickListener(this);
        
        Button setMinCancelBtn = (Button)findViewById(R.id.setting_curtain_setmin_cancle);
        setMinCancelBtn.setOnClickListener(this);
        
        
        //设置最大位  取消设置最大位
        
        Button setMaxforBtn = (Button)findViewById(R.id.setting_curtain_setmax);
        setMaxforBtn.setOnClickListener(this);
        
        Button setMaxCancelBtn = (Button)findViewById(R.id.setting_curtain_setmax_cancle);
        setMaxCancelBtn.setOnClickListener(this);
        
        //move by hand enable disable
        Button byHandBtn_enable = (Button)findViewById(R.id.setting_curtain_byhand_enable);
        byHandBtn_enable.setOnClickListener(this);
        
        Button byHandBtn_disable = (Button)findViewById(R.id.setting_curtain_byhand_disable);
        byHandBtn_disable.setOnClickListener(this);

	}
	
	/**
	 * A null snapshot finishes the activity. The first snapshot is stored, and later ones replace
	 * it only while room and description stay equal; a difference finishes the screen. The title
	 * is set whenever dev is non-null.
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
		String cmd = null;
		// Bytes rather than ints here; data stays null for the up, down, stop, reverse and cancel
		// buttons.
		byte[] cmddata = null;
		
		switch(v.getId())
		{
		case R.id.device_e_type_up: 
			cmd=cmdStr[0];
			break;
		case R.id.device_e_type_stop: 
			cmd=cmdStr[2];
			break;
		case R.id.device_e_type_down: 
			cmd=cmdStr[1];
			break;
		case R.id.setting_curtain_transfor: 
			cmd=cmdStr[3];
			break;
		case R.id.device_e_type_cancel: 
			cmd=cmdStr[4];
			break;
		case R.id.btn_hinder_level_set: 
			cmd=cmdStr[7];
			// The spinner holds only "1".."5", so the parsed level fits in a byte unchanged, for
			// example "5" becomes {5}.
			Integer num = Integer.valueOf(hinderLevelSelect.getSelectedItem().toString());
			cmddata = new byte[]{num.byteValue()};
			break;
			
		// On sends 1 and off sends 0; both cmdStr entries hold the same command name, so only the
		// byte tells them apart.
		case R.id.btn_defense_on: 
			cmd=cmdStr[5];
			cmddata = new byte[]{(byte) 1};
			break;
		case R.id.btn_defense_off: 
			cmd=cmdStr[6];
			cmddata = new byte[]{(byte) 0};
			break;	
		// Set and cancel share "curtain-set-min", as the later pairs share "curtain-set-max" and
		// "curtain-by-hand", with 1 for set or enable and 0 for cancel or disable.
		case R.id.setting_curtain_setmin: 
			cmd=cmdStr[8];
			cmddata = new byte[]{(byte) 1};
			break;
		case R.id.setting_curtain_setmin_cancle: 
			cmd=cmdStr[8];
			cmddata = new byte[]{(byte) 0};
			break;
		case R.id.setting_curtain_setmax: 
			cmd=cmdStr[9];
			cmddata = new byte[]{(byte) 1};
			break;
		case R.id.setting_curtain_setmax_cancle: 
			cmd=cmdStr[9];
			cmddata = new byte[]{(byte) 0};
			break;
		case R.id.setting_curtain_byhand_enable: 
			cmd=cmdStr[10];
			cmddata = new byte[]{(byte) 1};
			break;
		case R.id.setting_curtain_byhand_disable: 
			cmd=cmdStr[10];
			cmddata = new byte[]{(byte) 0};
			break;
		// Closing leaves cmd null, so nothing is sent.
		case R.id.btn_close:
			finish();
			break;
		}
		
		Log.w("fanfan", cmd + " = cmd");
		if(cmd != null)
			m_service.device_cmd_exe(macAddr, cmd, cmddata);
	}
	
	/**
	 * Each message first goes to the shared system-status handling. Device messages count only
	 * when their device id equals macAddr: an update goes to initInfo, and going offline shows a
	 * toast and closes the screen.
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
