/*
 * Shows a remote-control screen for one projector and turns its buttons into commands sent through
 * the shared ShService. onCreate reads the device mask, status, launch source and title from the
 * intent extras and binds the buttons in key-id order. onResume registers mhandler with the
 * service and calls flashButtonImage, which reads per-key flags from the device, enables or greys
 * each button and attaches click or hold listeners. Each press becomes a key id (1..14, or 0 for
 * the two power-switch buttons) that tvFunction maps to a command name and an optional number.
 * Service messages reaching mhandler refresh the keys, close the learning dialog or close the
 * screen; onPause unregisters it.
 */
package com.solmeno.shcp.device;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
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

public class DeviceProjector extends BroadActivity {

/**
 * Taken from ShApplication in onCreate; every device lookup and command goes through it.
 */
ShService m_service;

/**
 * Launch source from the "startby" extra; mhandler only reacts to device messages when it starts
 * with "roomDevice".
 */
private String m_startby;
/**
 * Read from the "Devicemask" extra; names the device for get_device and every command, and is
 * matched case-insensitively against getObjItemId in mhandler.
 */
private String macAddr;
private String title;
private TextView tvTitle;
/**
 * Power state 0 or 1, toggled after proj-power commands and set from device updates; the two
 * power-switch buttons set it to 2 or 3 so tvFunction(0) can pick the power-sw value.
 */
private int status;

private ProgressDialog progressDialog;

/**
 * Last command built by tvFunction; cmd_data -1 means the command is sent without a number.
 */
private String cmd; 
private int cmd_data;

/**
 * When true, every key can be sent whatever its flag, and tvFunction uses the threaded learning
 * path with a dialog.
 */
boolean islearning = false;
private String learnCmd = "";
/**
 * One flag per key id 1..14 at index id-1; 49 (the char code of '1') enables a key, so the '0'
 * defaults keep every key disabled until device data arrives.
 */
int[] anNiu = { '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0' };
Button[] buttons = new Button[13];
Button[] buttonsL = new Button[13];

private Button powerBtn;
private Button menuBtn;
private Button sourceBtn;
private Button upBtn;
private Button downBtn;
private Button leftBtn;
private Button rightBtn;
private Button enterBtn;
private Button zoomOutBtn;
private Button zoomInBtn;
private Button colorModeBtn;
private Button aspectBtn;
private Button okBtn;
private Button powerBtn0;
private Button powerBtn2;
private Button powerBtn3;

/**
 * Key id currently held down, or -1 when none; volatile because the repeat thread reads it while
 * the UI thread writes it on touch up.
 */
private volatile int longGo = -1;

int[] buttonsImage = {R.drawable.device_tv_power_selector, R.drawable.device_tv_left_selector,
		R.drawable.device_tv_right_selector, R.drawable.device_tv_up_selector, R.drawable.device_tv_down_selector,
		R.drawable.device_tv_ok_selector, R.drawable.device_tv_frame_selector,
		R.drawable.device_tv_setting_selector, R.drawable.device_tv_frame_selector,
		R.drawable.device_tv_frame_selector, R.drawable.device_tv_frame_selector,
		R.drawable.device_tv_frame_selector, R.drawable.device_tv_frame_selector};
int[] buttonsImage2 = {R.drawable.tv_power2, R.drawable.tv_left2, R.drawable.tv_right2, R.drawable.tv_up2,
		R.drawable.tv_down2, R.drawable.tv_ok2, R.drawable.tv_frame2, R.drawable.tv_setting2,
		R.drawable.device_tv_frame_selector, R.drawable.device_tv_frame_selector,
		R.drawable.device_tv_frame_selector, R.drawable.device_tv_frame_selector,
		R.drawable.device_tv_frame_selector};

@Override
protected void onDestroy() {
	super.onDestroy();
}
@Override
public void onCreate(Bundle savedInstanceState) {
	mActivity = this;
	resId = R.layout.device_projector;
	super.onCreate(savedInstanceState);
	m_service = ((ShApplication) getApplication()).getShService();
	Intent i = getIntent();
	Bundle b = i.getExtras();
	macAddr = b.getString("Devicemask");
	status = b.getInt("status");
	m_startby = b.getString("startby");
	title = b.getString("title");
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(resId);
	ImageButton tvCloseBtn = (ImageButton) this.findViewById(R.id.btn_close);
	tvCloseBtn.setOnClickListener(new OnClickListener()
	{
		 public void onClick(View v)
		 {
			 finish();
		 }
	});
	tvTitle = (TextView)findViewById(R.id.title_name);
	tvTitle.setText(title);
	powerBtn0 = (Button) findViewById(R.id.tv_power0);
	powerBtn2 = (Button) findViewById(R.id.tv_power2);
	// Status 2 makes tvFunction(0) send power-sw with 2; power-sw does not start with proj-power,
	// so status is not toggled afterward.
	powerBtn2.setOnClickListener(new OnClickListener() {
		 public void onClick(View v) {     
			 status = 2;
			 tvFunction(0);
		 }
	 });
	powerBtn3 = (Button) findViewById(R.id.tv_power3);
	// Same as above but sends power-sw with 3.
	powerBtn3.setOnClickListener(new OnClickListener() {
		 public void onClick(View v) {     
			 status = 3;
			 tvFunction(0);
		 }
	});
	powerBtn2.setTextColor(getResources().getColor(R.color.white_color));
	powerBtn3.setTextColor(getResources().getColor(R.color.white_color));
	powerBtn = (Button) findViewById(R.id.tv_power1);
	menuBtn = (Button) findViewById(R.id.dev_projector_menu);
	sourceBtn = (Button) findViewById(R.id.dev_projector_source_search);
	upBtn = (Button) findViewById(R.id.dev_projector_up);
	downBtn = (Button) findViewById(R.id.dev_projector_down);
	leftBtn = (Button) findViewById(R.id.dev_projector_minus);
	rightBtn = (Button) findViewById(R.id.dev_projector_plus);
	enterBtn = (Button) findViewById(R.id.dev_projector_enter_auto);
	zoomOutBtn = (Button) findViewById(R.id.dev_projector_fangda);
	zoomInBtn = (Button) findViewById(R.id.dev_projector_suoxiao);
	colorModeBtn = (Button) findViewById(R.id.dev_projector_color_mode);
	aspectBtn = (Button) findViewById(R.id.dev_projector_esc);
	okBtn = (Button) findViewById(R.id.dev_projector_ok);
	
	// Position i here is key id i+1 in tvFunction and changeBitmap, e.g. okBtn at position 12 is
	// id 13 (proj-ok) and powerBtn0 at 13 is id 14 (proj-power-off).
	buttons = new Button[] {powerBtn, menuBtn, sourceBtn, upBtn, downBtn, leftBtn, rightBtn, enterBtn, zoomOutBtn, zoomInBtn, colorModeBtn, aspectBtn, okBtn, powerBtn0};
	// buttons that repeat their command while held down; the others react to a single click
	buttonsL = new Button[] { null, null, null, upBtn, downBtn, leftBtn, rightBtn, null, zoomOutBtn, zoomInBtn, null, null, null, null};
	
}

/**
 * Reloads the key flags from the device, redraws each key and reattaches its listener; runs on
 * every resume and on each update for this device, and each set*Listener call replaces the earlier
 * listener.
 */
private void flashButtonImage()
{
	DeviceBean device = m_service.get_device(macAddr);
	// Flags sit at the odd positions 1, 3, ... 27, so the array needs at least 28 entries; when it
	// is null the previous anNiu values are kept.
	int[] cmddata = device.getParalData();
	Log.w("fanfan", "TV cmddata" + cmddata);
	if (cmddata != null) {
		anNiu = new int[] {cmddata[1], cmddata[3], cmddata[5], cmddata[7], cmddata[9], cmddata[11], cmddata[13], cmddata[15], cmddata[17], cmddata[19], cmddata[21], cmddata[23], cmddata[25], cmddata[27]};
	}
	for (int i = 0; i < anNiu.length; i++) {
		final int index = i + 1;
		if (buttonsL[i] != null) {
			buttonsL[i].setOnTouchListener(touchs(index));
		} else {
			buttons[i].setOnClickListener(new OnClickListener() {
				 public void onClick(View v) {     
					 // Example: menuBtn is position 1, so index 2 sends proj-menu only when
					 // anNiu[1] is 49 or learning is on.
					 if (islearning || anNiu[index - 1] == 49) {
						 status = 1;
					     tvFunction(index);
					 }
				 }
			});
		}	
		changeBitmap(index, anNiu[i]);
	}
}

@Override
protected void onPause() {
	super.onPause();
	m_service.set_activity_handler(null);
}
/**
 * Registering the handler before flashButtonImage lets updates that arrive while resumed redraw
 * the keys again.
 */
@Override
protected void onResume() {
	super.onResume();
	m_service.set_activity_handler(mhandler);
	flashButtonImage();
}

/**
 * Runs on the main thread and receives the repeat messages posted by longAction's thread.
 */
Handler actionhandler = new Handler() {
	@Override
	public void handleMessage(Message msg)
	{
		// The command uses the current longGo, not msg.what, so a message already queued when the
		// key is released sends nothing.
		if(msg.what != -1 && longGo != -1) {
			tvFunction(longGo);
		}
	}
};

Handler mhandler = new MsgUpdateHandler() {
	@Override
	public void handleMessage(Message msg) {
		// The shared system-status handling runs for every message before the device-specific
		// checks.
		super.handleSysStatus(DeviceProjector.this.mActivity, msg);
		if (!m_startby.startsWith("roomDevice")) {
			Log.w("fanfan", "不在房间中，不更新设备DeviceCommonLight状态" + msg.what);
		}
		else	if (msg.what == 8195) {
			DeviceBean dd = (DeviceBean) msg.obj;
			if (dd != null && (macAddr == null || macAddr.equalsIgnoreCase(dd.getObjItemId()))) {
				flashButtonImage();
				// Any nonzero device status is shown as 1 (on).
				status = dd.getStatus()==0? 0:1;
				Log.w("fanfan", "状态已更新 power：" + status);
				Log.w("fanfan", "本设备，提示status " + status);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
			else {
				Log.w("fanfan", "非本设备，不提示");
			}
		}
		else if (msg.what == 8194) {
			DeviceBean dd = (DeviceBean) msg.obj;
			if (!macAddr.equalsIgnoreCase(dd.getObjItemId())) {
				Log.w("fanfan", "非删除本设备，不提示");
			}
			else {
				Toast.makeText(DeviceProjector.this, R.string.device_outline, Toast.LENGTH_SHORT).show();
				Log.w("fanfan", " Error_Code_Excuete_Nak设备已掉线或异常!");
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				finish();
			}
		}
		else if (((msg.what == 5) || (msg.what == 1) || (msg.what == 4))) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}
};

/**
 * Builds the hold listener for one key id; status is set to 1 when the listener is built, not when
 * it is touched.
 */
private View.OnTouchListener touchs(int id) {
	status = 1;
	final int ids = id;
	View.OnTouchListener ots = new View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
			int ea = event.getAction();
			switch (ea) {
				case MotionEvent.ACTION_DOWN:
					// longGo must be set before longAction, which reads it both to check the flag
					// and as the key to send.
					longGo = ids;
					longAction();
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					longGo = -1;
					Log.w("scencedevsele", "longGo = " + longGo);
					break;
			}
			// Returning false leaves the event to the button's own handling, so its pressed look
			// still shows.
			return false;
		}
	};
	return ots;
}

/**
 * Sends the held key once right away; outside learning mode it then starts a thread that polls the
 * clock until longGo returns to -1.
 */
private void longAction() {
	if(islearning || anNiu[longGo - 1]==49)
	{ 
		status = 1;
		tvFunction(longGo);
		if(!islearning) {
			// repeat the pressed key about once a second until it is released
			new Thread() {
				public void run() {
					long systime = System.currentTimeMillis();
					while(longGo != -1) {
						// The first repeat comes more than 1000 ms after the press and then about
						// every second, each posting msg.what = longGo to actionhandler.
						if(System.currentTimeMillis() - systime > 1000) {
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
	}
}

/**
 * Maps a key id to a command name and, for the power keys, a number, then sends it; ids 1..14
 * match the buttons array order and -1 selects proj-key-learn.
 */
private void tvFunction(int id) {
	cmd_data = -1;
	switch (id) {
		case 0:
			cmd = "power-sw";
			// Example: status 2 gives data 2; status 3, or any other value, gives 3.
			cmd_data =( status == 2)? 2 : 3;
			break;
		case 1:
			cmd = "proj-power-on";
			// In learning mode the power-on and power-off commands keep cmd_data at -1, so they go
			// out without a number.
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
	Log.w("fanfan", "TV cmd " + cmd + " " + cmd_data);
	final String _cmd = cmd;
	if(!cmd.equals("")) {
		if(islearning)  {
			// The dialog is indeterminate and cancelable, and mhandler dismisses it on codes 8195,
			// 8194, 5, 1 or 4.
			progressDialog = ProgressDialog.show(this, null, "Learning...", true, true);
			new Thread(){
				@Override
				public void run() {
					if (cmd.equals("media-power")) {
						if (cmd_data == -1) {
							m_service.dev_oper_exe(macAddr, _cmd);						
						}
						else {
							m_service.device_cmd_exe(macAddr, _cmd, cmd_data);						
						}								
					}
					else {						
						// In learning mode the command name has learnCmd appended and is sent from
						// a background thread.
						m_service.dev_oper_exe(macAddr, _cmd + learnCmd);
					}
				}			
			}.start();
		}
		else {
			// A command with no number goes through dev_oper_exe; one with a number goes through
			// device_cmd_exe.
			if (cmd_data == -1) {
				m_service.dev_oper_exe(macAddr, _cmd);						
			}
			else {
				m_service.device_cmd_exe(macAddr, _cmd, cmd_data);						
			}
			// Example: status 1 becomes 0, 0 becomes 1, and 2 becomes 0.
			if(cmd.startsWith("proj-power"))
				status = status == 0? 1 : 0;  
		}
	}
}

/**
 * devType is the key id 1..14; a devchar of 49 gives the enabled look (white text or the normal
 * selector), any other value gives grey text or the matching "_no_" selector, and ids outside
 * 1..14 change nothing.
 */
public void changeBitmap(int devType,int devchar) 
{
	switch(devType)
	{
		case 1:
			System.out.println("CMD_DVD_POWER_TYPE_devchar:" + devchar);
			if(devchar == 49) {
				powerBtn.setTextColor(Color.WHITE);
				powerBtn.setBackgroundResource(R.drawable.device_air_on_selector);
			}
			else {
				powerBtn.setTextColor(Color.GRAY);
				powerBtn.setBackgroundResource(R.drawable.device_air_off_selector);
			}
			break;
		case 2:
			if(devchar == 49) {
				menuBtn.setTextColor(Color.WHITE);
			}
			else {
				menuBtn.setTextColor(Color.GRAY);
			}
			break;
		case 3:
			if(devchar == 49) {
				sourceBtn.setTextColor(Color.WHITE);
			}
			else {
				sourceBtn.setTextColor(Color.GRAY);
			}
			break;
		// Example: changeBitmap(4, 48) gives upBtn the device_projector_up_no_selector background.
		case 4:
			if(devchar == 49) {
				upBtn.setBackgroundResource(R.drawable.device_projector_up_selector);
			}
			else {
				upBtn.setBackgroundResource(R.drawable.device_projector_up_no_selector);
			}
			break;
		case 5:
			if(devchar == 49) {
				downBtn.setBackgroundResource(R.drawable.device_projector_down_selector);
			}
			else {
				downBtn.setBackgroundResource(R.drawable.device_projector_down_no_selector);
			}
			break;
		case 6:
			if(devchar == 49) {
				leftBtn.setBackgroundResource(R.drawable.device_projector_minus_selector);
			}
			else {
				leftBtn.setBackgroundResource(R.drawable.device_projector_minus_no_selector);
			}
			break;
		case 7:
			if(devchar == 49) {
				rightBtn.setBackgroundResource(R.drawable.device_projector_plus_selector);
			}
			else {
				rightBtn.setBackgroundResource(R.drawable.device_projector_plus_no_selector);
			}
			break;
		case 8:
			if(devchar == 49) {
				enterBtn.setTextColor(Color.WHITE);
				enterBtn.setBackgroundResource(R.drawable.device_projector_enter_auto_selector);
			}
			else {
				enterBtn.setTextColor(Color.GRAY);
				enterBtn.setBackgroundResource(R.drawable.device_projector_enter_auto_no_selector);
			}
			break;
		case 9:
			if(devchar == 49) {
				zoomOutBtn.setBackgroundResource(R.drawable.device_projector_zoomout_selector);
			}
			else {
				zoomOutBtn.setBackgroundResource(R.drawable.device_projector_zoomout_no_selector);
			}
			break;
		case 10:
			if(devchar == 49) {
				zoomInBtn.setBackgroundResource(R.drawable.device_projector_suoxiao_selector);
			}
			else {
				zoomInBtn.setBackgroundResource(R.drawable.device_projector_suoxiao_no_selector);
			}
			break;
		case 11:
			System.out.println("CMD_DVD_OK_TYPE_devchar:" + devchar);
			if(devchar == 49) {
				colorModeBtn.setTextColor(Color.WHITE);
			}
			else {
				colorModeBtn.setTextColor(Color.GRAY);
			}
			break;
		case 12:
			if(devchar == 49) {
				aspectBtn.setTextColor(Color.WHITE);
			}
			else {
				aspectBtn.setTextColor(Color.GRAY);
			}
			break;
		case 13:
			if(devchar == 49) {
				okBtn.setTextColor(Color.WHITE);
				okBtn.setBackgroundResource(R.drawable.device_projector_ok_selector);
			}
			else {
				okBtn.setTextColor(Color.GRAY);
				okBtn.setBackgroundResource(R.drawable.device_projector_ok_no_selector);
			}
			break;
		// Id 14 is powerBtn0, which only changes its text colour.
		case 14:
			System.out.println("CMD_DVD_POWER_TYPE_devchar:" + devchar);
			if(devchar == 49) {
				powerBtn0.setTextColor(Color.WHITE);
			}
			else {
				powerBtn0.setTextColor(Color.GRAY);
			}
			break;
	}
}


}
