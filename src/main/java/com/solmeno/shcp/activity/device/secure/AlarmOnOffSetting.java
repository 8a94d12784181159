/*
 * Lets the user switch a device's alarm on or off. onCreate reads the room and device mask from
 * the launching intent and wires the buttons; onResume then looks the device up and closes the
 * screen if it is not found. Each button sends a fixed operation string for the mask and shows the
 * matching status text.
 */
package com.solmeno.shcp.activity.device.secure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.lanratra.shcp.R;

/**
 * 安防开关设置
 */
public class AlarmOnOffSetting extends BroadActivity {
	/**
	 * Room and mask come from the intent extras; together they identify the device in the service
	 * lookup.
	 */
	String roomDesc;
	String m_devicemask;
	String m_startby = null;
	DeviceBean m_device = null;
	TextView statusTip;
	TextView statusTipText;

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate, so roomDesc and m_devicemask are already filled in; repeating the
		// lookup on every resume closes the screen once the device can no longer be found.
		m_device = m_service.get_device(roomDesc, m_devicemask);
		
		if (m_device == null) {
			this.finish();
			return;
		}		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		mActivity = this;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		resId = R.layout.setting_secure_onoff;
		setContentView(resId);
		
		Intent i = this.getIntent();
		Bundle b = i.getExtras();
		roomDesc = b.getString("roomDesc");
		m_devicemask = b.getString("m_devicemask");
		
		Button alarmOn_btn = (Button) findViewById(R.id.alarm_on_btn);
		alarmOn_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The command is addressed by mask alone, and the status tip only becomes visible
				// after the first press.
				m_service.dev_oper_exe(m_devicemask, "curtain_alarm_on");
				statusTip.setVisibility(View.VISIBLE);
				statusTipText.setVisibility(View.VISIBLE);
				statusTipText.setText(R.string.device_secure_on);
			} 
		});
		Button alarmOff_btn = (Button) findViewById(R.id.alarm_off_btn);
		alarmOff_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_service.dev_oper_exe(m_devicemask, "curtain_alarm_off");
				statusTip.setVisibility(View.VISIBLE);
				statusTipText.setVisibility(View.VISIBLE);
				statusTipText.setText(R.string.device_secure_off);				
			} 
		});
		
		// Assigned after the listeners are attached, which works because clicks can only arrive
		// once onCreate has returned.
		statusTip = (TextView) findViewById(R.id.device_status_tip);
		statusTipText = (TextView) findViewById(R.id.device_status);
		
		ImageButton btnClose = (ImageButton) findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
