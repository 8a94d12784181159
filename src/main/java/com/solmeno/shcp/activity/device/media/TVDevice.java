/*
 * Remote-control screen for a TV that binds layout buttons to entries in keyList and sends the
 * matching key code from keyMap through m_service.device_cmd_exe with the device mask. initView
 * builds parallel arrays of buttons, keys and enabled or disabled drawables. flashButtonImage runs
 * on resume and on each device update; it repaints those arrays from keyMap and attaches
 * listeners. Direction buttons repeat while held: the touch listener writes longGo, a background
 * thread posts to actionhandler about once a second, and the handler calls tvFunction on the UI
 * thread until longGo returns to -1. Horizontal swipes and both label buttons open TVDeviceTap2.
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

public class TVDevice extends DeviceMeadia implements GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener{
	
	private Button powerBtn0,powerBtn,powerBtn2,powerBtn3 ,labelLeftBtn,labelRightBtn,
				tvUpBtn,tvDownBtn,tvLeftBtn,tvRightBtn,tvOKBtn,tvFrameBtn,tvSettingBtn;

	Button[] buttons = new Button[8];
	Button[] buttonsL = new Button[8];
	
	
	private String keyList[];
	/**
	 * Index of the held direction key, or -1 when none; volatile because the touch listener writes
	 * it on the UI thread while the repeat thread in longAction reads it.
	 */
	private volatile int longGo = -1;
	private ProgressDialog progressDialog;
	/**
	 * Drawable used when the key at the same index of keyList exists in keyMap; buttonsImage2
	 * holds the disabled look for the same indexes.
	 */
	int buttonsImage[] = new int[]{R.drawable.device_tv_left_selector, 
								   R.drawable.device_tv_right_selector, 
								   R.drawable.device_tv_up_selector,
								   R.drawable.device_tv_down_selector,
								   R.drawable.device_tv_ok_selector, 
								   R.drawable.device_tv_picter_selector, 
								   R.drawable.device_tv_setting_selector};
	int buttonsImage2[] = new int[]{R.drawable.device_tv_left_un_selector, 
								    R.drawable.device_tv_right_un_selector, 
								    R.drawable.device_tv_up_un_selector,
									R.drawable.device_tv_down_un_selector,
									R.drawable.device_tv_ok_un_un_selector, 
									R.drawable.device_tv_picter_un_selector, 
									R.drawable.device_tv_setting_un_selector};
	
	/**
	 * Created on the activity's thread, so repeats run tvFunction there. It rechecks longGo
	 * because the key may be released after the message was posted, and it sends the current
	 * longGo, not msg.what.
	 */
	Handler actionhandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what != -1 && longGo != -1)
				tvFunction(longGo);
		};
	};
	private GestureDetector mGestureDetector;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps a layout id that is already set and falls back to the TV layout only when Rid is
		// still 0, before super.onCreate uses it.
		if(Rid == 0){
			Rid = R.layout.device_tv;
		}
		mActivity = this;
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void onclick(View v) {
		super.onclick(v);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		flashButtonImage();
	}
	@Override
	protected void initData() {
		super.initData();
	}
	@Override
	protected void initView() {
		super.initView();
		
		// 电源 开关
		powerBtn = (Button) findViewById(R.id.tv_power1);
		powerBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// m_status becomes the data byte of the tv-power command: 1 here, 0 from
				// tv_power0.
				m_status = 1;
				tvFunction(-2);
			}
		});
		// 电源 开关
		powerBtn0 = (Button) findViewById(R.id.tv_power0);
		powerBtn0.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_status = 0;
				tvFunction(-2);
			}
		});
		
		powerBtn2 = (Button) findViewById(R.id.tv_power2);
		powerBtn2.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both power-sw buttons go through id -3; tvFunction sends data 2 when m_status is
				// 2 and 3 otherwise.
				m_status = 2;
				tvFunction(-3);
			}
		});
		
		powerBtn3 = (Button) findViewById(R.id.tv_power3);
		powerBtn3.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_status = 3;
				tvFunction(-3);
			}
		});
		
		powerBtn2.setTextColor(getResources().getColor(R.color.white_color));
		powerBtn3.setTextColor(getResources().getColor(R.color.white_color));
		
		tvLeftBtn = (Button) findViewById(R.id.tv_left);
		tvRightBtn = (Button) findViewById(R.id.tv_right);

		tvUpBtn = (Button) findViewById(R.id.tv_up);
		tvDownBtn = (Button) findViewById(R.id.tv_down);
		tvOKBtn = (Button) findViewById(R.id.tv_ok);
		tvFrameBtn = (Button) findViewById(R.id.tv_frame);
		tvSettingBtn = (Button) findViewById(R.id.tv_setting);
		
		
		labelLeftBtn = (Button) findViewById(R.id.label_left);
		labelLeftBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToPanel();
			}
		});
		labelRightBtn = (Button) findViewById(R.id.label_right);
		labelRightBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToPanel();
			}
		});
		// 添加动作列表
		keyList = new String[] { "tv-volume-del", "tv-volume-add",// 音量减、加
				"tv-channel-add", "tv-channel-del",// 频道加、减
				"tv-ok", "tv-image", "tv-mode" };
		
		// 添加按钮列表
		this.buttons = new Button[] {tvLeftBtn,tvRightBtn,
				tvUpBtn,tvDownBtn,
				tvOKBtn,tvFrameBtn,tvSettingBtn
				};
		// Only the direction keys repeat while held; the other slots stay null and get click listeners
		this.buttonsL = new Button[] {tvLeftBtn,tvRightBtn,tvUpBtn,tvDownBtn,null,null,null};
		
		// Feeds touch events from onTouchEvent to this activity's gesture callbacks; only onFling
		// acts on them.
		mGestureDetector = new GestureDetector(this);
		
	}
	
	@Override
	protected void updateView(DeviceBean device) {
		super.updateView(device);
		flashButtonImage();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Needs initView to have run, since it indexes keyList, buttons and buttonsL, which all hold 7
	 * entries there, so i stays in range for all three. A key missing from keyMap gets the
	 * disabled drawable but still gets a listener, and tvFunction then sends nothing for it.
	 */
	private void flashButtonImage(){
		if (keyMap.get("tv-power") != null) {
			powerBtn.setBackgroundResource(R.drawable.device_air_on_selector);
			powerBtn0.setTextColor(getResources().getColor(R.color.white_color));
			powerBtn.setTextColor(getResources().getColor(R.color.white_color));
		} else {
			powerBtn.setBackgroundResource(R.drawable.device_air_off_selector);
			powerBtn0.setTextColor(getResources().getColor(R.color.gray_color));
			powerBtn.setTextColor(getResources().getColor(R.color.gray_color));
		}
		for (int i = 0; i < keyList.length; i++) {
			if (keyMap.get(keyList[i]) != null) {
				buttons[i].setBackgroundResource(buttonsImage[i]);
			} else {
				buttons[i].setBackgroundResource(buttonsImage2[i]);
			}
		}
		// Listeners are set again on every call, replacing earlier ones. Slots 0-3 (the direction
		// keys) get repeat-on-hold touch listeners; slots 4-6 get single-shot click listeners.
		for (int i = 0; i < buttons.length; i++) {
			final int index = i;
			if (buttonsL[i] != null) {
				
				buttonsL[i].setOnTouchListener(touchs(index));

			} else {
				buttons[i].setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						tvFunction(index);
					}
				});
			}
		}
	}
	@Override
	public View.OnTouchListener touchs(final int id) {
		m_status = 1;
		final int ids = id;
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int ea = event.getAction();
				switch (ea) {
				case MotionEvent.ACTION_DOWN:
					// A press starts the repeat: one command now, then one about every second from
					// longAction.
					longGo = ids;
					longAction();
					break;
				case MotionEvent.ACTION_UP:
				// Cancel is handled like release, so an intercepted or aborted touch also stops
				// the repeat thread.
				case MotionEvent.ACTION_CANCEL:
					longGo = -1;
					Log.w("scencedevsele", "longGo = " + longGo);
					break;
				}
				return false;
			}
		};
	}


	private void longAction() {
		tvFunction(longGo);
		// The thread polls without sleeping and ends once longGo is -1. Example: holding left for
		// 2.5 s sends tv-volume-del at the press, then at about 1.0 s and 2.0 s, three times in
		// all.
		new Thread() {
			@Override
			public void run() {
				long systime = System.currentTimeMillis();
				while (longGo != -1) {
					if (System.currentTimeMillis() - systime > 1000) {
						Message msg = new Message();
						msg.what = longGo;
						actionhandler.sendMessage(msg);
						systime = System.currentTimeMillis();
					}
				}
			}
		}.start();
	}

	/**
	 * Resolves id to a key and an optional data byte: -3 is power-sw, -2 is tv-power carrying
	 * m_status, and 0-6 index keyList with no data. Keys absent from keyMap send nothing, except
	 * power-sw, which is sent by name.
	 */
	private void tvFunction(int id) {
		
		int cmdData = -1;
		
		switch (id) {
		case -3:
			key = "power-sw";
			// power-sw is sent by its name, so no key code is looked up.
			keyId = -1;
			if(m_status == 2)
				cmdData = 2;
			else
				cmdData = 3;
			break;
		case -2:
			// 电源
			key = "tv-power";
			keyId = keyMap.get(key);
			cmdData = m_status;
			break;
		default:
			key = keyList[id];
			keyId = keyMap.get(key);
			break;
		}

		Log.w("fanfan", "keyId" + keyId+" cmdData:"+cmdData);

		// The reference comparison matches because key was assigned this same interned literal in
		// case -3.
		if (key == "power-sw") {
			m_service.device_cmd_exe(m_devicemask, key, new byte[] { (byte) cmdData });
		} else if (keyMap.get(key) != null) {
			// cmdData -1 means no data byte. Key codes are cast to byte, so only their low 8 bits
			// are sent.
			if(cmdData == -1)
				m_service.device_cmd_exe(m_devicemask, new byte[] { (byte) keyId.intValue() });
			else
				m_service.device_cmd_exe(m_devicemask, new byte[] { (byte) keyId.intValue() }, new byte[] { (byte) cmdData });
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.mGestureDetector.onTouchEvent(event);
	}
	
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		Log.d("test", "...onFling...");
		
		// A horizontal move of more than 50 px either way opens the panel: from x=300 to x=200
		// gives 250 > 200. Shorter or vertical swipes do nothing but are still reported as
		// handled.
		if(e1.getX() - 50>e2.getX()){
			turnToPanel();
		} else if(e2.getX() - 50>e1.getX()){
			turnToPanel();
		}
		
		return true;
	}
	
	/**
	 * Starts TVDeviceTap2 with this device's mask, type and title and with learning off; this
	 * activity is not finished, so it stays on the back stack.
	 */
	private void turnToPanel(){
		Intent intent = new Intent(this,TVDeviceTap2.class);
		Bundle b = new Bundle();
		b.putBoolean("islearning", false);
		b.putString("Devicemask", m_devicemask);
		b.putInt("viewtype",devicetype);
		b.putString("title", title);
		intent.putExtras(b);
		startActivity(intent);
	}
	
	/**
	 * This and the remaining gesture callbacks only log and return false, leaving those events
	 * unhandled.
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
