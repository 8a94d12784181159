/*
 * Control panel for a venetian blind that runs either live against a device or as an editor for a
 * scene entry, chosen by the prefix of m_startby. The scene state is the pair sceneStatus and
 * mProgress: initData loads it from m_cmd_data, and the OK button stores it as {sceneStatus,
 * mProgress} under the command curtain-venetian. In live mode a command is sent as soon as a
 * button is pressed or the seekbar is released. The seekbar listener keeps mProgress current and
 * picks the slat image, while initView and onclick keep the background and spool visibility
 * matched to open or closed.
 */
package com.solmeno.shcp.activity.device;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.widget.MyImageButton;
import com.solmeno.shcp.view.OptBtnStauts;
import com.lanratra.shcp.R;

public class BaiYeNormal extends DeviceCurtain{
	private MyImageButton mIbSpool;
	/**
	 * Set to 100 by the close actions, 0 by open and 101 by stop.
	 */
	private int sceneStatus = 100;//默认为关闭
	private SeekBar mSeekBar;
	/**
	 * Ranges 0 to 180, the span covered by the listener's image bands; 180 pairs with the closed
	 * status 100.
	 */
	private int mProgress=180;//用于保存seekbar滑动的进度
	private ImageView blind_bg;
	public boolean threadon = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Rid and mActivity must be set before super.onCreate, because the base sets the content
        // from Rid and then runs initView.
        Rid=R.layout.device_panel_venetian_blind;
        mActivity=this;
        super.onCreate(savedInstanceState);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		super.initData();
		// Every scene mode fixes the command, and a newly added scene device starts from the
		// closed pair {100, 180}.
		if (m_startby.startsWith("scene")) {
			m_cmd = "curtain-venetian";
			if (m_startby.startsWith("sceneDeviceAdd")) {
				m_cmd_data = new int[] { 100, 180 };
			}
		}
		// first value is the scene status, second the seekbar position
		if (m_cmd_data != null && !m_cmd_data.equals("") && !m_cmd_data.equals("null") && m_cmd_data.length == 2) {
			// Only a two-element array is used; anything else keeps the defaults 100 and 180. For
			// example, {0, 0} loads an open blind at tilt 0.
			sceneStatus = m_cmd_data[0];
			mProgress = m_cmd_data[1];
		}
	}

	@Override
	protected void initView() {
		super.initView();
		blind_bg = (ImageView) findViewById(R.id.iv_muslin_blind_bg);
		mIbSpool = (MyImageButton) findViewById(R.id.iv_curtain_muslin_blind);
		// Live mode: m_status 16 or 19 shows the closed background with the spool visible, 17 or
		// 20 shows the open background with the spool hidden, and any other value falls back to
		// the closed look.
		if(m_startby.startsWith("room")){
			if (m_status == 16 || m_status == 19) {
				blind_bg.setBackgroundResource(R.drawable.ic_curtain_bg_vertical_new11);
				mIbSpool.setVisibility(View.VISIBLE);
			}else if (m_status == 17 || m_status == 20) {
				blind_bg.setBackgroundResource(R.drawable.ic_curtain_bg_vertical_new);
				mIbSpool.setVisibility(View.INVISIBLE);
			}else{
				blind_bg.setBackgroundResource(R.drawable.ic_curtain_bg_vertical_new11);
				mIbSpool.setVisibility(View.VISIBLE);
			}
		} else {
			// Scene mode: a new entry always looks closed; otherwise only sceneStatus 0 looks
			// open.
			if(m_startby.startsWith("sceneDeviceAdd")){
				blind_bg.setBackgroundResource(R.drawable.ic_curtain_bg_vertical_new11);
				mIbSpool.setVisibility(View.VISIBLE);
			}else if(sceneStatus == 0){
				blind_bg.setBackgroundResource(R.drawable.ic_curtain_bg_vertical_new);
				mIbSpool.setVisibility(View.INVISIBLE);
			}else{
				blind_bg.setBackgroundResource(R.drawable.ic_curtain_bg_vertical_new11);
				mIbSpool.setVisibility(View.VISIBLE);
			}
			// The pressed background marks the stored action: 100 presses down, 0 presses up, and
			// any other value, such as 101, leaves all three unpressed.
			if(sceneStatus == 100){
				upbtn.setBackgroundResource(R.drawable.btn_red_selector);
				downbtn.setBackgroundResource(R.drawable.btn_red_press);
				stopbtn.setBackgroundResource(R.drawable.btn_red_selector);
			}else if(sceneStatus == 0){
				upbtn.setBackgroundResource(R.drawable.btn_red_press);
				downbtn.setBackgroundResource(R.drawable.btn_red_selector);
				stopbtn.setBackgroundResource(R.drawable.btn_red_selector);
			}else{
				upbtn.setBackgroundResource(R.drawable.btn_red_selector);
				downbtn.setBackgroundResource(R.drawable.btn_red_selector);
				stopbtn.setBackgroundResource(R.drawable.btn_red_selector);
			}
		}
		mSeekBar = (SeekBar) findViewById(R.id.seek_bar_baiye);
		// The listener is attached before setProgress, so an initial position that differs from
		// the bar's current one passes through onProgressChanged and sets the spool image.
		mSeekBar.setOnSeekBarChangeListener(seekListener);
		mSeekBar.setProgress(mProgress);
	}

	@Override
	protected void updateView(DeviceBean device) {
		super.updateView(device);
		// This branches on m_status from the launching intent; other values leave the images
		// unchanged.
		if (m_status == 16 || m_status == 19) {
			blind_bg.setBackgroundResource(R.drawable.ic_curtain_bg_vertical_new11);
			mIbSpool.setVisibility(View.VISIBLE);
		}else if (m_status == 17 || m_status == 20) {
			blind_bg.setBackgroundResource(R.drawable.ic_curtain_bg_vertical_new);
			mIbSpool.setVisibility(View.INVISIBLE);
		}
		// Only the second element of the device's parameters is used, as the tilt. Setting it on
		// the seekbar goes through the listener, which updates mProgress and the image.
		m_cmd_data = device.getParalData();
		if (m_cmd_data != null && m_cmd_data.length==2) {
			mProgress = m_cmd_data[1];
			mSeekBar.setProgress(mProgress);
		}
	}

	@Override
	public void onclick(View v) {
		Log.w("fanfan", "v.getId()  "+v.getId());
		switch (v.getId()) {
        case R.id.device_btn_ok:
        	m_cmd = "curtain-venetian";
			// Saves the current pair as the scene entry, e.g. {0, 0} after pressing open.
			sceneOkBtnThing(m_startby, m_devicemask, m_cmd,new int[] { sceneStatus,mProgress});
			break;
        case R.id.iv_muslin_blind_bg:
        case R.id.device_current_close:
        	// A tap on the background or the close button means down. Scene mode records 100/180
        	// and highlights down without sending; live mode sends curtain-down.
        	if(m_startby.startsWith("scene")){
        		sceneStatus = 100;
        		mProgress = 180;
        		mSeekBar.setProgress(mProgress);
        		OptBtnStauts.setButtonStatus(m_startby, 16, "curtain-down", upbtn, downbtn, stopbtn);
        	}else{
        		OptBtnStauts.setButtonStatus(m_startby, 16, null, upbtn, downbtn, stopbtn);
        		sendCurtainCmd(m_devicemask, "curtain-down");
        	}
    		blind_bg.setBackgroundResource(R.drawable.ic_curtain_bg_vertical_new11);
    		mIbSpool.setVisibility(View.VISIBLE);
			break;
        case R.id.iv_curtain_muslin_blind:
        case R.id.device_current_open:
        	// A tap on the spool or the open button means up. Scene mode records 0/0; live mode
        	// sends curtain-up.
        	if(m_startby.startsWith("scene")){
        		sceneStatus = 0;
        		mProgress = 0;
        		mSeekBar.setProgress(mProgress);
        		OptBtnStauts.setButtonStatus(m_startby, 17, "curtain-up", upbtn, downbtn, stopbtn);
        	}else{
        		OptBtnStauts.setButtonStatus(m_startby, 17, null, upbtn, downbtn, stopbtn);
        		sendCurtainCmd(m_devicemask, "curtain-up");
        	}
    		blind_bg.setBackgroundResource(R.drawable.ic_curtain_bg_vertical_new);
    		mIbSpool.setVisibility(View.INVISIBLE);
			break;
        case R.id.device_current_stop:
        	// Stop in scene mode records 101 and keeps the current tilt. A new entry highlights
        	// stop directly, and live mode sends curtain-stop through dev_oper_exe.
        	if(m_startby.startsWith("scene")){
            	sceneStatus = 101;
            	if(m_startby.startsWith("sceneDeviceAdd")){
            		upbtn.setBackgroundResource(R.drawable.btn_red_selector);
            		downbtn.setBackgroundResource(R.drawable.btn_red_selector);
            		stopbtn.setBackgroundResource(R.drawable.btn_red_press);
            	}else{
            		OptBtnStauts.setButtonStatus(m_startby, 18, "curtain-stop", upbtn, downbtn, stopbtn);
            	}
        	}else{
        		OptBtnStauts.setButtonStatus(m_startby, 18, null, upbtn, downbtn, stopbtn);
        		m_service.dev_oper_exe(m_devicemask, "curtain-stop");
        	}
        	break;
        case R.id.btn_close:
			finish();
			break;
        default:
        	super.onclick(v);
        	break;
        }
	}
	
	/**
	 * seekbar的监听器
	 */
	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Sending happens only on release, not while dragging, so each gesture produces one
			// command carrying the last mProgress stored by onProgressChanged.
			if(!m_startby.startsWith("scene")){//如果不是情景，就需要通信了
				m_service.device_cmd_exe(m_devicemask, "curtain-light",mProgress);
			}
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
	    	// Bands 16 wide mirror around the middle. The images step up to v6_90 at 83–98 and
	    	// then back down to ic_curtain_spool_new at 179–180. For example, 120 falls in the
	    	// 115–130 band and shows v4_60, the same image as 60. Values above 180 keep the
	    	// previous image.
	    	if (progress <= 2) {
				mIbSpool.setImageResource(R.drawable.ic_curtain_spool_new);
			} else if (progress <= 18) {
				mIbSpool.setImageResource(R.drawable.v1_15);
			} else if (progress <= 34) {
				mIbSpool.setImageResource(R.drawable.v2_30);
			} else if (progress <= 50) {
				mIbSpool.setImageResource(R.drawable.v3_45);
			} else if (progress <= 66) {
				mIbSpool.setImageResource(R.drawable.v4_60);
			} else if (progress <= 82) {
				mIbSpool.setImageResource(R.drawable.v5_75);
			} else if (progress <= 98) {
				mIbSpool.setImageResource(R.drawable.v6_90);
			} else if (progress <= 114) {
				mIbSpool.setImageResource(R.drawable.v5_75);
			} else if (progress <= 130) {
				mIbSpool.setImageResource(R.drawable.v4_60);
			} else if (progress <= 146) {
				mIbSpool.setImageResource(R.drawable.v3_45);
			} else if (progress <= 162) {
				mIbSpool.setImageResource(R.drawable.v2_30);
			} else if (progress <= 178) {
				mIbSpool.setImageResource(R.drawable.v1_15);
			} else if (progress <= 180) {
				mIbSpool.setImageResource(R.drawable.ic_curtain_spool_new);
			}
	    	// This is stored for programmatic changes too, so the OK button and the release
	    	// handler always see the latest position.
	    	mProgress = progress;
		}
	};
}
