/*
 * Screen of buttons that send AV device commands through m_service, keyed by the names in keyList
 * and the key codes in keyMap. initView finds the buttons and pairs each one with a key name by
 * array index. flashButtonImage runs on every resume and view update; it picks each button's
 * enabled or disabled drawable from whether keyMap holds its key, and it reattaches the listeners.
 * Every click and press ends in tvFunction, which turns a button index or a negative power code
 * into bytes for device_cmd_exe. Holding a direction button repeats its command through a polling
 * thread and actionhandler, and a sideways fling or either label button opens AVdeviceTab2.
 */
package com.solmeno.shcp.activity.device.media;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.lanratra.shcp.R;

public class AVDevice extends DeviceMeadia implements GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener{
	private Button powerBtn, tvDownBtn,tvFrameBtn,
			tvLeftBtn, tvOKBtn, tvRightBtn,tvSettingBtn, tvUpBtn;
	private Button powerBtn0;
	private Button powerBtn2;
	private Button powerBtn3;
	private ProgressDialog progressDialog;
	private String[] keyList;
	private Button labelRightBtn;
	private Button labelLeftBtn;
	private GestureDetector mGestureDetector;
	Button [] buttons=new Button[8];
	Button [] buttonsL=new Button[8];
	/**
	 * Index of the button being held, or -1 when none is held; it is volatile so the polling
	 * thread started by longAction sees the reset written on ACTION_UP.
	 */
	private volatile int longGo=-1;
	/**
	 * Enabled drawables, one per keyList entry and in the same order as buttons; buttonsImage2
	 * holds the disabled drawables at matching positions.
	 */
	int[] buttonsImage=new int[]{R.drawable.device_tv_left_selector,
			R.drawable.device_tv_right_selector,
			R.drawable.device_tv_up_selector,
			R.drawable.device_tv_down_selector,
			R.drawable.device_tv_ok_selector,
			R.drawable.device_av_menu_selector,R.drawable.device_av_sound_selector};
	int[] buttonsImage2=new int[]{R.drawable.device_tv_left_un_selector,
			R.drawable.device_tv_right_un_selector,
			R.drawable.device_dvd_no_up_selector,
			R.drawable.device_dvd_no_down_selector,
			R.drawable.device_dvd_no_ok_selector,
			R.drawable.device_av_menu_un_selector,R.drawable.device_av_sound_un_selector};
	protected void onCreate(Bundle savedInstanceState) {
		// Rid is only filled in while it is still 0, so a layout set beforehand is kept; both
		// assignments come before super.onCreate runs.
		if(Rid==0)
			Rid=R.layout.device_av_one_new;
		mActivity = this;
		super.onCreate(savedInstanceState);
	}
	public void onclick(View v) {
		super.onclick(v);
	}

	protected void onPause() {
		super.onPause();
	}
	

	protected void onResume() {
		super.onResume();
		flashButtonImage();
	}
	
	protected void initData() {
		super.initData();
	}

	protected void initView() {
		super.initView();
		powerBtn = (Button) this.findViewById(R.id.tv_power1);
		powerBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Each power button records its state in m_status before calling tvFunction, which
				// reads it: -2 sends m_status as the "audio-power" data byte, and -3 sends 2 or 3
				// under "power-sw".
				m_status = 1;
				tvFunction(-2);
			}
		});
		powerBtn0 = (Button) this.findViewById(R.id.tv_power0);
		powerBtn0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				m_status = 0;
				tvFunction(-2);
			}
		});
		powerBtn2 = (Button) this.findViewById(R.id.tv_power2);
		powerBtn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				m_status = 2;
				tvFunction(-3);
			}
		});
		powerBtn3 = (Button) this.findViewById(R.id.tv_power3);
		powerBtn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				m_status = 3;
				tvFunction(-3);
			}
		});
		powerBtn2.setTextColor(getResources().getColor(R.color.white_color));
		powerBtn3.setTextColor(getResources().getColor(R.color.white_color));
		tvLeftBtn = (Button) this.findViewById(R.id.tv_left);
		tvRightBtn = (Button) this.findViewById(R.id.tv_right);
		tvUpBtn = (Button) this.findViewById(R.id.tv_up);
		tvDownBtn = (Button) this.findViewById(R.id.tv_down);
		tvOKBtn = (Button) this.findViewById(R.id.tv_ok);
		tvFrameBtn = (Button) this.findViewById(R.id.tv_frame);
		tvFrameBtn
				.setBackgroundResource(R.drawable.device_av_menu_un_selector);
		tvSettingBtn = (Button) this.findViewById(R.id.tv_setting);
		tvSettingBtn
				.setBackgroundResource(R.drawable.device_av_sound_un_selector);
		labelRightBtn = (Button) this.findViewById(R.id.label_right);
		labelRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToPanel();
			}
		});
		labelLeftBtn = (Button) this.findViewById(R.id.label_left);
		labelLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToPanel();
			}
		});
		keyList = new String[] { "audio-volume-del",
				"audio-volume-add", "audio-up", "audio-down", "audio-ok",
				"audio-menu", "audio-mute" };
		
		// Positions must line up with keyList, buttonsImage and buttonsImage2; for example, index
		// 2 is tvUpBtn, "audio-up" and the up drawables. This replaces the 8-slot array with 7
		// entries.
		this.buttons=new Button[]{tvLeftBtn,tvRightBtn,tvUpBtn,tvDownBtn,tvOKBtn,tvFrameBtn,tvSettingBtn};
		// Buttons with a non-null entry here repeat their command while held
		this.buttonsL=new Button[]{tvLeftBtn,tvRightBtn,tvUpBtn,tvDownBtn,null,null,null};
		mGestureDetector = new GestureDetector(this);
	}
	
	protected void updateView(DeviceBean device) {
		super.updateView(device);
		flashButtonImage();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void flashButtonImage() {
		// The power button's look depends only on whether keyMap knows "audio-power": white text
		// when it is present, gray when it is absent.
		if (keyMap.get("audio-power") != null) {
			powerBtn.setBackgroundResource(R.drawable.device_air_on_selector);
			powerBtn0.setTextColor(getResources().getColor(R.color.white_color));
			powerBtn.setTextColor(getResources().getColor(R.color.white_color));
		} else {
			powerBtn.setBackgroundResource(R.drawable.device_air_off_selector);
			powerBtn0.setTextColor(getResources().getColor(R.color.gray_color));
			powerBtn.setTextColor(getResources().getColor(R.color.gray_color));
		}
		
		// The loop runs over keyList, so buttons needs at least as many entries; a key missing
		// from keyMap gets the disabled drawable, but its button still gets a listener below.
		for (int i = 0; i < keyList.length; i++) {
			if(keyMap.get(keyList[i])!=null)
				buttons[i].setBackgroundResource(buttonsImage[i]);
			else buttons[i].setBackgroundResource(buttonsImage2[i]);
		}
		// Listeners are set again on every call; indices 0 to 3 get the hold-to-repeat touch
		// listener, and 4 to 6 get a plain click that sends once.
		for (int i = 0; i < buttons.length; i++) {
			final int index=i;
			if(buttonsL[i]!=null)
			{
				buttonsL[i].setOnTouchListener(touchs(index));
			}else {
				buttons[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tvFunction(index);
					}
				});
			}
		}
		
	}
	
	/**
	 * Builds the touch listener for button id, and building it also sets m_status to 1. Returning
	 * false leaves the event unconsumed, so the button's own press handling still runs.
	 */
	@Override
	public View.OnTouchListener touchs(int id){
		m_status=1;
		final int ids=id;
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int ea = event.getAction();
				switch (ea) {
				case MotionEvent.ACTION_DOWN:
					longGo=ids;
					longAction();
					break;
					
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					longGo=-1;
					break;
				}
				return false;
			}
		};
	}
	// Sends the held command once, then again every second until released
	private void longAction() {
		tvFunction(longGo);
		// The thread polls longGo. The first repeat comes just over 1000 ms after the press, then
		// one every second, until ACTION_UP or ACTION_CANCEL sets longGo back to -1.
		new Thread(){
			public void run() {
				long systime=System.currentTimeMillis();
				while(longGo!=-1){
					if(System.currentTimeMillis()-systime>1000){
						Message msg=new Message();
						msg.what=longGo;
						actionhandler.sendMessage(msg);
						systime=System.currentTimeMillis();
					};
				}
			};
		}.start();
	}
	/**
	 * Carries repeats from the polling thread to the thread that created this Handler. It sends
	 * longGo as read at that moment, not msg.what, and drops the message if the button was
	 * released in between.
	 */
	Handler actionhandler =new Handler(){public void handleMessage(android.os.Message msg) {
		if(msg.what!=-1 && longGo!=-1)
			tvFunction(longGo);
	};
		
	};
	/**
	 * Maps id to key, keyId and cmdData, then sends. For example, -3 with m_status 2 sends
	 * "power-sw" with byte 2, and with any other m_status byte 3; id 4 looks up "audio-ok" and,
	 * since cmdData stays -1, sends only its key code byte. A key absent from keyMap sends
	 * nothing, except "power-sw", which goes out by name without a key code.
	 */
	private void tvFunction(int id) {
		int cmdData=-1;
		switch (id) {
		case -3:
			key = "power-sw";
			keyId = -1;
			if (m_status== 2)
				cmdData = 2;
			else
				cmdData = 3;
			break;
		case -2:
			key = "audio-power";
			keyId = keyMap.get(key);
			cmdData = m_status;
			break;
		default:
			key = keyList[id];
			keyId = keyMap.get(key);
			break;
		}
		Log.w("fanfan", "keyId" + keyId + " cmdData:" + cmdData);
		if(key=="power-sw"){
			m_service.device_cmd_exe(m_devicemask, key, new byte[] { (byte) cmdData });
		}else if (keyMap.get(key) != null) {
			// A cmdData of -1 means no data byte. Key codes and data are each narrowed to one
			// byte, so a value of 200 goes out as -56.
			if (cmdData == -1)
				m_service.device_cmd_exe(m_devicemask,
						new byte[] { (byte) keyId.intValue() });
			else
				m_service.device_cmd_exe(m_devicemask,
						new byte[] { (byte) keyId.intValue() },
						new byte[] { (byte) cmdData });
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * A fling that moves more than 50 pixels sideways in either direction opens the panel; for
	 * example, start x 300 and end x 200 gives 250 > 200. The fling is reported as handled even
	 * when neither test passes.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.d("test", "...onFling...");
		if ((e1.getX() - 50) > e2.getX()) {
			turnToPanel();
			return true;
		} else if ((e2.getX() - 50) > e1.getX()) {
			turnToPanel();
			return true;
		}
		return true;
	}
	/**
	 * Opens AVdeviceTab2 for the same device mask, view type and title; islearning is always false
	 * from this screen.
	 */
	private void turnToPanel() {
		Intent intent = new Intent(this, AVdeviceTab2.class);
		Bundle b = new Bundle();
		b.putBoolean("islearning", false);
		b.putString("Devicemask", m_devicemask);
		b.putInt("viewtype", devicetype);
		b.putString("title", title);
		intent.putExtras(b);
		startActivity(intent);
	}
	/**
	 * The remaining gesture callbacks only log, and returning false leaves those events unhandled.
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
