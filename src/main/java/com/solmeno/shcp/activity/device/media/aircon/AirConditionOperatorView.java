/*
 * Drives an air-conditioner control panel: it reads the device's power, mode, set temperature and
 * wind speed, draws them, and turns button presses into named commands with integer data. When
 * started from a room device, each press is sent at once through the service. When editing or
 * adding a scene, presses only change local state until the activity's edit button builds one
 * comma-joined command list. Callers run setViewFunc, then initOperateView, then either
 * setOperateClickLestener or setSceneClickLestener, then setOperateDataState or setSceneDataState.
 * The four state fields are shared by the click handlers, the long-press runnable and the redraw
 * method.
 */
package com.solmeno.shcp.activity.device.media.aircon;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.util.Debug;
import com.lanratra.shcp.R;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Handles touches on the up and down buttons so that holding one repeats the temperature step.
 */
public class AirConditionOperatorView implements OnTouchListener {
	private Activity activity;
	private View operatorView;

	private ShService m_service;
	private String m_startby;
	private DeviceBean device;
	private boolean powerStatus = false;
	/**
	 * Set temperature in degrees with half-degree steps, or -1 when unknown; it travels as twice
	 * its value, so 22.5 is sent as 45.
	 */
	private float airTempera = -1;
	private float roomInTempera = 0;
	/**
	 * -1 means no mode; the mode buttons use 1 for cold, 3 for wind and 4 for hot, and device data
	 * is accepted only in 1..4.
	 */
	private int airconMoudle = -1;
	/**
	 * Index into WIND_SPEED and WIND_SPEED_STR (0 auto to 3 high), or -1 for none; the value sent
	 * is one higher, 1..4.
	 */
	private int windsSpeed = -1;

	/**
	 * Scene command list and its data, either loaded from the device or built when the edit button
	 * is pressed.
	 */
	private String theCmd;
	private int[] theCmddata;

	private TextView sdwdValueTv;// 设定温度value 
	private TextView snwdValueTv;// 室内温度value 
	private Button mOnButton;
	private Button mOffButton;
	private Button mdHotBt;
	private Button mdColdBt;
	private Button mdWindBt;
	private View speedShowView;
	private TextView speedLevelText;
	private Button tjWindSpeed;// 调节风速 
	private Button upBt;
	private Button downBt;
	
	/**
	 * Long-press state shared between onTouch and excuteLongPressed; the id tells the runnable
	 * which way to step.
	 */
	private int longPressedViewID = 0;
	private int mLastMotionX;
	private int mLastMotionY;
	private boolean isLongPressedMoved = false;
	private boolean isLongPressedReleased = false;
	private long pressedTime = 0;

	/**
	 * Index 0 is the auto image, which setAirConditionStateView starts as an animation.
	 */
	private final int[] WIND_SPEED = { R.drawable.wind_speed_auto,R.drawable.wind_lo_speed_413_153,
			R.drawable.wind_mid_speed_413_153,
			R.drawable.wind_hight_speed_413_153 };
	private final int[] WIND_SPEED_STR = { R.string.wind_speed_auto,R.string.wind_speed_low,
			R.string.wind_speed_mid, R.string.wind_speed_high };
	

	/**
	 * Must run before initOperateView, which reads m_startby and activity.
	 */
	public void setViewFunc(ShService m_service,BroadActivity activity, DeviceBean device, String m_startby) {
		this.m_service = m_service;
		this.activity = activity;
		this.device = device;
		this.m_startby = m_startby;
	};

	/**
	 * 各控件初始化
	 * 
	 */
	public void initOperateView(View viewOperate) {
		this.operatorView = viewOperate;
		mOnButton = (Button) viewOperate.findViewById(R.id.power_on);
		mOffButton = (Button) viewOperate.findViewById(R.id.power_off);
		snwdValueTv = (TextView) viewOperate.findViewById(R.id.snwd_value);
		sdwdValueTv = (TextView) viewOperate.findViewById(R.id.sdwd_value);
		mdHotBt = (Button) viewOperate.findViewById(R.id.hot_md);
		mdColdBt = (Button) viewOperate.findViewById(R.id.cold_md);
		mdWindBt = (Button) viewOperate.findViewById(R.id.wind_md);
		speedShowView = viewOperate.findViewById(R.id.wind_level_show);
		speedLevelText = (TextView) viewOperate.findViewById(R.id.wind_level_text);
		tjWindSpeed = (Button) viewOperate.findViewById(R.id.wind_label);
		upBt = (Button) viewOperate.findViewById(R.id.upper_bt);
		upBt.setOnTouchListener(this);
		downBt = (Button) viewOperate.findViewById(R.id.lowwer_bt);
		downBt.setOnTouchListener(this);
		// m_startby must not be null here; the main menu hides the power buttons, while scene
		// modes show them and route the activity's edit button to the scene handler.
		if (m_startby.equals("mainmenu")) {
			mOnButton.setVisibility(View.GONE);
			mOffButton.setVisibility(View.GONE);
		} else if (m_startby.equals("sceneDeviceEdit") || m_startby.equals("sceneDeviceAdd")) {
			mOnButton.setVisibility(View.VISIBLE);
			mOffButton.setVisibility(View.VISIBLE);
			View editOkButton = activity.findViewById(R.id.editbtn);
			editOkButton.setOnClickListener(sceneViewClick);
		}
	}
	
	/**
	 * Room-device wiring: each click goes to devFunction; the power buttons get no listener here.
	 */
	public void setOperateClickLestener() {
		mdHotBt.setOnClickListener(operateViewClick);
		mdColdBt.setOnClickListener(operateViewClick);
		mdWindBt.setOnClickListener(operateViewClick);
		speedShowView.setOnClickListener(operateViewClick);
		
		upBt.setOnClickListener(operateViewClick);
		downBt.setOnClickListener(operateViewClick);
		tjWindSpeed.setOnClickListener(operateViewClick);
	}
	
	private OnClickListener operateViewClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = Integer.valueOf(v.getId());
			// Cancels any pending long-press step, so a plain tap changes the temperature only
			// once.
			v.removeCallbacks(excuteLongPressed);
			devFunction(id);
		}
	};

	/**
	 * Maps a view id to a command and updates local state before sending, without waiting for the
	 * device.
	 */
	public void devFunction(int id) {
		String cmd ="";
		int[] cmddata = null;
		switch (id) {
		case R.id.hot_md:
			cmd = "aircon-mode";
			cmddata = new int[] { 4 };
			break;
		case R.id.upper_bt:
			// From an unknown temperature the value starts at 5.0, so a first up press sends 11
			// (5.5 × 2), and a first down press sends 10.
			if (airTempera == -1) {
				airTempera = (float) 5.0;
			}
			if (airTempera < 35) {
				airTempera+=0.5;
			}
			cmd = "aircon-temp-add";
			cmddata = new int[] { (int) (airTempera * 2) };
			break;
		case R.id.lowwer_bt:
			if (airTempera == -1) {
				airTempera = (float) 5.0;
			}
			if (airTempera > 5) {
				airTempera-=0.5;
			}
			cmd = "aircon-temp-del";
			cmddata = new int[] { (int) (airTempera * 2) };
			break;
		case R.id.cold_md:
			cmd = "aircon-mode";
			cmddata = new int[] { 1 };
			break;
		case R.id.power_on:
			cmd = "aircon-power-on";
			break;
		case R.id.power_off:
			cmd = "aircon-power-off";
			break;
		case R.id.wind_md:
			cmd = "aircon-mode";
			cmddata = new int[] { 3 };
			// The wind-mode cycle skips auto, so switching to wind mode moves auto (0) up to low
			// (1).
			if (windsSpeed == 0) {
				windsSpeed=1;
			}
			break;
		case R.id.wind_label:
			// In wind mode the speed cycles 1→2→3→1; otherwise 0→1→2→3→0, starting from -1 at 0,
			// so the first press sends 1.
			if(airconMoudle==3){
				if(windsSpeed==(WIND_SPEED.length-1)){
					windsSpeed=1;
				}else{
					windsSpeed++;
				}
			}else{
				if(windsSpeed==(WIND_SPEED.length-1)){
					windsSpeed=0;
				}else{
					windsSpeed++;
				}
			}
			cmd = "aircon-wind-adjust";
			cmddata = new int[] { windsSpeed + 1 };
			break;
		}
		// Ids with no case, such as the speed image, leave cmd empty and send nothing.
		if (cmd.length() == 0) {
			return;
		}
		if (m_startby.startsWith("roomDevice")) {
			// Commands go out only when the device status is 1 or 4; otherwise the local change
			// stays but nothing is sent.
			if (device != null && (device.getStatus() == 1 || device.getStatus() == 4)) {
				m_service.device_cmd_exe(device.getObjItemId(),cmd,cmddata);
			}
			Debug.log.i("send_temp", (int) (airTempera * 2) + ":" + airTempera);
		} else if (activity != null && device != null) {
			((BroadActivity) activity).sceneOkBtnThing(m_startby,
					device.getObjItemId(), cmd, cmddata);
			activity.finish();
		}
	}

	private OnClickListener sceneViewClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			sceneClick(id);
		}
	};
	
	/**
	 * Scene editing changes local state only; apart from power and the edit button, each change
	 * applies only while power is marked on.
	 */
	private void sceneClick(int vid) {
		switch (vid) {
		case R.id.hot_md:
			if (powerStatus) {
				powerStatus = true;
				airconMoudle = 4;
				if (airTempera < 5) {
					airTempera = (float) 5.0;
				}
				setAirConditionStateView();
			}
			break;
		case R.id.upper_bt:
			if (powerStatus) {
				if (airTempera == -1) {
					airTempera = (float) 5.0;
				}
				powerStatus = true;
				if (airTempera < 35) {
					airTempera+=0.5;
				}
				// Unlike devFunction, the scene path also clamps to 35 and 5 afterwards.
				if (airTempera > 35) {
					airTempera = (float) 35.0;
				}
				setAirConditionStateView();
			}
			break;
		case R.id.lowwer_bt:
			if (powerStatus) {
				if (airTempera == -1) {
					airTempera = (float) 5.0;
				}
				powerStatus = true;
				if (airTempera > 5) {
					airTempera-=0.5;
				}
				if (airTempera < 5) {
					airTempera = (float) 5.0;
				}
				setAirConditionStateView();
			}
			break;
		case R.id.cold_md:
			if (powerStatus) {
				powerStatus = true;
				airconMoudle = 1;
				if (airTempera < 5) {
					airTempera = (float) 5.0;
				}
				setAirConditionStateView();
			}
			break;
		case R.id.power_on:
			powerStatus = true;
			setAirConditionStateView();
			break;
		case R.id.power_off:
			powerStatus = false;
			setAirConditionStateView();
			break;
		case R.id.wind_md:
			if (powerStatus) {
				powerStatus = true;
				airconMoudle = 3;
				if (windsSpeed == 0) {
					windsSpeed=1;
				}
				setAirConditionStateView();
			}
			break;
		case R.id.wind_label:
			if (powerStatus) {
				powerStatus = true;
				if(airconMoudle==3){
					if(windsSpeed==(WIND_SPEED.length-1)){
						windsSpeed=1;
					}else{
						windsSpeed++;
					}
				}else{
					if(windsSpeed==(WIND_SPEED.length-1)){
						windsSpeed=0;
					}else{
						windsSpeed++;
					}
				}
				setAirConditionStateView();
			}
			break;
		// Builds the scene from state: after power-on, each set field adds a command and one data
		// entry. For example cold, low speed and 24.0 give
		// "aircon-power-on,aircon-mode,aircon-wind-adjust,aircon-temp-add" with [1, 2, 48].
		case R.id.editbtn:
			if (m_startby.equals("sceneDeviceEdit")
					|| m_startby.equals("sceneDeviceAdd")) {
				theCmd = "";
				ArrayList<Integer> cmdData = new ArrayList<Integer>();
				if (powerStatus) {
					theCmd = "aircon-power-on";
					if (airconMoudle!=-1) {
						theCmd=theCmd+",aircon-mode";
						cmdData.add(airconMoudle);
					}
					if (windsSpeed!=-1) {
						theCmd=theCmd+",aircon-wind-adjust";
						cmdData.add(windsSpeed+1);
					}
					if (airTempera!=-1) {
						theCmd=theCmd+",aircon-temp-add";
						cmdData.add((int) (airTempera * 2));
					}
					if (!cmdData.isEmpty()) {
						Integer[] cmds = cmdData
								.toArray(new Integer[0]);
						theCmddata = new int[cmds.length];
						for (int i = 0; i < cmds.length; i++) {
							theCmddata[i] = cmds[i];
						}
					}else{
						// Power on with nothing else set stores an empty data array.
						theCmddata = new int[]{};
					}
				}else {
					theCmd = "aircon-power-off";
					// Power off stores one entry, which is 0.
					theCmddata = new int[1];
				}
				((BroadActivity) activity).sceneOkBtnThing(m_startby,
						device.getObjItemId(), theCmd, theCmddata);
			}
			break;
		}
	}

	/**
	 * Redraws everything from the four state fields; the selected mode gets its "reverse"
	 * drawable.
	 */
	private void setAirConditionStateView() {
		if (airconMoudle == 1) {
			mdColdBt.setBackgroundResource(R.drawable.cold_md_selector_reverse);
			mdHotBt.setBackgroundResource(R.drawable.hot_md_selector);
			mdWindBt.setBackgroundResource(R.drawable.wind_md_selector);
		} else if (airconMoudle == 4) {
			mdColdBt.setBackgroundResource(R.drawable.cold_md_selector);
			mdHotBt.setBackgroundResource(R.drawable.hot_md_selector_reverse);
			mdWindBt.setBackgroundResource(R.drawable.wind_md_selector);
		} else if (airconMoudle == 3) {
			mdColdBt.setBackgroundResource(R.drawable.cold_md_selector);
			mdHotBt.setBackgroundResource(R.drawable.hot_md_selector);
			mdWindBt.setBackgroundResource(R.drawable.wind_md_selector_reverse);
		} else {
			mdColdBt.setBackgroundResource(R.drawable.cold_md_selector);
			mdHotBt.setBackgroundResource(R.drawable.hot_md_selector);
			mdWindBt.setBackgroundResource(R.drawable.wind_md_selector);
		}
		setTemperatureValueView(airTempera, roomInTempera);
		// windsSpeed must be -1 or within 0..3, since it indexes both arrays directly.
		if (windsSpeed >= 0) {
			speedShowView.setBackgroundResource(WIND_SPEED[windsSpeed]);
			if(windsSpeed == 0){
				// The auto-speed drawable is an AnimationDrawable and has to be started
				// explicitly.
				AnimationDrawable animaBg=(AnimationDrawable)speedShowView.getBackground();
				animaBg.start();
			}
			speedLevelText.setText(WIND_SPEED_STR[windsSpeed]);
		} else {
			speedShowView.setBackgroundDrawable(null);
			speedLevelText.setText("");
		}
		if (powerStatus) {
			mOnButton.setBackgroundResource(R.drawable.media_button_red_mid_len);
			mOffButton.setBackgroundResource(R.drawable.media_button_mid_len);
		} else {
			mOnButton.setBackgroundResource(R.drawable.media_button_mid_len);
			mOffButton
					.setBackgroundResource(R.drawable.media_button_red_mid_len);
		}
	}
	
	public void setSceneClickLestener() {
		mOnButton.setOnClickListener(sceneViewClick);
		mOffButton.setOnClickListener(sceneViewClick);
		mdHotBt.setOnClickListener(sceneViewClick);
		mdColdBt.setOnClickListener(sceneViewClick);
		mdWindBt.setOnClickListener(sceneViewClick);
		speedShowView.setOnClickListener(sceneViewClick);
		
		upBt.setOnClickListener(sceneViewClick);
		downBt.setOnClickListener(sceneViewClick);
		tjWindSpeed.setOnClickListener(sceneViewClick);
	}

	
	public void setBtnGroupDataState(){
		
	}
	
	public void setGroupBtnClickLestener() {

	}
	
	public void setBtnGroupDataState(int index) {

	}

	/**
	 * Status values other than 0, 1 and 4 show 0.0 for both temperatures and leave the state
	 * alone.
	 */
	public void setOperateDataState() {
		if (device.getStatus() != 0 && device.getStatus() != 1 && device.getStatus() != 4) {
			setTemperatureValueView(0, 0);
		} else {
			// Data layout: [0] mode, [1] set temperature × 2, [2] wind speed 1..4, [4] room
			// temperature × 2; index 3 is not read. For example [1, 48, 2, 0, 50] gives cold,
			// 24.0, windsSpeed 1 (low) and room 25.0.
			int[] cmd_data = device.getParalData();
			if (cmd_data != null && cmd_data.length > 0) {
				int tmp = cmd_data[0];
				// Modes outside 1..4 become -1, which draws no mode as selected.
				if (tmp > 4) {
					tmp = -1;
				} else if (tmp < 1) {
					tmp = -1;
				}
				airconMoudle = tmp;

				if (cmd_data.length >= 2) {
					// Values are halved, and the set temperature is clamped to 5..35, so 80
					// becomes 35.0.
					float tmpFloat = (float) ((float)cmd_data[1] / 2.0);
					airTempera = tmpFloat;
					if (airTempera > 35) {
						airTempera = 35;
					}else if (tmpFloat < 5){
						airTempera=5;
					}
					
					if (cmd_data.length >= 3) {
						tmp = cmd_data[2];
						// A speed outside 1..4 becomes 0, which gives windsSpeed -1 and a blank
						// speed display.
						if (tmp > 4) {
							tmp = 0;
						} else if (tmp < 1) {
							tmp = 0;
						}
						windsSpeed = tmp - 1;
						
						if (cmd_data.length > 4) {
							tmpFloat = (float) ((float)cmd_data[4] / 2.0);
							roomInTempera = tmpFloat;
						}
						// The panel is redrawn only when at least three entries are present;
						// shorter data updates the fields without showing them.
						setAirConditionStateView();
					}
				}
			}
		}
	}

	private void setTemperatureValueView(float setTemperature,
			float roomInTemperator) {
		// -1 (unknown) is shown as 0.0.
		if(setTemperature==-1){
			setTemperature=0;
		}
		if(roomInTemperator==-1){
			roomInTemperator=0;
		}
		setTemperature = new BigDecimal(setTemperature).setScale(1,
				BigDecimal.ROUND_HALF_UP).floatValue();
		roomInTemperator = new BigDecimal(roomInTemperator).setScale(1,
				BigDecimal.ROUND_HALF_UP).floatValue();

		// Zero-padded to width 4 with one decimal, so 5.0 shows as "05.0" and 24.5 as "24.5".
		String setWd = String.format("%1$04.1f", setTemperature);
		String roomInWd = String.format("%1$04.1f", roomInTemperator);

		int textSize1 = (int) (sdwdValueTv.getTextSize() / 2.0f);
		SpannableStringBuilder spanableText = new SpannableStringBuilder(setWd);

		AbsoluteSizeSpan fontSize = new AbsoluteSizeSpan(textSize1);
		CharacterStyle boldStyle = new StyleSpan(Typeface.BOLD);
		// The last two characters, the point and the tenth, are drawn bold at half the view's text
		// size.
		spanableText.setSpan(boldStyle, setWd.length() - 2, setWd.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanableText.setSpan(fontSize, setWd.length() - 2, setWd.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		sdwdValueTv.setText(spanableText);

		SpannableStringBuilder spanableText1 = new SpannableStringBuilder(
				roomInWd);
		int textSize2 = (int) (snwdValueTv.getTextSize() / 2.0f);
		AbsoluteSizeSpan fontSize1 = new AbsoluteSizeSpan(textSize2);
		CharacterStyle boldStyle1 = new StyleSpan(Typeface.BOLD);
		spanableText1.setSpan(boldStyle1, roomInWd.length() - 2,
				roomInWd.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanableText1.setSpan(fontSize1, roomInWd.length() - 2,
				roomInWd.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		snwdValueTv.setText(spanableText1);
	}

	/**
	 * Restores a saved scene: power commands take no data, and each other command takes the next
	 * data entry in order, matching the list built for the edit button.
	 */
	public void setSceneDataState() {
		if (m_startby.startsWith("sceneDeviceEdit")
				|| m_startby.startsWith("sceneDeviceAdd")) {
			theCmd = device.getParal();
			theCmddata = device.getParalData();
			// Without a stored command string the live device data is used instead.
			if (theCmd != null) {
				String[] cmds = theCmd.split(",");
				int cmdIndex=-1;
				int tmp =-1;
				// For example "aircon-power-on,aircon-mode,aircon-temp-add" with [4, 50] gives
				// power on, hot and 25.0.
				for (String cmd : cmds) {
					if (cmd.equalsIgnoreCase("aircon-power-off")) {
						powerStatus = false;
						setAirConditionStateView();
					} else if (cmd.equalsIgnoreCase("aircon-power-on")) {
						powerStatus = true;
					} else {
						cmdIndex++;
						if (cmd.equalsIgnoreCase("aircon-mode")&&theCmddata.length>cmdIndex) {
							powerStatus = true;
							tmp = theCmddata[cmdIndex];
							if (tmp > 4) {
								tmp = -1;
							} else if (tmp < 1) {
								tmp = -1;
							}
							airconMoudle = tmp;
						} else if (cmd.equalsIgnoreCase("aircon-wind-adjust")&&theCmddata.length>cmdIndex) {
							powerStatus = true;
							tmp = theCmddata[cmdIndex];
							if (tmp > 4) {
								tmp = 0;
							} else if (tmp < 1) {
								tmp = 0;
							}
							windsSpeed = tmp - 1;
						} else if ((cmd.equalsIgnoreCase("aircon-temp-add")||cmd.equalsIgnoreCase("aircon-temp-del"))&&theCmddata.length>cmdIndex) {
							powerStatus = true;
							float tmpFloat =  (float) ((float)theCmddata[cmdIndex] / 2.0);
							airTempera = tmpFloat;
							if (airTempera > 35) {
								airTempera = 35;
							}else if (tmpFloat < 5){
								airTempera=5;
							}
						}
					}
				}
				setAirConditionStateView();
			} else {
				setOperateDataState();
			}
		}
	}

	/**
	 * Serves two roles: while a button is held, it steps 0.5 every 100 ms and reposts itself; once
	 * onTouch marks the press released, the next run sends the final temperature once and stops.
	 */
	private Runnable excuteLongPressed = new Runnable() {
		
		@Override
		public void run() {
			if (isLongPressedReleased) {
				setTemperatureValueView(airTempera, roomInTempera);
				String cmd ="";
				if (longPressedViewID==R.id.upper_bt) {
					cmd= "aircon-temp-add";
				}else{
					cmd = "aircon-temp-del";
				}
				int[] cmddata = { (int) (airTempera * 2) };
				// In scene modes the long press only updates the display and state; nothing is
				// sent.
				if (m_startby.startsWith("roomDevice")) {
					if (device!=null&&(device.getStatus()==1||device.getStatus()==4)) {
							m_service.device_cmd_exe(device.getObjItemId(),cmd,cmddata);
					}
				}
				if (longPressedViewID==R.id.upper_bt) {
					upBt.removeCallbacks(this);
				}else if (longPressedViewID==R.id.lowwer_bt) {
					downBt.removeCallbacks(this);
				}
				// Resets the flag so the next press starts in stepping mode.
				isLongPressedReleased = false;
			}else {
				// Stepping starts from 5.0 when the temperature is unknown, as in devFunction.
				if(airTempera==-1 ){
					airTempera = (float) 5.0;
				}
				switch (longPressedViewID) {
				case R.id.upper_bt:
					powerStatus = true;
					if (airTempera < 35) {
						airTempera+=0.5;
					}
					upBt.postDelayed(this, 100);
					break;
				case R.id.lowwer_bt:
					if (airTempera > 5) {
						airTempera-=0.5;
					}
					downBt.postDelayed(this, 100);
					break;
				}
				setTemperatureValueView(airTempera, roomInTempera);
			}
		}
	};
	/**
	 * A press schedules the runnable after the system long-press timeout. Releasing before that
	 * cancels it and lets the click handler take the tap; a later release instead flags the
	 * repeating runnable to send the final value.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		boolean result = false;
		switch (v.getId()) {
		case R.id.upper_bt:
		case R.id.lowwer_bt:
			longPressedViewID = v.getId();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressedTime = System.currentTimeMillis();
				mLastMotionX = x;
				mLastMotionY = y;
				v.postDelayed(excuteLongPressed,
						ViewConfiguration.getLongPressTimeout());
				isLongPressedReleased = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isLongPressedMoved) {
					if ((Math.abs(mLastMotionX - x) > ViewConfiguration
							.getTouchSlop())
							|| (Math.abs(mLastMotionY - y) > ViewConfiguration
									.getTouchSlop())) {
						isLongPressedMoved = true;
					}
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isLongPressedReleased = true;
				if ((System.currentTimeMillis() - pressedTime) < ViewConfiguration
						.getLongPressTimeout()) {
					v.removeCallbacks(excuteLongPressed);
				} else {
					v.setPressed(false);
					// Consuming the release stops the click listener from stepping once more after
					// a long press.
					result = true;
				}
				break;
			}
			break;
		}
		// false for other events, so the button still gets normal press and click handling.
		return result;
	}
}
