/*
 * Runs an air-conditioner control screen. It reads the device address, status, parameter array and
 * launch origin from the intent extras, draws the mode, temperature, wind speed and swing state,
 * and turns each button press into a command. dvdFunction is the single path for every action: it
 * updates local state, then either sends one command through ShService when opened from a room, or
 * stores the full five-value state into the scene being built or edited and closes. Status reports
 * reach mhandler only between onResume and onPause, and they refresh the views through
 * initViewState. Holding a temperature key repeats its action through a background thread and
 * actionhandler, both driven by the shared field longGo.
 */
package com.solmeno.shcp.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.activity.device.media.DeviceAirconKeyBean;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

public class DeviceAircon extends BroadActivity {

	ShService m_service;
	ScenceBean m_scene=null;
	 boolean scenceEdit  = true;
	private String macAddr;
	 private int powerStatus;
	 private int mstatus;
	 private int[] cmd_data;
	 private String startby;
	 
	ImageView  windsImage;
	
 private static final int[] windsClass = DeviceAirconKeyBean.windsClass;
 private static final int[] directionClass = DeviceAirconKeyBean.directionClass;
 private static final int[] moudleClassOn = DeviceAirconKeyBean.moudleClassOn;
 private static final int[] moudleClassOff = DeviceAirconKeyBean.moudleClassOff;
	
	 /**
	  * Wind speed 0 to 3, used directly as an index into windsClass; case 6 of dvdFunction cycles
	  * it 0, 1, 2, 3, 0.
	  */
	 int windsSpeed = 0;
	 /**
	  * Mode n lights moudleClass[n - 1] with moudleClassOn, and the other modes use
	  * moudleClassOff.
	  */
	 int airconMoudle = 1;//1 2 3 4
	/**
	 * The keys step this within 5 to 35, while device reports are clamped to 16 to 31.
	 */
	private   int airTempera = 21;
	
	ImageView aircon_auto;
	 ImageView aircon_refrigeration;
	 ImageView aircon_deccicant;	
	 ImageView aircon_natural;
	 ImageView aircon_heating;
	private ImageView[] moudleClass ;
	 
	 Button airconUpBtn;
	 Button airconDownBtn;
	 Button airconpowerOnBtn;
	 Button airconpowerOffBtn;
	 Button scenceEditBtn;
	 Button airconAutoBtn;
	 Button airconRefriBtn;
	 Button airconNaturBtn;
	 
	TextView airconTempera;
	TextView airconTempera_C;
	 ImageButton airconCloseBtn;


	 /**
	  * Swing flag 0 or 1, used as an index into directionClass; it is the last value in the scene
	  * data array.
	  */
	 int AutoStatus =0;
	 /**
	  * -1 while no temperature key is held, otherwise the dvdFunction id of the held key (2 or 3);
	  * volatile because the repeat thread polls it while the UI thread writes it.
	  */
	 private volatile int longGo=-1;
	
		@Override
		protected void onDestroy() {
			// Clearing it ends the repeat loop in longAction, so that thread stops posting once
			// the screen is gone.
			longGo = -1;
			
			super.onDestroy();
		}
	
		Handler actionhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what != -1) {
					
					// Reads longGo when the message is handled, not msg.what; if the key was
					// released in between, -1 matches no case in dvdFunction and nothing is sent
					// from a room.
					dvdFunction(longGo);
				}
			}
		};
		
		Handler mhandler = new MsgUpdateHandler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleSysStatus(mActivity, msg);
				// Reports apply only when the screen was opened from a room device, so values
				// edited for a scene are not overwritten.
				if(startby.startsWith("roomDevice")==false)
				{
					Log.w("fanfan", "不在房间中，不更新设备DeviceCommonLight状态"+msg.what);
					return;
				}
				// 8195 carries a DeviceBean report; it applies when no address is known or the
				// address matches, ignoring case.
				if(msg.what==8195){
					
					DeviceBean dd =(DeviceBean) msg.obj;
					if(dd!=null && (macAddr==null || macAddr.equalsIgnoreCase(dd.getObjItemId()))){
						
						// Any non-zero status counts as powered on, but initViewState shows the
						// controls only for a status of exactly 1.
						powerStatus = dd.getStatus()==0?0:1;
						Log.w("fanfan", "状态已更新 power："+powerStatus);
						mstatus = dd.getStatus();
						cmd_data = dd.getParalData();
						initViewState();
					}else{
						Log.w("fanfan", "非本设备，不提示");
					}
				}else if(msg.what==8194){
					
					// 8194 for this device warns the user and closes the screen; for other devices
					// it is only logged.
					DeviceBean dd =(DeviceBean) msg.obj;
					if(macAddr.equalsIgnoreCase(dd.getObjItemId())){
						Toast.makeText(DeviceAircon.this, "设备已掉线或异常!", Toast.LENGTH_SHORT).show();
						Log.w("fanfan", " Error_Code_Excuete_Nak设备已掉线或异常!");
						finish();
					}else{
						Log.w("fanfan", "非删除本设备，不提示");
					}
				}else if(msg.what==5||msg.what==1||msg.what==4){
					// Codes 5, 1 and 4 show the same warning without checking the device or
					// closing.
					Toast.makeText(DeviceAircon.this, "设备已掉线或异常!", Toast.LENGTH_SHORT).show();
					Log.w("fanfan", " Error_Code_Excuete_Nak设备已掉线或异常!");
					}
			}
		};
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.mActivity=this;
		this.resId=R.layout.device_aircon2;
		super.onCreate(savedInstanceState);
		
		if(m_service==null){
			m_service = ((ShApplication) getApplication()).getShService();	
		}
		
		Intent i = getIntent();
		Bundle b =i.getExtras();
		macAddr = b.getString("Devicemask");
		mstatus = b.getInt("status");
		cmd_data = b.getIntArray("cmd_data");
		// powerStatus keeps the raw status until a report or a power button sets it to 0 or 1; it
		// is the first value stored in scene data.
		powerStatus = b.getInt("status");
		startby = b.getString("startby");
		m_scene = m_service.myTempCreateScenenew;
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(resId);
		airconCloseBtn = (ImageButton) this.findViewById(R.id.btn_close);
		airconCloseBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		windsImage = (ImageView)findViewById(R.id.aircon_winds);
		// The defaults are drawn first: speed 0, 21 degrees and every mode off. initViewState then
		// replaces them from cmd_data when the status is 1.
		windsImage.setImageResource(windsClass[windsSpeed]);
		
		airconTempera = (TextView) this.findViewById(R.id.aircon_tempera);
		airconTempera.setText(String.valueOf(airTempera));
		
		airconTempera_C = (TextView) this.findViewById(R.id.aircon_tempera_c);
		
		aircon_auto = (ImageView) findViewById(R.id.aircon_auto);
		aircon_auto.setBackgroundResource(R.drawable.device_ari_iv_oc_updown);
		

		aircon_refrigeration = (ImageView) findViewById(R.id.aircon_refrigeration);
		aircon_refrigeration.setBackgroundResource(moudleClassOff[0]);

		aircon_deccicant = (ImageView) findViewById(R.id.aircon_deccicant);
		aircon_deccicant.setBackgroundResource(moudleClassOff[1]);

		aircon_natural = (ImageView) findViewById(R.id.aircon_natural);
		aircon_natural.setBackgroundResource(moudleClassOff[2]);

		aircon_heating = (ImageView) findViewById(R.id.aircon_heating);
		aircon_heating.setBackgroundResource(moudleClassOff[3]);
		
		// The order matches moudleClassOn/Off and mode values 1 to 4.
		moudleClass = new ImageView[]{aircon_refrigeration,aircon_deccicant,aircon_natural,aircon_heating};
		
		airconpowerOnBtn = (Button) this.findViewById(R.id.aircon_power_on);
		airconpowerOnBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set before dvdFunction(1), which chooses power on or off from this field.
				powerStatus = 1;
				dvdFunction(1);
			}
		});
		
		airconpowerOffBtn = (Button) this.findViewById(R.id.aircon_power_off);
		airconpowerOffBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				powerStatus =0;
				dvdFunction(1);

			}
		});
		airconUpBtn=(Button) findViewById(R.id.aircon_up);
		// Touch listeners let a held key repeat; ids 2 and 3 select the increment and decrement
		// cases.
		airconUpBtn.setOnTouchListener(touchs(2));
		airconDownBtn=(Button) findViewById(R.id.aircon_down);
		airconDownBtn.setOnTouchListener(touchs(3));
		// The auto button toggles the swing flag (case 4), the refrigeration button cycles the
		// mode (case 7) and the natural button cycles the wind speed (case 6).
		airconAutoBtn=(Button) findViewById(R.id.aircon_mode_auto);
		airconAutoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dvdFunction(4);
			}
		});
		airconRefriBtn=(Button) findViewById(R.id.aircon_mode_refrigerantion);
		airconRefriBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dvdFunction(7);

			}
		});
		airconNaturBtn=(Button) findViewById(R.id.aircon_mode_natural);
		airconNaturBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dvdFunction(6);

			}
		});
		
		// Applies the launch status and cmd_data to the views just bound.
		initViewState();
	}
	private View.OnTouchListener touchs(int id)
	{
		final int ids =id;
		return new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int ea = event.getAction();
				switch (ea) {

				case MotionEvent.ACTION_DOWN:
					// A press stores the key id and fires once at once; release or cancel resets
					// longGo to -1, which ends the repeat thread.
					longGo = ids;
					longAction();
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					longGo = -1;

					Log.w("scencedevsele", "longGo = " + longGo);
					break;
				}
				// Returning false leaves the event unconsumed, so the button still receives it.
				return false;
			}
		};
	}
	private void longAction() {
		// The first step runs at once on press; the thread below only adds the repeats.
		dvdFunction(longGo);

		// while the key is held, repeat its action about once a second
		new Thread() {
			@Override
			public void run() {
				
				long systime = System.currentTimeMillis();
				// Polls without pause and posts each time more than 1000 ms have passed, e.g. a
				// 3.5 s hold gives the first step plus three repeats.
				while (longGo != -1 && m_service!=null) {
					if (System.currentTimeMillis() - systime > 1000) {
						Log.w("scencedevsele", "" + longGo);
						Message msg = new Message();
						msg.what = longGo;
						actionhandler.sendMessage(msg);
						systime = System.currentTimeMillis();
					}
				}
			}
		}.start();

	}
	
	protected void initViewState(){
		
		// Only status 1 shows the controls; any other value hides the mode, wind, swing and
		// temperature views.
		if(mstatus==1){
			moudleClass[0].setVisibility(View.VISIBLE);
			moudleClass[1].setVisibility(View.VISIBLE);
			moudleClass[2].setVisibility(View.VISIBLE);
			moudleClass[3].setVisibility(View.VISIBLE);
			windsImage.setVisibility(View.VISIBLE);
			aircon_auto.setVisibility(View.VISIBLE);
			airconTempera.setVisibility(View.VISIBLE);
			airconTempera_C.setVisibility(View.VISIBLE);
			
			// Entries are read as mode, temperature, wind speed and swing, and any other length
			// keeps the current values. Out-of-range entries fall back to a default, e.g. {2, 40,
			// 5, 1} gives mode 2, 16 degrees, speed 0 and swing on.
			if(cmd_data!=null && 4==cmd_data.length){
				int tmp=cmd_data[0];
				if(tmp>4 || tmp<1){
					tmp=1;
				}
				airconMoudle=tmp;
				
				tmp=cmd_data[1];
				if(tmp>31 || tmp<16){
					tmp=16;
				}
				airTempera=tmp;

				tmp=cmd_data[2];
				if(tmp>3 || tmp<0){
					tmp=0;
				}
				windsSpeed=tmp;

				tmp=cmd_data[3];
				if(tmp>1 || tmp<0){
					tmp=0;
				}
				AutoStatus=tmp;
			}
			
			airconTempera.setText(String.valueOf(airTempera));
			// Exactly one mode image lights: mode 3 turns index 2 on and the other three off.
			for(int i=0;i<moudleClass.length;i++)
			{
				if(airconMoudle == (1 + i))
				{
					moudleClass[i].setBackgroundResource(moudleClassOn[i]);
				}
				else
				{
					moudleClass[i].setBackgroundResource(moudleClassOff[i]);
				}
			}
			windsImage.setImageResource(windsClass[windsSpeed]);
			aircon_auto.setBackgroundResource(directionClass[AutoStatus]);
		}else{
			moudleClass[0].setVisibility(View.INVISIBLE);
			moudleClass[1].setVisibility(View.INVISIBLE);
			moudleClass[2].setVisibility(View.INVISIBLE);
			moudleClass[3].setVisibility(View.INVISIBLE);
			windsImage.setVisibility(View.INVISIBLE);
			aircon_auto.setVisibility(View.INVISIBLE);
			airconTempera.setVisibility(View.INVISIBLE);
			airconTempera_C.setVisibility(View.INVISIBLE);
		}
		
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// While paused, no status messages reach this screen; onResume registers mhandler again.
		m_service.set_activity_handler(null);
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		 m_service.set_activity_handler(mhandler);
	}
	/**
	 * Each id first changes local state, then sets a command name and optional data; ids outside 1
	 * to 7 leave the command empty.
	 */
	private void dvdFunction(int id)
	{
		String cmd="";
		int[] cmddata = null;
		switch (id) {
		case 1:					
			
			if(powerStatus == 1)
			{
				cmd="aircon-power-on";
			}
			else
			{
				cmd="aircon-power-off";
			}


			break;

		case 2:
			// The data is the new absolute temperature, not a step: 21 becomes 22 and 22 is sent;
			// at 35 the value stays and 35 is sent again.
			if(airTempera<35)
			{
				airTempera++;
		
			}
			
			
			cmd="aircon-temp-add";
			cmddata = new int[]{airTempera};

			break;
		case 3:
			if(airTempera>5)
			{
				airTempera--;
			}
			cmd="aircon-temp-del";
			cmddata = new int[]{airTempera};

			break;
		case 4:
			if(AutoStatus== 1)
			{
				AutoStatus = 0;
			}
			else
			{
				AutoStatus = 1;
			}
			cmd = "aircon-wind";
			cmddata = new int[]{AutoStatus};
			break;
		case 5:
			cmd = "aircon-wind";
			// Sends the swing command with a fixed 1 and leaves AutoStatus unchanged.
			cmddata = new int[]{1};
			break;
		case 6:
			if(windsSpeed == 3)
			{
				windsSpeed = 0;
			}
			else
			{
				windsSpeed ++;
			}
			
			cmd="aircon-wind-adjust";
			cmddata = new int[]{windsSpeed};

			break;
		case 7://空调模式
			if(airconMoudle == 4)
			{
				airconMoudle = 1;
			}
			else
			{
				airconMoudle ++;
			}
		cmd = "aircon-mode";
			cmddata = new int[]{airconMoudle};
			break;
		}
		
		// From a scene screen, any action saves the whole state instead of one command: five
		// command names paired in order with power, mode, temperature, wind speed and swing, then
		// the screen closes.
		if(startby.startsWith("scene") && scenceEdit){
			
			cmd = "aircon-power-on,aircon-mode,aircon-temp-add,aircon-wind-adjust,aircon-wind";
			
			// Adding uses myTempCreateScene and editing uses myTempCreateScenenew; other scene
			// origins only close.
			if(startby.startsWith("sceneDeviceAdd")){
				m_service.add_scenedevice_Ex(m_service.myTempCreateScene, macAddr, cmd, new int[]{powerStatus,airconMoudle,airTempera,windsSpeed,AutoStatus});
			}else if(startby.startsWith("sceneDeviceEdit")){
				m_service.update_scenedevice_cmd_Ex(m_service.myTempCreateScenenew, macAddr, cmd, new int[]{powerStatus,airconMoudle,airTempera,windsSpeed,AutoStatus});
			}
			this.finish();
			
		}else if(startby.startsWith("room")){
			
			Log.d("fanfan", "...dev_oper_exe...macAddr:"+macAddr+" cmd:"+cmd);
			// Only actions that set a command are sent, so an id that matches no case sends
			// nothing.
			if(!cmd.equals("")){
				m_service.device_cmd_exe(macAddr, cmd,cmddata);
			}
		}
	}
	

		
	
	
	
}
