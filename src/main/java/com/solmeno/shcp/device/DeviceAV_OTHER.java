/*
 * Shows a remote-control screen for one audio/video device, identified by the MAC address passed
 * in the intent. onResume registers the page handler with the service and calls flashButtonImage,
 * which reads the device's parameter array to decide which of 13 buttons are active and attaches
 * their click listeners. A click goes through tvFunction, which sends a named command through the
 * service. In learning mode the command gets a "-learn" suffix and goes out on a worker thread
 * behind a progress dialog. Handler messages close that dialog, refresh the buttons while
 * learning, and close the screen when this device is reported removed; a horizontal fling also
 * closes it.
 */
package com.solmeno.shcp.device;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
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

public class DeviceAV_OTHER extends BroadActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener
{
	private String macAddr;
	
	ShService m_service;
	
	boolean islearning = false;//是否为学习模式
	/**
	 * Suffix appended to a command in learning mode, so "audio-play" becomes "audio-play-learn".
	 */
	private String learnCmd="-learn";
	
	private TextView dvdTitle;
	private Button sleepBtn ;
    private Button displayBtn ;
    private Button avdvdBtn ;
    private Button avbdBtn ;
    private Button avcdBtn ;
    private Button avgameBtn ;
    private Button avvcrBtn ;
    private Button avtunerBtn ;
    private Button modeleftBtn ;
    private Button moderightBtn ;
    private Button playBtn ;
    private Button pauseBtn ;
    private Button stopBtn ;
    private Button labelLeftBtn;
    private Button labelRightBtn;
    private String title; 
    
    private ProgressDialog progressDialog;
    
    /**
     * One state value per button, in the same order as buttons; only 49 marks a button as
     * available, and all 13 stay 48 until device data is read.
     */
    int[] anNiu = {48,48,48,48,48,48,48,48,48,48,48,48,48};
    
    /**
     * Starts as 13 empty slots that onCreate replaces with the real buttons; index i pairs with
     * anNiu[i], buttonsImage[i] and command id i+1.
     */
    Button[] buttons = new Button[13];
    /**
     * Entries 0 to 7 are never applied, since those buttons only change text colour; entries 8 to
     * 12 become backgrounds for the two mode buttons and the play, pause and stop buttons.
     */
    int[] buttonsImage = new int[]{R.color.white_color,R.color.white_color,R.color.white_color,R.color.white_color,R.color.white_color,R.color.white_color,R.color.white_color,R.color.white_color,R.drawable.device_av_listening_mode_left_selector, R.drawable.device_av_listening_mode_right_selector, 
			R.drawable.device_av_play_selector,R.drawable.device_av_pause_selector,
			R.drawable.device_av_stop_selector};
    private GestureDetector mGestureDetector;
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void onCreate(Bundle savedInstanceState) 
	{
		
		mActivity=this;
		super.onCreate(savedInstanceState);
		m_service = ((ShApplication) getApplication()).getShService();
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Extras must include macAddr, title and islearning; a missing islearning reads as false.
		macAddr = bundle.getString("macAddr");
		
		islearning = bundle.getBoolean("islearning");
		
		title = bundle.getString("title");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_av_two);
        
        ImageButton tvCloseBtn = (ImageButton) findViewById(R.id.btn_close);
        tvCloseBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DeviceAV_OTHER.this.finish();
			}
		});
        dvdTitle = (TextView)findViewById(R.id.title_name);
        dvdTitle.setText(title);
		
		sleepBtn = (Button) findViewById(R.id.device_av_sleep);
	    displayBtn = (Button) findViewById(R.id.device_av_display);
	    avdvdBtn = (Button) findViewById(R.id.device_av_dvd);
	    avbdBtn = (Button) findViewById(R.id.device_av_bd);
	    avcdBtn = (Button) findViewById(R.id.device_av_cd);
	    avgameBtn = (Button) findViewById(R.id.device_av_game);
	    avvcrBtn = (Button) findViewById(R.id.device_av_vcr);
	    avtunerBtn = (Button) findViewById(R.id.device_av_tuner);
	    modeleftBtn = (Button) findViewById(R.id.device_av_listening_mode_left);
	    moderightBtn = (Button) findViewById(R.id.device_av_listening_mode_right);
	    playBtn = (Button) findViewById(R.id.device_av_play);
	    pauseBtn = (Button) findViewById(R.id.device_av_pause) ;
	    stopBtn = (Button) findViewById(R.id.device_av_stop) ;
	    labelLeftBtn = (Button)findViewById(R.id.device_av_label_left);
	    // The close button and both label buttons only finish this screen.
	    labelLeftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DeviceAV_OTHER.this.finish();
			}
		});
	    labelRightBtn = (Button)findViewById(R.id.device_av_label_right);
	    labelRightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DeviceAV_OTHER.this.finish();
			}
		});
	    // No click listeners are set on these buttons here; flashButtonImage attaches them on
	    // every resume.
	    buttons = new Button[]{sleepBtn,displayBtn,avdvdBtn,avbdBtn,avcdBtn,avgameBtn,avvcrBtn,avtunerBtn,
                modeleftBtn,moderightBtn,playBtn,
                pauseBtn,
                stopBtn};
	    
       // The activity itself is the gesture listener, and onTouchEvent feeds every touch to this
       // detector.
       mGestureDetector = new GestureDetector(this);
       
        
		
		
	}
	
	private void flashButtonImage()
	{
		DeviceBean device = m_service.get_device(macAddr);
		int[] cmddata = device.getParalData();
		Log.w("fanfan","AV cmd " + device.getParal() + "  AV cmddata " + cmddata);
		
		// When the device has no parameter data the previous anNiu stays, so on a first resume
		// every button stays inactive unless learning.
		if (cmddata != null)
		{
			// Takes every second value from index 21 to 45, thirteen in all: cmddata[21] drives
			// sleep and cmddata[45] drives stop, so the array needs at least 46 entries.
			anNiu = new int[]{cmddata[21],cmddata[23],cmddata[25],cmddata[27],cmddata[29],cmddata[31],cmddata[33],cmddata[35],
					cmddata[37],cmddata[39],cmddata[41],cmddata[43],cmddata[45]};
		}
		
		
		for (int i = 0; i < anNiu.length; i++) {
			final int index = i+1;
			// Listeners are replaced on every refresh; index is i+1 to match the ids in
			// tvFunction, so play at i=10 sends id 11.
			buttons[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads the anNiu field at click time rather than at attach time, so a later
					// refresh takes effect; learning mode lets every button through regardless of
					// its state.
					if (islearning || anNiu[index-1] == 49) 
					{
						
						tvFunction(index);
					}
				}
			});
			// Only state 49 changes the look: text buttons 0 to 7 turn white, and image buttons 8
			// to 12 get their selector backgrounds.
			if (anNiu[i] == 49) {
				if (i != 8 && i != 9 && i != 10 && i != 11 && i != 12)
				{
					buttons[i].setTextColor(Color.WHITE);
					buttons[i].getTextColors();
				}
				else
				{
					buttons[i].setBackgroundResource(buttonsImage[i]);
				}
			}
		}
		

	}
	
	protected void onPause() 
	{
		super.onPause();
		// Clearing the handler stops service messages from reaching this screen while it is
		// paused.
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Each return to the screen re-registers the handler and rereads device state.
		m_service.set_activity_handler(mhandler);
		flashButtonImage();
	}
		
	private void tvFunction(int id)
		{
			String cmd="";
			// Ids 1 to 13 map to commands; -1 and any other value leave cmd empty, so nothing is
			// sent.
			switch(id){
		        case -1:cmd="";break;
		        case 1:cmd="audio-sleep";break;
		        case 2:cmd="audio-display";break;
		        case 3:cmd="audio-dvd";break;
		        case 4:cmd="audio-bd";break;
		        case 5:cmd="audio-cd";break;
		        case 6:cmd="audio-game";break;
		        case 7:cmd="audio-vcr";break;
		        case 8:cmd="audio-tuner";break;
		        case 9:cmd="audio-tuning-del";break;
		        case 10:cmd="audio-tuning-add";break;
		        case 11:cmd="audio-play";break;
		        case 12:cmd="audio-pause";break;
		        case 13:cmd="audio-stop";break;
		        default:;break;
			}
			Log.w("fanfan","AV cmd" + cmd + learnCmd);
			if(!cmd.equals(""))
			{
				final String finalCmd=cmd;
				if (islearning) {
					// The dialog is cancelable by the user and is otherwise dismissed by the
					// handler when a matching message arrives.
					progressDialog = ProgressDialog.show(DeviceAV_OTHER.this, null,"Learning...", true, true);
					// Learning commands go out on a new thread, while ordinary commands below run
					// on the calling thread.
					new Thread() {
						public void run() 
						{
							Log.w("fanfan","AV学习命令" + finalCmd + learnCmd);
							m_service.dev_oper_exe(macAddr,finalCmd+learnCmd);
						}
					}.start();
				}
				else 
				{
					Log.w("fanfan","AV执行命令" + finalCmd + learnCmd);
					m_service.dev_oper_exe(macAddr,finalCmd);
				}
			}
		}
	
	// 功能:页面更新
		Handler mhandler = new MsgUpdateHandler()
		{
			public void handleMessage(final Message msg)
			{
				// Each message first goes through the shared system-status handling, then the
				// codes below are checked.
				super.handleSysStatus(mActivity, msg);
				if (msg.what == 8195)
				{
					DeviceBean dd = (DeviceBean) msg.obj;
					// A null macAddr accepts updates from any device; otherwise the object id must
					// match, ignoring case.
					if(dd!=null&&(macAddr==null||macAddr.equalsIgnoreCase(dd.getObjItemId())))
					{
						if(islearning)
						{
							// Only learning mode rereads the buttons here, so newly learnt buttons
							// become active without leaving the screen.
							flashButtonImage();
						}
						if (progressDialog != null) {
					        progressDialog.dismiss();
					    }
					}
					else
					{
						Log.w("fanfan","非本设备，不提示");
					}
				}
				//删除设备
				else if(msg.what == 8194)
				{
					DeviceBean dd= (DeviceBean) msg.obj;
					// When the removed device is this one, a toast is shown, any progress dialog
					// is closed and the screen finishes.
					if(!macAddr.equalsIgnoreCase(dd.getObjItemId()))
					{
						Log.w("fanfan","非删除本设备，不提示");
					}
					else
					{
						Toast.makeText(DeviceAV_OTHER.this, "设备已掉线或异常!", Toast.LENGTH_SHORT).show();
						Log.w("fanfan"," Error_Code_Excuete_Nak设备已掉线或异常!");
						if (progressDialog != null) {
					        progressDialog.dismiss();
						}
						finish();
					}
				}
				else if (msg.what == 5 || msg.what == 1 || msg.what == 4) 
				{
					//学习功能
					if (progressDialog != null) {
				        // Codes 5, 1 and 4 only close the progress dialog and change nothing else.
				        progressDialog.dismiss();
				    }
				}
			};
		};	

	public boolean onTouchEvent(MotionEvent event){
        // Every touch goes to the detector and its result is returned, so the activity's default
        // touch handling is skipped.
        return mGestureDetector.onTouchEvent(event);
    }

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.d("test","...onFling..." + e1 + " " + e2);
		// A horizontal move of more than 30 pixels either way closes the screen; from x=200, a
		// fling to x=160 finishes since 170 > 160, while one to x=220 does not since neither 170 >
		// 220 nor 190 > 200 holds.
		if (e1.getX() - 30 > e2.getX()){
             finish(); // 切换Activity
         }
		 else if (e2.getX() - 30 > e1.getX()){
             finish(); // 切换Activity
         }
		// Returns true for every fling, even a short one, marking it as handled.
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		Log.d("test", "...111...");
		// This and the remaining callbacks only log and return false, so they handle nothing.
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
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
