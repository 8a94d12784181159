/*
 * Drives an infrared projector remote screen built on the shared device activity. Power buttons
 * set m_status and call tvFunction with -2 or -3, while the remaining buttons are matched by index
 * to keyList command names. flashButtonImage, run on resume and after each device update, shades
 * each button by whether keyMap holds a learned key for its name and rebinds the listeners. Arrow
 * and zoom buttons repeat while held: a touch sets longGo, sends once, and a background thread
 * posts to a main-thread handler about once a second until release resets longGo to -1.
 */
package com.solmeno.shcp.activity.device.media;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.lanratra.shcp.R;

public class PROJDevice extends DeviceMeadia {

	private Button powerBtn, powerBtn0, powerBtn2, powerBtn3, sourceBtn, upBtn, downBtn, leftBtn, rightBtn,
			enterBtn, zoomOutBtn, zoomInBtn, colorModeBtn, aspectBtn, okBtn,menuBtn;
	private String[] keyList;
	private ProgressDialog progressDialog;

	/**
	 * buttons[i] pairs with keyList[i]; buttonsL holds the same button at the same index only for
	 * keys that repeat while held.
	 */
	Button[] buttons = new Button[12];
	Button[] buttonsL = new Button[12];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Rid is set only when still 0, and before super.onCreate, so any use of it inside that
		// call sees the projector layout.
		if(Rid==0)
			Rid = com.lanratra.shcp.R.layout.device_projector;
		mActivity = this;
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onclick(View v) {
		super.onclick(v);
	}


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
		powerBtn = (Button) findViewById(R.id.tv_power1);
		powerBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// m_status is the data byte tvFunction(-2) sends: 1 here, 0 for powerBtn0.
				m_status = 1;
				tvFunction(-2);
			}
		});
		powerBtn0 = (Button) findViewById(R.id.tv_power0);
		powerBtn0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				m_status = 0;
				tvFunction(-2);
			}
		});
		powerBtn2 = (Button) findViewById(R.id.tv_power2);
		powerBtn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For the power-sw buttons m_status selects the byte in tvFunction(-3): 2 sends
				// 0x02, 3 sends 0x03.
				m_status = 2;
				tvFunction(-3);
			}
		});
		powerBtn3 = (Button) findViewById(R.id.tv_power3);
		powerBtn3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				m_status = 3;
				tvFunction(-3);
			}
		});
		powerBtn2.setTextColor(getResources().getColor(R.color.white_color));
		powerBtn3.setTextColor(getResources().getColor(R.color.white_color));
		menuBtn = (Button) findViewById(R.id.dev_projector_menu);
		sourceBtn = (Button) findViewById(R.id.dev_projector_source_search);
		upBtn = (Button) findViewById(R.id.dev_projector_up);
		downBtn = (Button) findViewById(R.id.dev_projector_down);
		leftBtn = (Button) findViewById(R.id.dev_projector_minus);
		rightBtn = (Button) findViewById(R.id.dev_projector_plus);
		enterBtn = (Button) findViewById(R.id.dev_projector_enter_auto);
		zoomOutBtn = (Button) findViewById(R.id.dev_projector_fangda);
		zoomInBtn = (Button) findViewById(R.id.dev_projector_suoxiao);
		colorModeBtn = (Button) findViewById(R.id.dev_projector_color_mode);
		aspectBtn = (Button) findViewById(R.id.dev_projector_esc);
		okBtn = (Button) findViewById(R.id.dev_projector_ok);

		// keyList[i] names the command for buttons[i] and feeds changeBitmap(i + 2); e.g.
		// "proj-menu" at index 0 maps to case 2, the menu button.
		keyList = new String[] { 
				"proj-menu", 
				"proj-sourcesearch",
				"proj-up", "proj-down",
				"proj-left", "proj-right",
				"proj-enter",
				"proj-zoomout", "proj-zoomin",
				"proj-colormode", "proj-aspect",
				"proj-ok" };

		buttons = new Button[]{ 
				menuBtn,
				sourceBtn, upBtn,
				downBtn, leftBtn, rightBtn, enterBtn, zoomOutBtn, zoomInBtn,
				colorModeBtn, aspectBtn, okBtn };
		// Buttons that repeat their command while held down
		buttonsL = new Button[13];
		// Indices 2, 3, 4, 5, 7 and 8 match the positions of these buttons in buttons, so the
		// listener loop gives them touch listeners instead of click listeners.
		buttonsL[2]=upBtn;
		buttonsL[3]=downBtn;
		buttonsL[4]=leftBtn;
		buttonsL[5]=rightBtn;
		buttonsL[7]=zoomOutBtn;
		buttonsL[8]=zoomInBtn;
	}

	@Override
	protected void updateView(DeviceBean device) {
		super.updateView(device);
		flashButtonImage();
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
	}
	/**
	 * Shades the power buttons by whether "proj-power" is learned, then each other button via
	 * changeBitmap, and installs fresh listeners each time it runs.
	 */
	private void flashButtonImage()
	{
		if(keyMap.get("proj-power") != null){
			powerBtn.setBackgroundResource(R.drawable.device_air_on_selector);
			powerBtn0.setTextColor(getResources().getColor(R.color.white_color));
			powerBtn.setTextColor(getResources().getColor(R.color.white_color));
		} else{
			powerBtn.setBackgroundResource(R.drawable.device_air_off_selector);
			powerBtn0.setTextColor(getResources().getColor(R.color.gray_color));
			powerBtn.setTextColor(getResources().getColor(R.color.gray_color));
		}
		for (int i = 0; i < keyList.length; i++) {
			if (keyMap.get(keyList[i]) != null) {
				changeBitmap(i + 2, true);
			} else {
				changeBitmap(i + 2, false);
			}
		}
		for(int i=0;i<buttons.length;i++){
			final int index=i;
			// A non-null entry in buttonsL means hold-to-repeat; the touch listener is used in
			// place of a click listener for that button.
			if(buttonsL[i]!=null){
				buttonsL[i].setOnTouchListener(touchs(index));
			}else{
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
	 * Creates a listener that starts repeating on press and stops on release or cancel by setting
	 * longGo to -1.
	 */
	public View.OnTouchListener touchs(int id){
		m_status=1;
		final int ids=id;
		return new View.OnTouchListener() {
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

				// Returning false leaves the touch event unconsumed, so the button still gets its
				// normal handling.
				return false;

			}
		};
	}
	
	/**
	 * Written on the main thread and read by the repeat thread, so it is volatile; -1 means no key
	 * held.
	 */
	private volatile int longGo=-1;
	/**
	 * Runs on the main thread and sends the key only if a button is still held when the message
	 * arrives.
	 */
	Handler actionhandler=new Handler(){
    	public void handleMessage(android.os.Message msg) {
			if(msg.what!=-1&&longGo!=-1)
				tvFunction(longGo);
    	};
    };

	// Sends the held key once, then repeats it every second until released
	private void longAction(){
		// The first send happens at once; the thread below starts repeating only after more than
		// 1000 ms have passed.
		tvFunction(longGo);
		new Thread(){
			public void run() {
				
				long systime=System.currentTimeMillis();
				// The loop ends once release sets longGo to -1; each message carries the index
				// that was held.
				while(longGo!=-1){
					if(System.currentTimeMillis()-systime>1000){
						Message msg = new Message();
						msg.what=longGo;
						actionhandler.sendMessage(msg);
						systime=System.currentTimeMillis();
					}
				}
			};
		}.start();
	}
	
	/**
	 * -2 sends the learned power key with m_status as data, -3 sends "power-sw" by name with byte
	 * 0x02 or 0x03, and any other id looks up keyList[id] and sends its learned key id.
	 */
	private void tvFunction(int id) {

		int cmdData = -1;
		switch (id) {
		case -2:
			key = "proj-power";
			keyId = keyMap.get(key);
			cmdData = m_status;
			break;
			
		case -3:
			key = "power-sw";
			keyId = -1;
			if (m_status == 2)
				cmdData = 0x02;
			else
				cmdData = 0x03;
			break;
			
		default:
			key = keyList[id];
			keyId = keyMap.get(key);
			break;
		}
		Log.w("fanfan", "keyId" + keyId+" cmdData:"+cmdData);

		// The power-sw command goes by name with one data byte and does not depend on keyMap.
		if (key == "power-sw") {
			m_service.device_cmd_exe(m_devicemask, key, new byte[] { (byte) cmdData });
		} else {
			// Nothing is sent for a key that has not been learned; learned keys send their key id,
			// plus the data byte when cmdData was set.
			if (keyMap.get(key) != null) {
				if (cmdData == -1)
					m_service.device_cmd_exe(m_devicemask, new byte[] { (byte) keyId.intValue() });
				else
					m_service.device_cmd_exe(m_devicemask, new byte[] { (byte) keyId.intValue() },
							new byte[] { (byte) cmdData });
			}
		}
	}
	
	/**
	 * devType 1 handles the power button and 2 to 13 follow keyList order; learned keys get white
	 * text or an active background, unlearned ones gray text or the matching "no" background.
	 */
	public void changeBitmap(int devType, boolean learned) {
		switch (devType) {
		case 1:
			if (learned) {
				powerBtn0.setTextColor(getResources().getColor(R.color.white_color));
				powerBtn.setTextColor(getResources().getColor(R.color.white_color));
				powerBtn.setBackgroundResource(R.drawable.device_air_on_selector);
			} else {
				powerBtn.setBackgroundResource(R.drawable.device_air_off_selector);

			}
			break;
		case 2:
			if (learned) {
				menuBtn.setTextColor(Color.WHITE);
			} else {
				menuBtn.setTextColor(Color.GRAY);
			}
			break;
		case 3:
			if (learned) {
				sourceBtn.setTextColor(Color.WHITE);
			} else {
				sourceBtn.setTextColor(Color.GRAY);
			}
			break;
		case 4:
			if (learned) {
				upBtn.setBackgroundResource(R.drawable.device_projector_up_selector);
			} else {
				upBtn.setBackgroundResource(R.drawable.device_projector_up_no_selector);

			}
			break;
		case 5:
			if (learned) {
				downBtn.setBackgroundResource(R.drawable.device_projector_down_selector);
			} else {
				downBtn.setBackgroundResource(R.drawable.device_projector_down_no_selector);

			}
			break;
		case 6:
			if (learned) {
				leftBtn.setBackgroundResource(R.drawable.device_projector_minus_selector);
			} else {
				leftBtn.setBackgroundResource(R.drawable.device_projector_minus_no_selector);

			}
			break;
		case 7:
			if (learned) {
				rightBtn.setBackgroundResource(R.drawable.device_projector_plus_selector);
			} else {
				rightBtn.setBackgroundResource(R.drawable.device_projector_plus_no_selector);

			}
			break;
		case 8:
			if (learned) {
				enterBtn.setTextColor(Color.WHITE);
				enterBtn.setBackgroundResource(R.drawable.device_projector_enter_auto_selector);
			} else {
				enterBtn.setTextColor(Color.GRAY);
				enterBtn.setBackgroundResource(R.drawable.device_projector_enter_auto_no_selector);

			}
			break;
		case 9:
			if (learned) {
				zoomOutBtn.setBackgroundResource(R.drawable.device_projector_zoomout_selector);
			} else {
				zoomOutBtn.setBackgroundResource(R.drawable.device_projector_zoomout_no_selector);

			}
			break;
			
		case 10:
			if (learned) {
				zoomInBtn.setBackgroundResource(R.drawable.device_projector_suoxiao_selector);
			} else {
				zoomInBtn.setBackgroundResource(R.drawable.device_projector_suoxiao_no_selector);

			}
			break;
		case 11:
			if (learned) {
				colorModeBtn.setTextColor(Color.WHITE);
			} else {
				colorModeBtn.setTextColor(Color.GRAY);
			}
			break;
			
		case 12:
			if (learned) {
				aspectBtn.setTextColor(Color.WHITE);
			} else {
				aspectBtn.setTextColor(Color.GRAY);
			}
			break;
			
		case 13:
			if (learned) {
				okBtn.setTextColor(Color.WHITE);

				okBtn.setBackgroundResource(R.drawable.device_projector_ok_selector);
			} else {
				okBtn.setTextColor(Color.GRAY);

				okBtn.setBackgroundResource(R.drawable.device_projector_ok_no_selector);

			}
			break;
			
		}

	}

}
