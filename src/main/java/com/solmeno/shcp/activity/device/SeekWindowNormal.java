/*
 * Runs the screen for a window opener built on the curtain screen: open, stop and close map to
 * curtain-up, curtain-stop and curtain-down, and an icon shows the window's opening angle.
 * initData and updateView read that angle from the second parameter byte via initAngle. initView
 * and updateView turn the device status into an open flag and icon, where 17 or 20 means open and
 * 16 or 19 means closed. In room mode each button sends its command at once through
 * sendCurtainCmd; in scene modes it only stores m_cmd, which OK passes to sceneOkBtnThing, and
 * OptBtnStauts then highlights the matching button.
 */
package com.solmeno.shcp.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.view.OptBtnStauts;
import com.lanratra.shcp.R;

public class SeekWindowNormal extends DeviceCurtain {

	private ImageView mIvLight;
	private int winAngle;
	/**
	 * Used both as the fallback angle and as the upper bound that initAngle accepts.
	 */
	private final int defaultAngle= 60;
	/**
	 * Whether the icon and the last command are in the open state; tapping the icon flips it.
	 */
	private boolean isOpen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Rid is set only when still 0, so a subclass that assigns its own layout before calling
		// super keeps it.
		if( Rid==0 ) {
			Rid = R.layout.device_seek_window;
		}
		mActivity = this;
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
		initAngle();
	}

	@Override
	protected void initView() {
		super.initView();

		mIvLight = (ImageView) findViewById(R.id.iv_light_icon);

		if (m_startby.startsWith("sceneDeviceEdit")) {

			// When editing, a stored up shows the angle icon, stop shows the closed icon, and a
			// null or other command becomes curtain-down.
			if (m_cmd != null && m_cmd.equalsIgnoreCase("curtain-up")) {
				setImageByAngle();
			}else if (m_cmd != null && m_cmd.equalsIgnoreCase("curtain-stop")) {
				mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_zero);
			}else {
				m_cmd = "curtain-down";
				mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_zero);
			}
		
		} else if (m_startby.startsWith("sceneDeviceAdd")) {
			m_cmd = "curtain-down";
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_zero);
		} else {
			//room
			if (m_status == 17 || m_status == 20) {

				setImageByAngle();
				m_cmd = "curtain-up";

				isOpen = true;

			} else if (m_status == 16 || m_status == 19) {

				mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_zero);
				m_cmd = "curtain-down";

				isOpen = false;

			} else  {

				mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_zero);
				m_cmd = "curtain-stop";

				isOpen = false;

			}
		}

		// A scene that stores curtain-up starts as open, so the first icon tap closes it.
		if (m_startby.startsWith("scene") && m_cmd.equals("curtain-up")) {
			isOpen = true;
		}
	}

	@Override
    protected void updateView( DeviceBean device ) {
		super.updateView(device);

    	// The angle is re-read on each update; statuses outside 16, 17, 19 and 20 leave the icon
    	// and isOpen as they were.
    	m_cmd_data = device.getParalData();
    	initAngle();

    	
    	if (m_status == 17 || m_status == 20) {
			setImageByAngle();
			isOpen = true;
		} else if (m_status == 16 || m_status == 19) {
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_zero);

			isOpen = false;
		}
    }

	@Override
	public void onclick(View v) {

		switch (v.getId()) {
		case R.id.iv_light_icon:

			if (m_startby.startsWith("scene")) {
				if (isOpen) {
					isOpen = false;
					m_cmd = "curtain-down";

					mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_zero);
				} else {
					isOpen = true;
					m_cmd = "curtain-up";

					setImageByAngle();
				}
			} else {
				if (isOpen) {
					isOpen = false;
					mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_zero);
					sendCurtainCmd(m_devicemask, "curtain-down");
				} else {
					isOpen = true;
					setImageByAngle();
					sendCurtainCmd(m_devicemask, "curtain-up");
				}
			}
	
		
			// Passes 17 or 16 so the up or down button is highlighted to match the new state.
			OptBtnStauts.setButtonStatus(m_startby, isOpen ? 17 : 16, m_cmd, upbtn, downbtn, stopbtn);
			break;

		case R.id.device_current_open: //open the curtain
			isOpen = true;

			setImageByAngle();
			
			if(m_startby.startsWith("room")) {
				sendCurtainCmd(m_devicemask, "curtain-up");
			} else {
				m_cmd = "curtain-up";
			}
			OptBtnStauts.setButtonStatus(m_startby, 17, m_cmd, upbtn, downbtn, stopbtn);
			break;

		case R.id.device_current_stop:
			if (m_startby.startsWith("room")) {
				sendCurtainCmd(m_devicemask, "curtain-stop");
			} else {
				m_cmd = "curtain-stop";
			}

			// When a scene is being added, stop is highlighted directly; the other modes go
			// through OptBtnStauts with status 18.
			if ( m_startby.startsWith("sceneDeviceAdd") ) {
				upbtn.setBackgroundResource(R.drawable.btn_red_selector);    
				downbtn.setBackgroundResource(R.drawable.btn_red_selector);    
				stopbtn.setBackgroundResource(R.drawable.btn_red_press);    
			} else {
				OptBtnStauts.setButtonStatus(m_startby, 18, m_cmd, upbtn, downbtn, stopbtn);
			}
			break;

		case R.id.device_current_close: //close the curtain
			isOpen = false;

			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_zero);
			if(m_startby.startsWith("room")) {
				sendCurtainCmd(m_devicemask, "curtain-down");
			}else {
				m_cmd = "curtain-down";
			}

			OptBtnStauts.setButtonStatus(m_startby, 16, m_cmd, upbtn, downbtn, stopbtn);
			break;

		case R.id.device_btn_ok:
			
			// This device saves only its command, with no parameter data.
			sceneOkBtnThing(m_startby, m_devicemask, m_cmd , null );
			break;
		default:
			super.onclick(v);
			break;
		}
	}

	/**
	 * Picks the icon in 6-degree steps from 18 or less up to 60, e.g. 40 gives the seven image;
	 * any angle up to 60 finds a step.
	 */
	private void setImageByAngle() {  //open the curtain
		if (winAngle<=18) {
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_three);
		} else if (winAngle<=24) {
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_four);
		} else if (winAngle<=30) {
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_five);
		} else if (winAngle<=36) {
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_six);
		} else if (winAngle<=42) {
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_seven);
		} else if (winAngle<=48) {
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_eight);
		} else if (winAngle<=54) {
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_nine);
		} else if (winAngle<=60) {
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_ten);
		}
	}

	private void initAngle() {
		// Only a two-element parameter array carries an angle: [x, 40] gives 40, [x, 10] falls
		// back to 60, and a null array or any other length also gives 60.
		if (m_cmd_data != null && m_cmd_data.length == 2) {

			winAngle = m_cmd_data[1];

			// angles outside 15..60 fall back to the default
			if (winAngle > defaultAngle || winAngle < 15) {
				winAngle = defaultAngle;
			}
		} else {
			winAngle = defaultAngle; 
		}
	}
}
