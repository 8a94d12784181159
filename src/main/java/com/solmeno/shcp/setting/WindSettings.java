/*
 * Lets the user adjust a fresh-air level for the DeviceBean passed as the "device" extra, shown as
 * a number on screen. initData decodes the device's two-value parameter into co2Level. A tap steps
 * the level by 1 and sends it at once as "freshair-set", split into a low byte and a high byte.
 * Holding a button steps it by 10 every 100 ms, kept between 0 and 1000, and sends the level once
 * on release. onTouch and LongPressedExecute share the press state fields to tell taps from long
 * presses.
 */
package com.solmeno.shcp.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.lanratra.shcp.R;

public class WindSettings extends BroadActivity implements View.OnClickListener,View.OnTouchListener{

	private Button upperBt,lowerBt;
	private TextView co2ValueView;
	private DeviceBean windDeviceHost;
	/**
	 * This is the level shown and sent. Every send encodes it as {low byte, high byte}, so only
	 * values 0 to 65535 round-trip.
	 */
	private int co2Level = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wind_setings);
		
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (b != null) {
			windDeviceHost = (DeviceBean) b.getSerializable("device");
		}
		
		initView();
		initData();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		if(m_service != null)
			m_service.set_activity_handler(mhandler);
	}
	
	private void initData()
	{
		if(windDeviceHost != null)
		{
			// For example, {0xF4, 0x01} decodes to 0xF4 | 0x100 = 500, and sending 500 gives {244,
			// 1} again.
			int[] cmd_data = windDeviceHost.getParalData();
			if(cmd_data != null && cmd_data.length == 2)
			{
				// low byte first, high byte second
				co2Level = (cmd_data[0] & 0xff) | ((cmd_data[1] & 0xff)<<8);
				co2ValueView.setText(String.valueOf(co2Level));
			}
		}
		
	}
	
	private void initView() {
		initHead.initHead(this, 75);
		initHead.getTitle().setText(R.string.wind_set);
		initHead.getEditBtn().setOnClickListener(this);

		upperBt = (Button) findViewById(R.id.upper_bt);
		upperBt.setOnClickListener(this);
		upperBt.setOnTouchListener(this);
		
		lowerBt = (Button) findViewById(R.id.lowwer_bt);
		lowerBt.setOnClickListener(this);
		lowerBt.setOnTouchListener(this);
		
		co2ValueView = (TextView) findViewById(R.id.ppm_value);
	}
	@Override
	public void onClick(View v) {
		int bt_id = v.getId();
		switch(bt_id)
		{
		case R.id.upper_bt:
			co2Level = co2Level + 1;
			co2ValueView.setText(String.valueOf(co2Level));
		
		break;
		
		case R.id.lowwer_bt:
			co2Level = co2Level - 1;
			// A tap down is clamped at 0, but a tap up has no cap here. Only the long-press path
			// stops at 1000.
			if(co2Level < 0)
				co2Level = 0;
			co2ValueView.setText(String.valueOf(co2Level));
			break;
		
		case R.id.editbtn:
			finish();
			break;
		default:break;	
		}
		
		// Only the two step buttons send, and only for a present, online device with a service.
		// Otherwise the change stays on screen only.
		if((bt_id ==R.id.upper_bt || bt_id == R.id.lowwer_bt ) && windDeviceHost!=null && windDeviceHost.isOnline()&& m_service!=null)
		{
			m_service.device_cmd_exe(windDeviceHost.getObjItemId(), "freshair-set",new int[]{co2Level & 0xff, (co2Level >> 8) & 0xff});
		}
		
	}
	
	/**
	 * These fields are shared between onTouch and the repeating runnable. isLongPressReleased
	 * tells the runnable whether to step again or send the final value.
	 */
	private boolean isLongPressReleased = false;
	private int longPressedViewId = 0;
	private boolean isPressMove = false;
	private long pressdownTime = 0;
	
	private Runnable LongPressedExecute = new Runnable() {
		  public void run() {
		      // After release, the runnable's next scheduled run takes this branch. It sends the
		      // level once and clears the flag, which ends the repetition.
		      if (isLongPressReleased) {
		          // button released after a long press: send the final level
		          if(windDeviceHost!=null && windDeviceHost.isOnline()&& m_service!=null)
		          {
		        	  m_service.device_cmd_exe(windDeviceHost.getObjItemId(), "freshair-set",new int[]{co2Level & 0xff, (co2Level >> 8) & 0xff});
		          }
		          isLongPressReleased = false;
		      }
		      else{
		    	  // still held: step the level every 100 ms
		    	  if (longPressedViewId == R.id.upper_bt) {
		    		  co2Level = co2Level + 10;
		    		  
		    		  if(co2Level >= 1000)
		    			  co2Level = 1000;
		    		  
		    		  co2ValueView.setText(new StringBuilder(String.valueOf(co2Level)).toString());
		    		  upperBt.postDelayed(this, 100);
		    	  }else if (longPressedViewId == R.id.lowwer_bt) {
		    		  co2Level = co2Level - 10;

		    		  if(co2Level <= 0)
		    			  co2Level = 0;
		    		  
		    		  co2ValueView.setText(new StringBuilder(String.valueOf(co2Level)).toString());
		    		  lowerBt.postDelayed(this, 100);
		    	  }
		      }
		  }
	};
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result=false;
    	longPressedViewId = v.getId();
    	switch (v.getId()) {
		case R.id.upper_bt:
		case R.id.lowwer_bt:
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressdownTime = System.currentTimeMillis();
		        isLongPressReleased = false;
		        // Starts stepping only after the platform long-press timeout. A shorter press is
		        // handled as a click.
		        v.postDelayed(LongPressedExecute, ViewConfiguration.getLongPressTimeout());
		        break;
			case MotionEvent.ACTION_UP:
				isLongPressReleased = true;
		        // A release before the timeout cancels the pending runnable and returns false, so
		        // onClick applies the single step and sends it.
		        if((System.currentTimeMillis()-pressdownTime)<ViewConfiguration.getLongPressTimeout())
		        {
		        	v.removeCallbacks(LongPressedExecute);
		        }
		        else
		        {
		        	v.setPressed(false);
		        	// Returning true consumes the release, so onClick does not also add a one-step
		        	// change after a long press.
		        	result = true;
		        }
		        break;
		    case MotionEvent.ACTION_MOVE:
		    	if(!isPressMove)  
	            {  
	                isPressMove = true;  
	            }
		    	
		    break;
			}
		break;
    	}
    	return result;
    }
}
