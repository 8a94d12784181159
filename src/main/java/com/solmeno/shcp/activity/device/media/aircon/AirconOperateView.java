/*
 * Drives an air-conditioner panel in two ways. In direct operation each button steps local state
 * and sends a command at once. In scene or key-group editing the buttons only change local state
 * until the OK button hands the chosen settings back to the activity. m_startby, stored by
 * setViewFunc, picks the path and must be set before initOperateView reads it. Mode (1-4),
 * AutoStatus (0-1), windsSpeed (0-3) and airTempera are shared fields: the set*DataState methods
 * load them and redraw, and the click handlers step them.
 */
package com.solmeno.shcp.activity.device.media.aircon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.activity.device.media.DeviceAirconKeyBean;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.lanratra.shcp.R;

import java.util.HashMap;

public class AirconOperateView {

	BroadActivity activity;
	DeviceBean device;
	String m_startby;
	ShService m_service;
	/**
	 * Drawable tables indexed by field value: windsClass by windsSpeed, directionClass by
	 * AutoStatus, and moudleClassOn/Off by mode minus one.
	 */
	private static final int[] windsClass = DeviceAirconKeyBean.windsClass;
	private static final int[] directionClass = DeviceAirconKeyBean.directionClass;
	private static final int[] moudleClassOn = DeviceAirconKeyBean.moudleClassOn;
	private static final int[] moudleClassOff = DeviceAirconKeyBean.moudleClassOff;
	ImageView windsImage;
	int windsSpeed = 0; // 风速
	int airconMoudle = 1; // 状态
	private int airTempera = 21; // 温度
	ImageView aircon_auto, aircon_refrigeration, aircon_deccicant,
			aircon_natural, aircon_heating;
	TextView airconTempera, airconTempera_C;
	Button airconUpBtn, airconDownBtn;
	Button airconRefriBtn, airconNaturBtn, airconAutoBtn;
	Button airconpowerOnBtn, airconpowerOffBtn;
	private ImageView[] moudleClass;
	int AutoStatus = 0;
	Button airconOK;

	// 按钮命令，下标与按钮的 tag 及键组的 nameIndex 对应
	public static int[] btnNameInGroup = { R.string.on, R.string.off, 0, 0,
			0, 0, 0 };
	/**
	 * Entry i is the command of the button tagged i in setOperateClickLestener; for example, tag 3
	 * is "aircon-temp-add".
	 */
	public static String[] keyList = { "aircon-power-on", "aircon-power-off",
			"aircon-temp-del", "aircon-temp-add", "aircon-mode",
			"aircon-wind-adjust", "aircon-wind" };
	public static HashMap<Integer, int[]> btnNameInGroupMap = new HashMap<Integer, int[]>();
	public static HashMap<Integer, String[]> keyListMap = new HashMap<Integer, String[]>();
	/**
	 * Key-group slot returned as "index" in the result bundle; it is stored by
	 * setBtnGroupDataState.
	 */
	public int btnGroupList_index;

	public void setViewFunc(ShService m_service, BroadActivity activity,
			DeviceBean device, String m_startby) {
		this.m_service = m_service;
		this.activity = activity;
		this.device = device;
		this.m_startby = m_startby;
	}

	/**
	 * Finds the views and paints them from the current field values, so before any data is loaded
	 * the panel shows speed 0, temperature 21 and all four modes off.
	 */
	public void initOperateView(View viewOperate) {

		windsImage = (ImageView) viewOperate.findViewById(R.id.aircon_winds);
		windsImage.setImageResource(windsClass[windsSpeed]);
		airconTempera = (TextView) viewOperate.findViewById(R.id.aircon_tempera);
		airconTempera.setText(String.valueOf(airTempera));
		airconTempera_C = (TextView) viewOperate.findViewById(R.id.aircon_tempera_c);

		aircon_auto = (ImageView) viewOperate.findViewById(R.id.aircon_auto);
		aircon_auto.setBackgroundResource(R.drawable.device_ari_iv_oc_updown);

		aircon_refrigeration = (ImageView) viewOperate
				.findViewById(R.id.aircon_refrigeration);
		aircon_refrigeration.setBackgroundResource(moudleClassOff[0]);

		aircon_deccicant = (ImageView) viewOperate
				.findViewById(R.id.aircon_deccicant);
		aircon_deccicant.setBackgroundResource(moudleClassOff[1]);

		aircon_natural = (ImageView) viewOperate.findViewById(R.id.aircon_natural);
		aircon_natural.setBackgroundResource(moudleClassOff[2]);

		aircon_heating = (ImageView) viewOperate.findViewById(R.id.aircon_heating);
		aircon_heating.setBackgroundResource(moudleClassOff[3]);
		// Array order maps mode value i+1 to moudleClass[i], the same index used in moudleClassOn
		// and moudleClassOff.
		moudleClass = new ImageView[] { aircon_refrigeration, aircon_deccicant,
				aircon_natural, aircon_heating };

		airconpowerOnBtn = (Button) viewOperate.findViewById(R.id.aircon_power_on);
		airconpowerOffBtn = (Button) viewOperate
				.findViewById(R.id.aircon_power_off);
		airconUpBtn = (Button) viewOperate.findViewById(R.id.aircon_up);
		airconDownBtn = (Button) viewOperate.findViewById(R.id.aircon_down);
		airconRefriBtn = (Button) viewOperate.findViewById(R.id.aircon_mode_refrigerantion);
		airconNaturBtn = (Button) viewOperate.findViewById(R.id.aircon_mode_natural);
		airconAutoBtn = (Button) viewOperate.findViewById(R.id.aircon_mode_auto);
		
	
		// airconOK is looked up only for scene or key-group starts, so setSceneClickLestener and
		// setGroupBtnClickLestener need such a start to have a button to bind.
		if (m_startby.startsWith("sceneDevice") || (m_startby.startsWith("btnGroup"))) {
			airconOK = (Button) viewOperate.findViewById(R.id.device_air_ok);
			airconOK.setVisibility(View.VISIBLE);
		}
	}

	public void setOperateClickLestener() { // 设置主界面
		// Tags 0..6 are the case numbers handled by devFunction and the positions in keyList.
		airconpowerOnBtn.setTag(0);
		airconpowerOffBtn.setTag(1);
		airconDownBtn.setTag(2);
		airconUpBtn.setTag(3);
		airconRefriBtn.setTag(4);
		airconNaturBtn.setTag(5);
		airconAutoBtn.setTag(6);
		airconpowerOnBtn.setOnClickListener(operateViewClick);
		airconpowerOffBtn.setOnClickListener(operateViewClick);
		airconDownBtn.setOnClickListener(operateViewClick);
		airconUpBtn.setOnClickListener(operateViewClick);
		airconAutoBtn.setOnClickListener(operateViewClick);
		airconRefriBtn.setOnClickListener(operateViewClick);
		airconNaturBtn.setOnClickListener(operateViewClick);

		if (m_startby.startsWith("sceneDevice")) {
			airconOK.setOnClickListener(operateViewClick);
		}
	}

	public void setSceneClickLestener() { // 设置情景模式
		airconpowerOnBtn.setOnClickListener(sceneViewClick);
		airconpowerOffBtn.setOnClickListener(sceneViewClick);
		airconDownBtn.setOnClickListener(sceneViewClick);
		airconUpBtn.setOnClickListener(sceneViewClick);
		airconAutoBtn.setOnClickListener(sceneViewClick);
		airconRefriBtn.setOnClickListener(sceneViewClick);
		airconNaturBtn.setOnClickListener(sceneViewClick);
		airconOK.setOnClickListener(sceneViewClick);
	}

	public void setGroupBtnClickLestener() { // 设置键组
		airconpowerOnBtn.setOnClickListener(sceneViewClick);
		airconpowerOffBtn.setOnClickListener(sceneViewClick);
		airconDownBtn.setOnClickListener(sceneViewClick);
		airconUpBtn.setOnClickListener(sceneViewClick);
		airconAutoBtn.setOnClickListener(sceneViewClick);
		airconRefriBtn.setOnClickListener(sceneViewClick);
		airconNaturBtn.setOnClickListener(sceneViewClick);
		airconOK.setOnClickListener(sceneViewClick);
	}

	public void setOperateDataState() { // 设置主界面的样式
		// Statuses 1 and 4 count as running: the setting views are shown and filled from the
		// device's parameter data. Any other status hides them.
		if (device.getStatus() == 1
				|| device.getStatus() == 4) {
			moudleClass[0].setVisibility(View.VISIBLE);
			moudleClass[1].setVisibility(View.VISIBLE);
			moudleClass[2].setVisibility(View.VISIBLE);
			moudleClass[3].setVisibility(View.VISIBLE);
			windsImage.setVisibility(View.VISIBLE);
			aircon_auto.setVisibility(View.VISIBLE);
			airconTempera.setVisibility(View.VISIBLE);
			airconTempera_C.setVisibility(View.VISIBLE);
			int[] cmd_data = device.getParalData();
			// Only an array of exactly four values is read, in the order mode, temperature, speed,
			// auto. Out-of-range values fall back, so {7, 40, 2, 1} gives mode 1, temperature 16,
			// speed 2 and auto 1. Arrays of other lengths keep the current field values.
			if ((cmd_data != null) && (cmd_data.length == 4)) {
				int tmp = cmd_data[0];
				tmp = ((tmp <= 4) && (tmp >= 1)) ? tmp : 1;
				this.airconMoudle = tmp;
				tmp = cmd_data[1];
				tmp = ((tmp <= 31) && (tmp >= 16)) ? tmp : 16;
				this.airTempera = tmp;
				tmp = cmd_data[2];
				tmp = ((tmp <= 3) && (tmp >= 0)) ? tmp : 0;
				this.windsSpeed = tmp;
				tmp = cmd_data[3];
				tmp = ((tmp <= 1) && (tmp >= 0)) ? tmp : 0;
				this.AutoStatus = tmp;
			}
			this.airconTempera.setText(String.valueOf(airTempera));
			for (int i = 0; i < moudleClass.length; i++) {
				if (airconMoudle == (i + 1)) {
					moudleClass[i].setBackgroundResource(moudleClassOn[i]);
				} else {
					moudleClass[i].setBackgroundResource(moudleClassOff[i]);
				}
			}
			windsImage.setImageResource(windsClass[windsSpeed]);
			aircon_auto.setBackgroundResource(directionClass[AutoStatus]);
		} else {
			moudleClass[0].setVisibility(View.INVISIBLE);
			moudleClass[1].setVisibility(View.INVISIBLE);
			moudleClass[2].setVisibility(View.INVISIBLE);
			moudleClass[3].setVisibility(View.INVISIBLE);
			windsImage.setVisibility(View.INVISIBLE);
			aircon_auto.setVisibility(View.INVISIBLE);
			airconTempera.setVisibility(View.INVISIBLE);
			airconTempera_C.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * thePower is the power state being edited for a scene or group; it drives setPowerSelect and
	 * the OK result. theCmd and theCmddata first hold the scene's stored command, then the one
	 * passed to sceneOkBtnThing.
	 */
	boolean thePower;
	String theCmd;
	int[] theCmddata;

	public void setSceneDataState() { // 场景的样式
		// Defaults are reset first, so a new scene, or a stored command that is not power-on,
		// starts with power off, mode 1, speed 0, auto 0 and temperature 21.
		thePower = false;
		airconMoudle = 1;
		windsSpeed = 0;
		AutoStatus = 0;
		airTempera = 21;

		if (m_startby.startsWith("sceneDeviceEdit")) {
			theCmd = device.getParal();
			theCmddata = device.getParalData();
			if ((theCmd != null) && (theCmd.startsWith("aircon-power-on"))) {
				thePower = true;
				if ((theCmddata != null) && (theCmddata.length > 0)) {
					int mIndex = 0;
					// Stored values run mode, auto, speed, temperature, after one leading element
					// when the length is 5. Both {x, 2, 1, 3, 24} and {2, 1, 3, 24} give mode 2,
					// auto 1, speed 3 and temperature 24.
					if (theCmddata.length == 5) {
						mIndex += 1;
					}
					// Each field is read only if the array reaches it, so a short array sets a
					// prefix and leaves the rest at defaults: a length of 2 sets mode and auto
					// only.
					if (theCmddata.length >= (mIndex + 1)) {
						airconMoudle = theCmddata[mIndex];
						if ((airconMoudle > 4) || (airconMoudle < 1)) {
							airconMoudle = 1;
						}
					}
					if (theCmddata.length >= (mIndex + 2)) {
						AutoStatus = theCmddata[mIndex + 1];
						if ((AutoStatus > 1) || (AutoStatus < 0)) {
							AutoStatus = 0;
						}
					}
					if (theCmddata.length >= (mIndex + 3)) {
						windsSpeed = theCmddata[mIndex + 2];
						if ((windsSpeed > 3) || (windsSpeed < 0)) {
							windsSpeed = 0;
						}
					}
					if (theCmddata.length >= (mIndex + 4)) {
						airTempera = theCmddata[mIndex + 3];
						if ((airTempera < 16) || (airTempera > 31)) {
							airTempera = 15;
							airconTempera.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		}
		flashSceneView();
	}

	public void setBtnGroupDataState(int index) {
		// Key-group editing always starts from defaults with power off; only the slot index is
		// kept for the result.
		btnGroupList_index = index;
		thePower = false;
		airconMoudle = 1;
		windsSpeed = 0;
		AutoStatus = 0;
		airTempera = 21;
		flashSceneView();
	}

	private void flashSceneView() {
		setModeImage();
		setSpeedImage();
		setDirectionImage();
		airconTempera.setText(airTempera + "");
		// Runs last so the power state decides which setting views are visible after their images
		// are set.
		setPowerSelect();
	}

	private void setModeImage() {
		for (int i = 0; i < moudleClass.length; i++) {
			if (airconMoudle == (i + 1)) {
				moudleClass[i].setBackgroundResource(moudleClassOn[i]);
			} else {
				moudleClass[i].setBackgroundResource(moudleClassOff[i]);
			}
		}
	}

	private void setSpeedImage() { // 设置风速
		// Out-of-range speeds map to 0 so the windsClass index stays within 0..3.
		int i = ((windsSpeed > 3) || (windsSpeed < 0)) ? 0 : windsSpeed;
		windsImage.setImageResource(windsClass[i]);
	}

	private void setDirectionImage() { // 设置方向
		// No guard here; the loaders and the toggles keep AutoStatus at 0 or 1.
		aircon_auto.setBackgroundResource(directionClass[AutoStatus]);
	}

	private void setPowerSelect() {
		// When power is on, the on button gets the unfource drawable, the off button gets the
		// selector, and the settings are shown. When power is off, the drawables swap and the
		// settings are hidden.
		if (thePower) {
			airconpowerOnBtn.setBackgroundResource(R.drawable.device_air_on_unfource);
			airconpowerOffBtn
					.setBackgroundResource(R.drawable.device_air_off_selector);
			moudleClass[0].setVisibility(View.VISIBLE);
			moudleClass[1].setVisibility(View.VISIBLE);
			moudleClass[2].setVisibility(View.VISIBLE);
			moudleClass[3].setVisibility(View.VISIBLE);
			windsImage.setVisibility(View.VISIBLE);
			aircon_auto.setVisibility(View.VISIBLE);
			airconTempera.setVisibility(View.VISIBLE);
			airconTempera_C.setVisibility(View.VISIBLE);
		} else {
			airconpowerOnBtn.setBackgroundResource(R.drawable.device_air_on_selector);
			airconpowerOffBtn
					.setBackgroundResource(R.drawable.device_air_off_unfource);
			moudleClass[0].setVisibility(View.INVISIBLE);
			moudleClass[1].setVisibility(View.INVISIBLE);
			moudleClass[2].setVisibility(View.INVISIBLE);
			moudleClass[3].setVisibility(View.INVISIBLE);
			windsImage.setVisibility(View.INVISIBLE);
			aircon_auto.setVisibility(View.INVISIBLE);
			airconTempera.setVisibility(View.INVISIBLE);
			airconTempera_C.setVisibility(View.INVISIBLE);
		}
	}

	private View.OnClickListener operateViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag set in setOperateClickLestener selects the devFunction case.
			int tag = (Integer) v.getTag();
			devFunction(tag);
		}
	};

	private View.OnClickListener sceneViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Switches on the view id rather than the tag, so the same listener works without tags
			// being set.
			sceneClick(v.getId());
		}
	};

	/**
	 * Steps the local state and sends the command with its new value. Mode wraps 4 to 1, speed
	 * wraps 3 to 0, and temperature stays within 5..35 here. Nothing is sent unless the device
	 * status is 1 or 4.
	 */
	public void devFunction(int id) {
		String cmd = "";
		int[] cmddata = null;
		switch (id) {
		case 0:
			cmd = "aircon-power-on";
			break;
		case 1:
			cmd = "aircon-power-off";
			break;
		case 2:
			if (airTempera > 5) {
				airTempera--;
			}
			cmd = "aircon-temp-del";
			// The new absolute temperature is sent, not a step: at 21, the down button sends {20}.
			cmddata = new int[] { airTempera };
			break;
		case 3:
			if (airTempera < 35) {
				airTempera++;
			}
			cmd = "aircon-temp-add";
			cmddata = new int[] { airTempera };
			break;
		case 4:
			if (airconMoudle == 4) {
				airconMoudle = 1;
			} else {
				airconMoudle++;
			}
			cmd = "aircon-mode";
			cmddata = new int[] { airconMoudle };
			break;
		case 5:
			if (windsSpeed == 3) {
				windsSpeed = 0;
			} else {
				windsSpeed++;
			}
			cmd = "aircon-wind-adjust";
			cmddata = new int[] { windsSpeed };
			break;
		case 6:
			AutoStatus = (AutoStatus == 1) ? 0 : 1;
			cmd = "aircon-wind";
			cmddata = new int[] { AutoStatus };
			break;
		}
		// Local fields change even when nothing is sent. With status 2, pressing up three times
		// from 21 leaves 24, and the next send after the status returns to 1 or 4 continues from
		// there.
		if ((device != null)
				&& (device.getStatus() == 1
						|| device.getStatus() == 4)) {
			m_service.device_cmd_exe(device.getObjItemId(), cmd, cmddata);
		}
	}

	/**
	 * index is the nameIndex of the last button pressed, value is its data, and singleBtn is true
	 * when that button was a power button. indexList holds the nameIndex entries for the multi
	 * result, in the same order as its value array {mode, auto, speed, temperature}.
	 */
	int index = 0;
	int[] value = null;
	boolean singleBtn = false;
	int[] indexList = { 4, 6, 5, 2 };

	private void sceneClick(int vid) { // 添加按钮，对应的输入值
		switch (vid) {
		case R.id.aircon_up:
			// Any setting change also switches the edited power state on, so the settings stay
			// visible and the OK result carries them.
			if (!thePower) {
				thePower = true;
				setPowerSelect();
			}

			// Scene temperatures clamp to 16..31, narrower than devFunction's 5..35; at 31,
			// pressing up stays at 31.
			airTempera = (airTempera >= 31) ? 31 : airTempera + 1;
			airconTempera.setText(airTempera + "");

			index = 3;
			// Records the direction so the group result names temp-add (3) or temp-del (2) for the
			// temperature entry.
			indexList[3] = 3;
			value = new int[1];
			value[0] = airTempera;
			singleBtn = false;
			break;

		case R.id.aircon_mode_refrigerantion:
			if (!thePower) {
				thePower = true;
				setPowerSelect();
			}

			airconMoudle = (airconMoudle == 4) ? 1 : airconMoudle + 1;
			setModeImage();

			index = 4;
			value = new int[1];
			value[0] = airconMoudle;
			singleBtn = false;
			break;
		case R.id.aircon_down:
			if (!thePower) {
				thePower = true;
				setPowerSelect();
			}

			airTempera = (airTempera <= 16) ? 16 : airTempera - 1;
			airconTempera.setText(airTempera + "");

			index = 2;
			indexList[3] = 2;
			value = new int[1];
			value[0] = airTempera;
			singleBtn = false;
			break;

		case R.id.aircon_mode_auto:
			if (!thePower) {
				thePower = true;
				setPowerSelect();
			}
			AutoStatus = (AutoStatus == 1) ? 0 : 1;
			setDirectionImage();

			index = 6;
			value = new int[1];
			value[0] = AutoStatus;
			singleBtn = false;
			break;

		case R.id.aircon_mode_natural:
			if (!thePower) {
				thePower = true;
				setPowerSelect();
			}
			windsSpeed = (windsSpeed == 3) ? 0 : windsSpeed + 1;
			setSpeedImage();

			index = 5;
			value = new int[1];
			value[0] = windsSpeed;
			singleBtn = false;
			break;

		case R.id.aircon_power_on:
			index = 0;
			value = null;
			singleBtn = true;
			// The power buttons change the power display only for key-group or scene starts.
			if (m_startby.startsWith("btnGroup") || m_startby.startsWith("sceneDevice")) {
				thePower = true;
				setPowerSelect();
			}
			break;
		case R.id.aircon_power_off:
			index = 1;
			value = null;
			singleBtn = true;
			if (m_startby.startsWith("btnGroup") || m_startby.startsWith("sceneDevice")) {
				thePower = false;
				setPowerSelect();
			}
			break;
		case R.id.device_air_ok:
			if (m_startby.startsWith("btnGroup")) {
				// If no button has been pressed yet, value is null and singleBtn is false, so the
				// screen closes without a result.
				if ((value == null) && (!singleBtn)) {
					activity.mShActivityManager.popActivity(activity);
					break;
				}

				// The last press decides the result. A power button gives a single entry with
				// nameIndex 0 or 1 and no value. Any other button gives all four settings, with
				// editFlag true only for the first entry.
				if (singleBtn) {
					addBtnToGroup(btnGroupList_index, index, value);
				} else {
					addBtnListToGroup(btnGroupList_index, indexList, new int[] {
							airconMoudle, AutoStatus, windsSpeed, airTempera },
							new boolean[] { true, false, false, false });
				}
			} else {
				if (thePower) {
					// Values follow the order that setSceneDataState reads back with no leading
					// element: mode 2, auto 1, speed 3 and temperature 24 are stored as {2, 1, 3,
					// 24}.
					theCmd = "aircon-power-on,aircon-mode,aircon-wind,aircon-wind-adjust,aircon-temp-add";
					theCmddata = new int[] { airconMoudle, AutoStatus,
							windsSpeed, airTempera };
				} else {
					theCmd = "aircon-power-off";
					// Power-off is stored with one value, which is 0.
					theCmddata = new int[1];
				}
				activity.sceneOkBtnThing(m_startby, device.getObjItemId(),
						theCmd, theCmddata);
			}
			break;
		}
	}

	/**
	 * Returns one button to the calling screen: index is the group slot, nameIndex is the keyList
	 * position, and value may be null. The activity is then popped.
	 */
	public void addBtnToGroup(int index, int nameIndex, int[] value) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putInt("index", index);
		b.putInt("nameIndex", nameIndex);
		b.putIntArray("value", value);
		intent.putExtras(b);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.mShActivityManager.popActivity(activity);
	}

	public void addBtnListToGroup(int index, int[] nameIndex, int[] value,
			boolean[] editable) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		// retFrom "multi" marks this result; nameIndex, value and editFlag are parallel arrays,
		// one element per entry.
		b.putString("retFrom", "multi");
		b.putInt("index", index);
		b.putIntArray("nameIndex", nameIndex);
		b.putIntArray("value", value);
		b.putBooleanArray("editFlag", editable);
		intent.putExtras(b);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.mShActivityManager.popActivity(activity);
	}
}
