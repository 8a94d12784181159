/*
 * Shows a projector remote whose buttons either send learned key codes or, while learn mode is on,
 * start learning a key, and shows which keys already have codes. initView finds the buttons and
 * builds keyList, a key-name array aligned with the buttons array. flashButtonImage then greys or
 * restores each button depending on whether keyMap holds a code for its key name, and binds each
 * button to tvFunction with its array index. tvFunction turns an index, or a negative id for the
 * power buttons, into key, keyId and cmdData and hands them to the inherited learnFunction
 * together with the islearning flag. flashButtonImage reads keyList, so initView must run before
 * onResume or updateView.
 */
package com.solmeno.shcp.activity.device.media;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.lanratra.shcp.R;

public class PROJDevice_Learn extends  DeviceMeadia{
	
	private Button powerBtn,menuBtn, sourceBtn, upBtn, downBtn, leftBtn, rightBtn, enterBtn,zoomOutBtn, zoomInBtn,colorModeBtn, aspectBtn, okBtn,learnBtn;
	/**
	 * Key names in the same order as buttons, so keyList[i] is the key sent by buttons[i] and is
	 * shown by changeBitmap(i + 1).
	 */
	private String [] keyList;
	private Button powerFactorOn, powerFactorOff;
	private String learnCmd = "-learn";

	/**
	 * Learn-mode flag: the learn button flips it, onResume restores the matching learn-button
	 * drawable from it, and tvFunction passes it to learnFunction.
	 */
	boolean islearning = false;

	/**
	 * Placeholder of 13 slots; initView replaces it with the real 13 buttons, in keyList order.
	 */
	Button[] buttons= new Button[13];


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A layout id already set in Rid is kept; the projector learn layout is only the default.
		if(Rid ==  0)
			Rid = R.layout.device_projector_learn;
		// Set before super.onCreate so mActivity is already assigned if the inherited setup reads
		// it.
		mActivity=this;
		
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
		// Redraws every key button from keyMap on each resume, then restores the learn button's
		// look from islearning.
		flashButtonImage();
		if(islearning)
		{
			learnBtn.setBackgroundResource(R.drawable.device_dvd_learn_selector);
		}
		else
		{
			learnBtn.setBackgroundResource(R.drawable.device_dvd_no_learn_selector);
		}
	}
	
	protected void initData() {
		super.initData();
	}
	
	protected void initView() {
		super.initView();
		
		learnBtn =(Button)findViewById(R.id.dev_projector_learn);
		learnBtn.setBackgroundResource(R.drawable.device_dvd_no_learn_selector);
		learnBtn.setVisibility(View.VISIBLE);
		learnBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips learn mode; the flag takes effect on the next key press, when tvFunction
				// passes it to learnFunction.
				if(!islearning)
				{
					learnBtn.setBackgroundResource(R.drawable.device_dvd_learn_selector);
					islearning = true;
				}
				else 
				{
					learnBtn.setBackgroundResource(R.drawable.device_dvd_no_learn_selector);
					islearning = false;
				}
			}
		});
		learnCmd = "-learn";
		
		powerFactorOn = (Button)findViewById(R.id.set_on_power);
		powerFactorOn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Negative ids pick the special cases in tvFunction: -3 sends "media-power" with
				// cmdData 1, -2 the same key with cmdData 0.
				tvFunction(-3);
			}
		});
		powerFactorOff = (Button)findViewById(R.id.set_off_power);
		powerFactorOff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tvFunction(-2);
			}
		});
		powerBtn = (Button) findViewById(R.id.dev_projector_power_on);
		powerBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// -1 sends "proj-power" with cmdData chosen from m_status.
				tvFunction(-1);
			}
		});
		menuBtn = (Button) findViewById(R.id.dev_projector_menu);
		sourceBtn = (Button) findViewById(R.id.dev_projector_source_search);
		upBtn = (Button) findViewById(R.id.dev_projector_up);
		downBtn = (Button) findViewById(R.id.dev_projector_down);
		leftBtn = (Button) findViewById(R.id.dev_projector_minus);
		rightBtn = (Button) findViewById(R.id.dev_projector_plus);
		enterBtn = (Button) findViewById(R.id.dev_projector_enter_auto);
		zoomOutBtn = (Button) findViewById(R.id.dev_projector_fangda);
		zoomInBtn = (Button) findViewById(R.id.dev_projector_suoxiao);
		colorModeBtn = (Button)findViewById(R.id.dev_projector_color_mode);
		aspectBtn = (Button)findViewById(R.id.dev_projector_esc);
		okBtn = (Button) findViewById(R.id.dev_projector_ok);

		// Order must match keyList and the case numbers in changeBitmap minus one, e.g. index 3 is
		// upBtn, key "proj-up", case 4.
		buttons=new Button[]{powerBtn,menuBtn,sourceBtn,upBtn,downBtn,leftBtn,rightBtn,enterBtn,zoomOutBtn, zoomInBtn, colorModeBtn, aspectBtn, okBtn};
		keyList = new String[]{"proj-power", "proj-menu", "proj-sourcesearch", "proj-up", "proj-down", 
		                     "proj-left", "proj-right", "proj-enter", "proj-zoomout", "proj-zoomin", 
		                     "proj-colormode", "proj-aspect", "proj-ok"};
		
	}
	
	protected void updateView(DeviceBean device) {
		super.updateView(device);
		flashButtonImage();
		// Closes a waiting dialog, if one is showing, once fresh device data has been drawn.
		if(progressDialog!=null)
			progressDialog.dismiss();
	}
	
	/**
	 * Example: if keyMap has "proj-menu" but not "proj-up", i = 1 calls changeBitmap(2, true) and
	 * menu text turns white, while i = 3 calls changeBitmap(4, false) and up gets its greyed
	 * drawable.
	 */
	private void flashButtonImage() {
		int i = 0;
		for (; i < keyList.length; i++)
		{
			if(keyMap.get(keyList[i]) != null){
				changeBitmap(i+1,true);
			}else{
				changeBitmap(i+1,false);
			}
		}
		for(int j=0;j<buttons.length;j++){
			final int index=j;
			// powerBtn is buttons[0], so this replaces the listener set in initView that called
			// tvFunction(-1); from then on power goes through tvFunction(0), which takes the
			// default branch with key "proj-power" and cmdData -1.
			buttons[j].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tvFunction(index);
				}
			});
		}
	}

	/**
	 * Sets the inherited key and keyId for the pressed button and picks cmdData, which stays -1
	 * for every index of 0 or more.
	 */
	private void tvFunction(int id) {
		boolean hasKey = true;
		int cmdData = -1;
		switch (id) {
			case -1:
				key="proj-power";
				keyId = keyMap.get(key);
				// The power command value follows m_status: 1 when m_status is 1, otherwise 0.
				if(m_status == 1) cmdData = 1;
				else cmdData = 0;
				break;
			case -2:
				key="media-power";
				// The media-power cases send no keyId of their own; they differ only in cmdData.
				keyId = -1;
				cmdData = 0;
				break;
			case -3:
				key="media-power";
				keyId = -1;
				cmdData = 1;
				break;
			default:
				// id must be a valid index into keyList (0 to 12).
				key=keyList[id];
				keyId = keyMap.get(key);
				break;
		}
		Log.w("fanfan", "key:"+key +" cmdData:"+cmdData);
		// The third argument is true only if keyMap holds a code for key; for the media-power
		// cases this also depends on keyMap having "media-power", although keyId is set to -1.
		learnFunction(mActivity, islearning, keyMap.get(key) == null?false:hasKey, cmdData);

	}

	
	/**
	 * devType is a keyList index plus one (1 to 13); any other value changes nothing. Text buttons
	 * switch between white and grey text, image buttons switch between normal and "no" drawables,
	 * and enter (8) and ok (13) change both.
	 */
	public void changeBitmap(int devType, boolean has) {
		switch(devType){
		case 1:
		if(has){
			powerBtn.setBackgroundResource(R.drawable.device_tv_on_off_selector);
		}else{
			powerBtn.setBackgroundResource(R.drawable.device_dvd_no_on_off_selector);
		}
		break;
		case 2:
			if(has){
				menuBtn.setTextColor(Color.WHITE);
			}else{
				menuBtn.setTextColor(Color.GRAY);
			}
			break;
		case 3:
			if(has){
				sourceBtn.setTextColor(Color.WHITE);
			}else{
				sourceBtn.setTextColor(Color.GRAY);
			}
			break;
		case 4:
			if(has){
				upBtn.setBackgroundResource(R.drawable.device_projector_up_selector);
			}else{
				upBtn.setBackgroundResource(R.drawable.device_projector_up_no_selector);
			}
			break;
		case 5:
			if(has){
				downBtn.setBackgroundResource(R.drawable.device_projector_down_selector);
			}else{
				downBtn.setBackgroundResource(R.drawable.device_projector_down_no_selector);
			}
			break;
		case 6:
			if(has){
				leftBtn.setBackgroundResource(R.drawable.device_projector_minus_selector);
			}else{
				leftBtn.setBackgroundResource(R.drawable.device_projector_minus_no_selector);
			}
			break;
		case 7:
			if(has){
				rightBtn.setBackgroundResource(R.drawable.device_projector_plus_selector);
			}else{
				rightBtn.setBackgroundResource(R.drawable.device_projector_plus_no_selector);
			}
			break;
		case 8:
			if(has){
				enterBtn.setTextColor(Color.WHITE);
				enterBtn.setBackgroundResource(R.drawable.device_projector_enter_auto_selector);
			}else{
				enterBtn.setTextColor(Color.GRAY);
				enterBtn.setBackgroundResource(R.drawable.device_projector_enter_auto_no_selector);
			}
			break;
		case 9:
			if(has){
				zoomOutBtn.setBackgroundResource(R.drawable.device_projector_zoomout_selector);
			}else{
				zoomOutBtn.setBackgroundResource(R.drawable.device_projector_zoomout_no_selector);
			}
			break;
		case 10:
			if(has){
				zoomInBtn.setBackgroundResource(R.drawable.device_projector_suoxiao_selector);
			}else{
				zoomInBtn.setBackgroundResource(R.drawable.device_projector_suoxiao_no_selector);
			}
			break;
		case 11:
			if(has){
				colorModeBtn.setTextColor(Color.WHITE);
			}else{
				colorModeBtn.setTextColor(Color.GRAY);
			}
			break;
		case 12:
			if(has){
				aspectBtn.setTextColor(Color.WHITE);
			}else{
				aspectBtn.setTextColor(Color.GRAY);
			}
			break;
		case 13:
			if(has){
				okBtn.setTextColor(Color.WHITE);
				okBtn.setBackgroundResource(R.drawable.device_projector_ok_selector);
			}else{
				okBtn.setTextColor(Color.GRAY);
				okBtn.setBackgroundResource(R.drawable.device_projector_ok_no_selector);
			}
			break;
		}
	}
}
