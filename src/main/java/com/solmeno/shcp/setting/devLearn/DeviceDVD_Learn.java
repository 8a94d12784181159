/*
 * Lets the user teach a DVD remote's keys to the device and send its commands through the shared
 * ShService. onCreate reads the device address, power status and title from the Intent and wires
 * the power-factor, learn and label buttons. onResume registers mhandler with the service and
 * calls flashButtonImage, which rebuilds the seven remote buttons from the device's stored learned
 * flags. Each press goes through dvdFunction, which either executes a command or, in learning
 * mode, sends a learn request and shows a progress dialog that mhandler dismisses when a reply
 * arrives. Flings and the label buttons open DeviceDVDPanel2.
 */
package com.solmeno.shcp.setting.devLearn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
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
import com.solmeno.shcp.device.DeviceDVDPanel2;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

public class DeviceDVD_Learn extends BroadActivity implements
		OnGestureListener, OnDoubleTapListener {
	ShService m_service;
	private String macAddr,title;
	/**
	 * status is the device power state, 1 for on and 0 otherwise; cmdData is the value picked by
	 * the power-factor buttons; cmddata is the value built for the current dvdFunction call, where
	 * -1 means the command is sent without a value.
	 */
	private int status,cmdData,cmddata;
	
	private TextView dvdTitle;
	private Button powerFactorOn,powerFactorOff;
	private Button dvdEject,dvdPower,dvdUp,dvdLeft,dvdRight,dvdOK,dvdDown;
	
	private Button learnBtn;
	/**
	 * Toggled by learnBtn; while true, presses send learn requests instead of commands, and every
	 * remote button responds whether learned or not.
	 */
	boolean islearning = false;
	private GestureDetector mGestureDetector;
	
	private String optCode; // 操作指令
	
	private ProgressDialog progressDialog;
	private Button dvdlabel_left,dvdlabel_right;
	
	/**
	 * One flag per remote button, in the order of buttons, with 1 meaning the key is learned;
	 * stays all zero until the device reports parameter data.
	 */
	int[] learnFlag = new int[7];
	Button[] buttons = new Button[7];
	/**
	 * Selector images for learned keys; buttonsImage2 holds the unlearned ones, and both are
	 * indexed like buttons.
	 */
	int[] buttonsImage = new int[]{
            R.drawable.device_dvd_warehouse_selector,R.drawable.device_dvd_on_off_selector,R.drawable.device_dvd_up_selector,R.drawable.device_tv_left_selector,R.drawable.device_tv_right_selector,R.drawable.device_dvd_ok_selector,
            R.drawable.device_dvd_down_selector};
	int[] buttonsImage2 = new int[]{
            R.drawable.device_dvd_no_warehouse_selector,R.drawable.device_dvd_no_on_off_selector,R.drawable.device_dvd_no_up_selector,R.drawable.device_tv_left_un_selector,R.drawable.device_tv_right_un_selector,R.drawable.device_dvd_no_ok_selector,
            R.drawable.device_dvd_no_down_selector};
	
	/**
	 * Receives service messages while the activity is in the foreground; each branch that reacts
	 * dismisses any open progress dialog, which is how a learn request's dialog ends.
	 */
	Handler mhandler = new MsgUpdateHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleSysStatus(DeviceDVD_Learn.this.mActivity, msg);
			// Status update: acted on only for this device, or when no address was given; it
			// refreshes the button images while learning so a newly learned key turns active, and
			// stores the power state as 0 or 1.
			if (msg.what == 8195) {
				DeviceBean dd = (DeviceBean) msg.obj;
				if (dd != null
						&& (macAddr == null || macAddr.equalsIgnoreCase(dd
								.getObjItemId()))) {

					if (islearning) {
						flashButtonImage();
					}
					status = (dd.getStatus() != 0) ? 1 : 0;
					Log.w("devlearn", "状态已更新 power："+status);
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				} else
				{
					Log.w("devlearn", "非本设备，不提示");
				}
			} else if (msg.what == 8194) {
				DeviceBean dd = (DeviceBean) msg.obj;
				if (!macAddr.equalsIgnoreCase(dd.getObjItemId())) {
					Log.w("devlearn", "非删除本设备，不提示");
					return;
				}
				else
				{
					Toast.makeText(DeviceDVD_Learn.this, R.string.device_outline,
							Toast.LENGTH_SHORT).show();
					Log.w("devlearn", " Error_Code_Excuete_Nak设备已掉线或异常!");
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					DeviceDVD_Learn.this.finish();
				}
			} else if (msg.what == 5
					|| msg.what == 1
					|| msg.what == 4) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the base class can use this activity while its own
		// onCreate runs.
		mActivity = this;
		super.onCreate(savedInstanceState);
		
		if (m_service == null) {
			m_service = ((ShApplication) getApplication()).getShService();
		}
		Intent i = getIntent();
		Bundle b = i.getExtras();
		macAddr = b.getString("macAddr");
		status = b.getInt("status");
		title = b.getString("title");
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(R.layout.device_dvd_learn);
		ImageButton dvdClose = (ImageButton) findViewById(R.id.btn_close);
        dvdClose.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
            	DeviceDVD_Learn.this.finish();
            }
        });
		
        dvdTitle = (TextView) findViewById(R.id.title_name);
        dvdTitle.setText(title);
        
        powerFactorOn = (Button) findViewById(R.id.set_on_power);
        powerFactorOn.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		// The power-factor on and off buttons both send media-power through
        		// dvdFunction(0), with value 1 or 0.
        		cmdData = 1;
        		dvdFunction(0);
        	}
        });
        
        powerFactorOff = (Button) findViewById(R.id.set_off_power);
        powerFactorOff.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		cmdData = 0;
        		dvdFunction(0);
        	}
        });
        
        dvdEject = (Button) findViewById(R.id.dvd_eject);
        
        dvdPower = (Button) findViewById(R.id.dvd_power);
        
        dvdUp = (Button) findViewById(R.id.dvd_up);
        
        dvdLeft = (Button) findViewById(R.id.dvd_left);
        
        dvdRight = (Button) findViewById(R.id.dvd_right);
        
        dvdOK = (Button) findViewById(R.id.dvd_ok);
        
        dvdDown = (Button) findViewById(R.id.dvd_down);
        
        learnBtn = (Button) findViewById(R.id.dvd_learn);
        learnBtn.setVisibility(View.VISIBLE);
        
        // Flips learning mode and its button image; turnToPanel passes the current mode on to the
        // panel.
        learnBtn.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(!islearning){
					learnBtn.setBackgroundResource(R.drawable.device_dvd_learn_selector);
					islearning = true;
				}else{
					learnBtn.setBackgroundResource(R.drawable.device_dvd_no_learn_selector);
					islearning = false;
				}
				
			}});
        
        dvdlabel_left = (Button) findViewById(R.id.dvd_label_left);
        dvdlabel_left.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				turnToPanel();
			}});
        
        dvdlabel_right = (Button) findViewById(R.id.dvd_label_right);
        dvdlabel_right.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				turnToPanel();
			}});
        
        // The order here fixes the index shared by learnFlag, both image arrays and dvdFunction:
        // position i maps to command id i+1.
        buttons = new Button[]{dvdEject,dvdPower,dvdUp,dvdLeft,dvdRight,dvdOK,dvdDown};
        mGestureDetector = new GestureDetector(this); 
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering keeps service messages away from the paused activity; onResume registers
		// the handler again.
		m_service.set_activity_handler(null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		m_service.set_activity_handler(mhandler);
		// Reads the learned flags again on every resume, so keys learned on the panel show up on
		// return.
		flashButtonImage();
	}
	
	/**
	 * Maps the device's parameter array onto the seven buttons, reinstalls their click listeners
	 * and picks each image from its learned flag.
	 */
	private void flashButtonImage(){
		DeviceBean device = m_service.get_device(macAddr);
		// This local variable shadows the field of the same name.
		int [] cmddata = device.getParalData();
		Log.w("devlearn", "DVD device.getParalData() " + cmddata);
		
		if(cmddata != null)
			learnFlag = new int[]{cmddata[8],cmddata[0],cmddata[4],cmddata[6],cmddata[7],cmddata[3],cmddata[5]};
		
		for(int i=0;i<learnFlag.length;i++){
			
			final int index = i+1;
			buttons[i].setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					// An unlearned key does nothing unless learning mode is on; learnFlag is read
					// at click time, so later refreshes take effect.
					if(islearning || learnFlag[index-1] == 1)
						dvdFunction(index);
				}});

			
			if(learnFlag[i] == 1){
				buttons[i].setBackgroundResource(buttonsImage[i]);
			}else{
				buttons[i].setBackgroundResource(buttonsImage2[i]);
			}
		}
	}
	
	/**
	 * Turns a command id into an operation code and optional value, then sends it or a learn
	 * request. Not learning, id 2 with status 1 sends dvd-power with value 1 via device_cmd_exe
	 * and flips status to 0; learning, id 3 sends dvd-up-learn via dev_oper_exe and shows the
	 * progress dialog.
	 */
	private void dvdFunction(int id){
		optCode = "";
		cmddata = -1;
		switch (id) {
		case 0:
			optCode = "media-power";
			cmddata = cmdData;
			break;
		case 1:
			optCode = "dvd-popup";
			break;
		case 2:
			optCode = "dvd-power";
			// Outside learning mode the power key carries the current status as its value; in
			// learning mode cmddata stays -1.
			if(!islearning)
				cmddata = status == 1? 1 : 0;
			break;
		case 3:
			optCode = "dvd-up";
			break;
		case 4:
			optCode = "dvd-left";
			break;
		case 5:
			optCode = "dvd-right";
			break;
		case 6:
			optCode = "dvd-ok";
			break;
		case 7:
			optCode = "dvd-down";
			break;
		}
		Log.w("devlearn", "DVD optCode" + optCode);
		// Ids outside 0 to 7 leave optCode empty, so nothing is sent.
		if (optCode.equals(""))
			return;

		// Direct execution path; media-power always takes the dialog branch below, even outside
		// learning mode.
		if (!islearning && !optCode.equals("media-power")) {
			if(cmddata == -1){
				m_service.dev_oper_exe(macAddr, optCode);
			}else{
				m_service.device_cmd_exe(macAddr, optCode, cmddata);
			}
			if (optCode == "dvd-power") {
				// Tracks the power state locally so the next press sends the opposite value; a
				// later status message overwrites it.
				status = (status == 1) ? 0 : 1;
			}
		} else {
			progressDialog = ProgressDialog.show(DeviceDVD_Learn.this, null,
					getString(R.string.media_learn_string), true, true);
			if (optCode.equals("media-power")) {
				// closes the progress dialog after 5 seconds
				new Thread() {
					public void run() {
						long timeold, timenew;
						boolean flag = true;
						timeold = System.currentTimeMillis();
						while (flag) {
							timenew = System.currentTimeMillis();
							if (timeold < (timenew - 5000)) {
								progressDialog.cancel();
								flag = false;
							}
						}
					}
				}.start();
				
				if(cmdData == -1){
					m_service.dev_oper_exe(macAddr, optCode);
				}else{
					m_service.device_cmd_exe(macAddr, optCode, cmddata);
				}
			} else {
				// Learn requests append -learn to the operation code and carry no value.
				m_service.dev_oper_exe(macAddr, optCode+"-learn");
			}

		}
	}
	
	
	@Override
    public boolean onTouchEvent(MotionEvent event) 
    { 
        // Every touch is handed to the gesture detector, which calls the listener methods below.
        return mGestureDetector.onTouchEvent(event); 
    } 
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.d("test", "...onFling...");
        // A horizontal move of more than 50 pixels in either direction opens the panel; for
        // example, a start at x=300 and an end at x=240 gives 250 > 240.
        if (e1.getX()-50 > e2.getX()){ 
        	turnToPanel();
        }else if (e2.getX()-50 > e1.getX()){
        	turnToPanel();
        }
        return true;
	}
	
	private void turnToPanel(){
		// Starts DeviceDVDPanel2 with the learning mode, device address and title.
		Intent intent = new Intent(DeviceDVD_Learn.this, DeviceDVDPanel2.class);  
  		Bundle b = new Bundle();  
  		b.putBoolean("islearning", islearning);
  		b.putString("macAddr", macAddr);  
  		b.putString("title", title);  
  		intent.putExtras(b); 
  		startActivity(intent);
	}
	
	/**
	 * This and the remaining gesture callbacks only log, and report the event as not consumed
	 * where they return a value.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent arg0) {
		Log.d("test", "...111...");
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		Log.d("test", "...222...");
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Log.d("test", "...333...");
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		Log.d("test", "...444...");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.d("test", "...555...");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		Log.d("test", "...666...");
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.d("test", "...777...");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.d("test", "...888...");
		return false;
	}
}
