/*
 * Screen with the same AV buttons plus a learn toggle; every press goes through learnFunction with
 * the learning flag, whether the key exists in keyMap, and a data value. initView finds the
 * buttons and pairs them by index with keyList. flashButtonImage runs on resume and after
 * updateView; it sets each button's enabled or disabled drawable and a click listener that calls
 * tvFunction. In tvFunction, negative ids stand for power codes and non-negative ones index
 * keyList. A sideways fling or either label button opens AVdeviceTab2 carrying the current
 * learning flag.
 */
package com.solmeno.shcp.activity.device.media;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.lanratra.shcp.R;

public class AVDevice_Learn extends DeviceMeadia implements GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener {
	private String learnCmd = "-learn";
	/**
	 * Toggled by learnBtn; it is passed to learnFunction on every press and to AVdeviceTab2 when
	 * the panel opens.
	 */
	boolean islearning = false;
	private Button powerBtn, tvDownBtn, tvFrameBtn, tvLeftBtn, tvOKBtn,
			tvRightBtn, tvSettingBtn, tvUpBtn,powerFactorOff,powerFactorOn;
	private Button  learnBtn;
	private String[] keyList;
	private Button labelRightBtn;
	private Button labelLeftBtn;
	private GestureDetector mGestureDetector;
	Button [] buttons=new Button[8];
	private int longGo=-1;
	/**
	 * Eight enabled drawables in the order of buttons and keyList, power first; buttonsImage2 has
	 * the disabled drawables at the same positions.
	 */
	int[] buttonsImage=new int[]{R.drawable.device_tv_power_selector,R.drawable.device_tv_left_selector,
			R.drawable.device_tv_right_selector,
			R.drawable.device_tv_up_selector,
			R.drawable.device_tv_down_selector,
			R.drawable.device_tv_ok_selector,
			R.drawable.device_av_menu_selector,R.drawable.device_av_sound_selector};
	int[] buttonsImage2=new int[]{R.drawable.device_dvd_no_on_off_selector,R.drawable.device_tv_left_un_selector,
			R.drawable.device_tv_right_un_selector,
			R.drawable.device_dvd_no_up_selector,
			R.drawable.device_dvd_no_down_selector,
			R.drawable.device_dvd_no_ok_selector,
			R.drawable.device_av_menu_un_selector,R.drawable.device_av_sound_un_selector};

	protected void onCreate(Bundle savedInstanceState) {
		if(Rid==0)
			Rid=R.layout.device_av_new_learn;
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
		// The learn button's drawable is set again from islearning on resume, so it matches the
		// flag.
		if(islearning)
			learnBtn.setBackgroundResource(R.drawable.device_dvd_learn_selector);
		else
			learnBtn.setBackgroundResource(R.drawable.device_dvd_no_learn_selector);
	}
	
	protected void initData() {
		super.initData();
	}

	protected void initView() {
		super.initView();
		learnBtn=(Button) this.findViewById(R.id.tv_learn);
		learnBtn.setBackgroundResource(R.drawable.device_dvd_no_learn_selector);
		learnBtn.setVisibility(View.VISIBLE);
		learnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!islearning)
				{
					learnBtn.setBackgroundResource(R.drawable.device_dvd_learn_selector);
					islearning = true;
				}else
				{
					learnBtn.setBackgroundResource(R.drawable.device_dvd_no_learn_selector);
					islearning = false;
				}
				
			}
		});
		learnCmd = "-learn";
		// powerFactorOn uses code -3 ("media-power", data 1), and powerFactorOff uses -2
		// ("media-power", data 0).
		powerFactorOn=(Button) this.findViewById(R.id.set_on_power);
		powerFactorOn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				tvFunction(-3);
			}
		});
		powerFactorOff=(Button) this.findViewById(R.id.set_off_power);
		powerFactorOff.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				tvFunction(-2);
			}
		});
		powerBtn = (Button) this.findViewById(R.id.tv_power);
		tvLeftBtn = (Button) this.findViewById(R.id.tv_left);
		tvRightBtn = (Button) this.findViewById(R.id.tv_right);
		tvUpBtn = (Button) this.findViewById(R.id.tv_up);
		tvDownBtn = (Button) this.findViewById(R.id.tv_down);
		tvOKBtn = (Button) this.findViewById(R.id.tv_ok);
		tvFrameBtn = (Button) this.findViewById(R.id.tv_frame);
		tvSettingBtn = (Button) this.findViewById(R.id.tv_setting);
		labelLeftBtn=(Button) this.findViewById(R.id.label_left);
		labelLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToPanel();
			}
		});
		labelRightBtn=(Button) this.findViewById(R.id.label_right);
		labelRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToPanel();
			}
		});
		// buttons and keyList must keep the same length and order: index 0 pairs powerBtn with
		// "audio-power", and index 5 pairs tvOKBtn with "audio-ok".
		this.buttons=new Button[]{powerBtn,tvLeftBtn,tvRightBtn,tvUpBtn,tvDownBtn,tvOKBtn,tvFrameBtn,tvSettingBtn};
		keyList = new String[] { "audio-power", "audio-volume-del",
				"audio-volume-add", "audio-up", "audio-down", "audio-ok",
				"audio-menu", "audio-mute" };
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
		
		// Every button gets a click listener even when its key is missing from keyMap;
		// learnFunction is then told that the key is absent.
		for (int i = 0; i < keyList.length; i++) {
			if(keyMap.get(keyList[i])!=null)
				buttons[i].setBackgroundResource(buttonsImage[i]);
			else buttons[i].setBackgroundResource(buttonsImage2[i]);
		}
		for (int i = 0; i < buttons.length; i++) {
			final int index=i;
			buttons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tvFunction(index);
				}
			});
		}
	}
	
	/**
	 * For example, id 0 sets key "audio-power" and leaves cmdData at -1. Case -1 also uses
	 * "audio-power" but sends data 1 when m_status is 1 and 0 otherwise. "media-power" is checked
	 * in keyMap like any other key, so its presence decides the flag passed on.
	 */
	private void tvFunction(int id) {
		int cmdData=-1;
		switch (id) {
		case -1:
			key = "audio-power";
			keyId = keyMap.get(key);
			if (m_status == 1)
				cmdData = 1;
			else
				cmdData = 0;
				break;
		case -2:
			key = "media-power";
			keyId = -1;
			cmdData = 0;
			break;
		case -3:
			key = "media-power";
			keyId = -1;
			cmdData = 1;
			break;

		default:
			key = keyList[id];
			keyId=keyMap.get(key);
			break;
		}
		Log.w("fanfan", "key:"+key+" cmdData:"+cmdData);
		// The third argument is true only when keyMap holds the current key.
		learnFunction(mActivity, islearning, keyMap.get(key) != null ? true :false, cmdData);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * A fling of more than 50 pixels sideways in either direction opens the panel; for example,
	 * from x 100 to x 180 gives 180 - 50 = 130 > 100. The fling counts as handled either way.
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
	 * Carries the current islearning value along with the device mask, view type and title.
	 */
	private void turnToPanel() {
		Intent intent = new Intent(this, AVdeviceTab2.class);
		Bundle b = new Bundle();
		b.putBoolean("islearning", islearning);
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
