/*
 * Runs the screen for a dimmable light: a seek bar sets brightness from 0 to 100, and a popup
 * shows the percentage while the bar is dragged. initData picks the starting level from how the
 * screen was opened (room, scene add or scene edit), and initView wires the bar. onProgressChanged
 * routes each change through setLight, which turns low values into 0 and picks the icon. In room
 * mode, releasing the bar or tapping the icon sends a command through m_service at once. In scene
 * modes the command and level only sit in m_cmd and m_cmd_data until OK hands them to
 * sceneOkBtnThing, while updateView overwrites the level from device reports.
 */
package com.solmeno.shcp.activity.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.view.MyFloatView;
import com.lanratra.shcp.R;

public class LightSeek extends LightCommon {
	private SeekBar mSeekBar;
	/**
	 * Current brightness in percent, shared by the bar listener, the click handler and the scene
	 * save; onProgressChanged and setLight store values of 3 or below as 0.
	 */
	public int mProgress;
	
	private int totalDistance ;
	private Bitmap mBmBg;  
	private WindowManager wm = null ; 
	private MyFloatView myFV = null; 
	protected Bitmap popup;
	int[] location = new int[2];
	protected View extralView = null;
	protected PopupWindow extralWindow = null;
	protected Button mTvPercent;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout id is assigned before super.onCreate so that call already has it.
		Rid = R.layout.light_seek;
		mActivity = this; 
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		super.initData();
		// In room mode a device whose status is not 1 shows 0; otherwise the first parameter byte
		// is the level.
		if(m_startby.startsWith("room")) {
			if (m_status != 1) {
				mProgress = 0;
			} else {
				if (m_cmd_data != null && !m_cmd_data.equals("")) {
					mProgress = m_cmd_data[0];
				}
			}
		} else if(m_startby.startsWith("sceneDeviceAdd")){	
			// A new scene entry starts as light-off at level 0.
			m_cmd = "light-off";
			mProgress = 0;
		} else if(m_startby.startsWith("sceneDeviceEdit")){	
			// Editing a scene maps the stored command back to a level: off gives 0, on gives 100,
			// and any other command takes m_cmd_data[0].
			if(m_cmd.equals("light-off")) {
				mProgress = 0;
			} else if( m_cmd.equals("light-on") ) {
				mProgress = 100;
			} else {
				mProgress = m_cmd_data[0];
			}
		}




	}

	@Override
	public void initView() {
		super.initView();
		device_status = (TextView) findViewById(R.id.light_brightness);

		popup = BitmapFactory.decodeResource(getResources(),
                R.drawable.percent_1_77_130);	

		extralView  = this.getLayoutInflater().inflate(
				R.layout.device_panel_venetian_blind_popup, null);
		extralWindow = new PopupWindow(extralView,LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mTvPercent = (Button) extralView.findViewById(R.id.btn_curtain_percent);

		mSeekBar=(SeekBar) findViewById(R.id.seek_bar_light);
		mSeekBar.setVisibility(View.VISIBLE);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			private boolean seeking = false;
			// Popup coordinates in window space, cached by onStartTrackingTouch and reused by
			// onProgressChanged; both stay 0 until the first touch.
			int intWidth = 0;  
			int intHeight = 0; 
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				extralWindow.dismiss();  

				// Only a roomDevice launch sends the final level as light-move; scene modes just
				// record the command for the later save.
				if (m_startby.startsWith("roomDevice")) {
					m_service.device_cmd_exe(m_devicemask, "light-move", mProgress);
				}

				m_cmd = "light-move";

				if (myFV != null) {
					myFV.setVisibility(View.INVISIBLE);
				}
				seeking = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mSeekBar.getLocationInWindow(location); 
				intWidth = location[0]; 
				// The popup's y position puts its bottom edge on the bar's top, e.g. a bar at y
				// 300 with a 130-pixel-high bitmap gives 170.
				intHeight = location[1] - popup.getHeight();    
				// The x position follows the thumb across the track. Example: bar left 20, width
				// 400, thumb offset 16, popup width 77, level 50 gives 20 - 38 + 16 + 368*50/100 =
				// Multiplying before dividing keeps integer precision.
				extralWindow.showAtLocation(mSeekBar, Gravity.NO_GRAVITY, intWidth - popup.getWidth() / 2 + (mSeekBar.getThumbOffset()) + (mSeekBar.getWidth() - mSeekBar.getThumbOffset()*2 )  *mProgress /100, intHeight);
				mTvPercent.setText(mProgress + "%");

				seeking = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mProgress = progress;

				// Example: a drag to 2 stores 0, so the label and icon both show the off state.
				if( progress <= 3) {
					mProgress = 0;
				}
				Log.v("LightCommon", mProgress+"");

				device_status.setText(mProgress + "%");
				setLight(mProgress);

				// The popup moves only while it is showing, i.e. during a drag, so setProgress
				// calls made elsewhere update the label and icon only.
				if(extralWindow.isShowing()) {
					extralWindow.update(intWidth - popup.getWidth() / 2 + (mSeekBar.getThumbOffset()) + (mSeekBar.getWidth() - mSeekBar.getThumbOffset()*2 )  *mProgress /100, intHeight, -1, -1, true);
					mTvPercent.setText(mProgress + "%");
				}
			}
		
		});
		mSeekBar.setProgress(mProgress);
		// setLight is also called directly so the icon is right when the value equals the bar's
		// current progress and no change callback fires.
		setLight(mProgress);
		setLightText();
	}
	@Override
    public void updateView( DeviceBean device ) {
    	super.updateView(device);
    	m_status = device.getStatus();
    	// Status 1 means on, and then the first parameter byte is the level; any other status
    	// shows 0.
    	if (m_status == 1) {
    		m_cmd_data = device.getParalData();
    		if (m_cmd_data != null && !m_cmd_data.equals("")) {
    			mProgress = m_cmd_data[0];
    		}
    	} else {
    		mProgress = 0;
    	}
    	mSeekBar.setProgress(mProgress);
		setLight(mProgress);
		setLightText();
    }
	@Override
	public void onclick( View v ) {
		switch ( v.getId() ) {
		case R.id.ib_lights_icon:
			// Room mode toggles on the current status and sends light-on or light-off immediately.
			if (m_startby.startsWith("roomDevice")) {
				if (m_status == 1) {
					m_cmd = "light-off";
					btn_lights.setBackgroundResource(R.drawable.light0_468_521);
					m_service.dev_oper_exe(m_devicemask, "light-off");
					m_status = 0x00;
				} else {
					m_cmd = "light-on";
					m_service.dev_oper_exe(m_devicemask, "light-on");
					m_status = 0x01;
				}	
			} else {
				// Scene mode cycles the stored command: a move above 3 or an on becomes off at 0,
				// and anything else (off, or a move at 3 or less) becomes on at 100; setProgress
				// then moves the bar.
				if ( m_cmd.equals("light-move") && mProgress > 3) {
					m_cmd = "light-off";
					mProgress = 0;
				} else if (m_cmd.equals("light-on")) {
					m_cmd = "light-off";
					mProgress = 0;
				} else {
					m_cmd = "light-on";
					mProgress = 100;
				}
				mSeekBar.setProgress(mProgress);
			}
			break;

		case R.id.device_btn_ok:
			// The level goes into the first slot before saving, so m_cmd_data must be non-null
			// with at least one element here.
			m_cmd_data[0] = mProgress;
			sceneOkBtnThing( m_startby , m_devicemask , m_cmd , m_cmd_data );
			break;
		case R.id.editbtn:
			if ( m_startby.startsWith("sceneDeviceAdd")  || m_startby.startsWith("sceneDeviceEdit") ) {
				m_cmd_data[0] = mProgress;
				sceneOkBtnThing( m_startby , m_devicemask , m_cmd , m_cmd_data );
			}
			break;
		default:
			super.onclick(v);
			break;
		}
	}
	
	/**
	 * Picks the icon by level: 3 or below forces 0 and the off icon, then each step of 10 selects
	 * light_color_1 to light_color_10 (e.g. 45 gives light_color_5). A status other than 0 or 1
	 * forces 0 and the off icon, and values above 100 leave the icon unchanged.
	 */
	private void setLight(int progress) {
		mProgress = progress;
		if (m_status != 1 && m_status != 0) {
			mProgress = 0;
			btn_lights.setBackgroundResource(R.drawable.light0_468_521);
		} else {
			if( progress <= 3) {
	        	mProgress = 0;
	        	btn_lights.setBackgroundResource(R.drawable.light0_468_521);
	        }else if(progress <= 10){
	        	btn_lights.setBackgroundResource(R.drawable.light_color_1);
	        }else if(progress <= 20){
	        	btn_lights.setBackgroundResource(R.drawable.light_color_2);
	        }else if(progress <= 30){
	        	btn_lights.setBackgroundResource(R.drawable.light_color_3);
	        }else if(progress <= 40){
	        	btn_lights.setBackgroundResource(R.drawable.light_color_4);
	        }else if(progress <= 50){
	        	btn_lights.setBackgroundResource(R.drawable.light_color_5);
	        }else if(progress <= 60){
	        	btn_lights.setBackgroundResource(R.drawable.light_color_6);
	        }else if(progress <= 70){
	        	btn_lights.setBackgroundResource(R.drawable.light_color_7);
	        }else if(progress <= 80){
	        	btn_lights.setBackgroundResource(R.drawable.light_color_8);
	        }else if(progress <= 90){
	        	btn_lights.setBackgroundResource(R.drawable.light_color_9);
	        }else if(progress <= 100){
	        	btn_lights.setBackgroundResource(R.drawable.light_color_10);
	        }
		}
	}
	
	private void setLightText() {
		// The percentage label is written only while the device is on; otherwise it keeps its
		// earlier text.
		if (m_status == 1) {
			device_status.setText(mProgress + "%");
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The floating view leaves the window manager before its own removal, and the popup bitmap
		// is recycled last, after the base class has torn down.
		if(wm != null){
			wm.removeView(myFV);
		}

		if(myFV != null){
			myFV.remove(myFV);
		}

		super.onDestroy();
		if (popup!=null) popup.recycle();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressWarnings("static-access")
	private void createSubView() {
		mBmBg = BitmapFactory.decodeResource(getResources(), R.drawable.device_curtain_text); 
		myFV = new MyFloatView(mActivity, mSeekBar.getLeft(),  mSeekBar.getTop() - mBmBg.getHeight(), mBmBg.getWidth(), mBmBg.getHeight()); 
	}



}
