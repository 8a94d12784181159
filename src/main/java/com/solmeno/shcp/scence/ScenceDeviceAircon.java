/*
 * Lets the user choose an air conditioner's settings for a scene step: power, one of four modes,
 * wind direction, wind speed and a temperature from 16 to 31 degrees. onCreate binds the views,
 * then initData loads either defaults or, when editing, the stored command array, and setViewInfo
 * draws that state and wires the buttons. onClick changes the shared fields and redraws only the
 * part it changed. The OK button encodes the fields back into a command string and int array for
 * sceneOkBtnThing.
 */
package com.solmeno.shcp.scence;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.activity.device.media.DeviceAirconKeyBean;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

public class ScenceDeviceAircon extends BroadActivity implements
		View.OnClickListener {

	Button okBtn;

	private int status;

	private String startby;

	ShService m_service;

	ScenceBean m_scene = null;

	TextView iv_degree, iv_degree_C, titlename;// 温度，摄氏度，标题

	ImageView iv_cold, iv_heat, iv_humidity, iv_wind;// 制冷，制热，除湿，送风

	ImageView wind_direction, wind_speed;// 风向，风速

	/**
	 * Background drawables for the four mode icons, in the same order as modeBtnList: the selected
	 * look is in moudleClassOn and the unselected look in moudleClassOff.
	 */
	private static final int[] moudleClassOn = DeviceAirconKeyBean.moudleClassOn;
	private static final int[] moudleClassOff = DeviceAirconKeyBean.moudleClassOff;
	private ImageView[] modeBtnList;

	Button offBtn, onBtn, minusBtn, plusBtn, modeBtn, speedBtn, directionBtn;// 关，开

	private boolean power = false;// close=false, open=true;

	/**
	 * When editing, these values come from the intent; on OK they are rebuilt from mode, windOr,
	 * windSpeed and degree.
	 */
	private int[] cmddata;
	private int mode;// 制冷，除湿，送风，制热
	private int windSpeed = 0;// 风速
	private int windOr = 0;// 风向

	private int degree;

	private String cmd;
	private String m_devicemask;

	private String title;

	/**
	 * These arrays are indexed by windSpeed (0 to 3) and by windOr (0 or 1), so the setters depend
	 * on those ranges.
	 */
	private int[] speedList = DeviceAirconKeyBean.windsClass;
	private int[] directionList = DeviceAirconKeyBean.directionClass;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		m_service = ((ShApplication) getApplication()).getShService();
		// Android requires requestWindowFeature to run before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scence_media_aircon);

		// initView must run first because initData may hide iv_degree, and setViewInfo draws from
		// the values that initData sets.
		initView();
		initData();
		setViewInfo();
	}

	private void initView() {

		ImageButton closeBtn = (ImageButton) findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(this);

		titlename = (TextView) findViewById(R.id.title_name);

		iv_heat = (ImageView) findViewById(R.id.device_air_iv_heat);
		iv_cold = (ImageView) findViewById(R.id.device_air_iv_cold);
		iv_humidity = (ImageView) findViewById(R.id.device_air_iv_humidity);
		iv_wind = (ImageView) findViewById(R.id.device_air_iv_wind);
		modeBtnList = new ImageView[] { iv_cold, iv_humidity, iv_wind,
				iv_heat };

		wind_speed = (ImageView) findViewById(R.id.device_air_wind_speed);
		wind_direction = (ImageView) findViewById(R.id.device_ari_iv_oc_display);

		iv_degree = (TextView) findViewById(R.id.device_air_tv_degree);
		iv_degree_C = (TextView) findViewById(R.id.device_air_iv_du);

		offBtn = (Button) findViewById(R.id.device_air_off);
		onBtn = (Button) findViewById(R.id.device_air_on);
		minusBtn = (Button) findViewById(R.id.device_air_minus);
		plusBtn = (Button) findViewById(R.id.device_air_plus);

		modeBtn = (Button) findViewById(R.id.device_air_weather);
		speedBtn = (Button) findViewById(R.id.device_air_wind);
		directionBtn = (Button) findViewById(R.id.device_air_oc);

		okBtn = (Button) findViewById(R.id.device_air_ok);

	}

	private void initData() {
		Intent intent = getIntent();
		Bundle bundel = intent.getExtras();
		startby = bundel.getString("startby");
		m_devicemask = bundel.getString("Devicemask");
		title = bundel.getString("title");
		status = bundel.getInt("status");

		// A new step or a powered-off command keeps these defaults: mode 1, speed 0, direction 0
		// and 21 degrees.
		power = false;
		mode = 1;
		windSpeed = 0;
		windOr = 0;
		degree = 21;

		if (startby.startsWith("sceneDeviceEdit")) {
			cmd = bundel.getString("cmd");
			cmddata = bundel
					.getIntArray("cmd_data");

			if (cmd != null && cmd.startsWith("aircon-power-on")) {
				power = true;
				if (cmddata != null && !cmddata.equals("")) {
					int mIndex = 0;
					// A five-element array has an extra leading value, so reading starts at index
					// 1; shorter arrays start at 0. For example, {x, 2, 1, 3, 24} gives mode 2,
					// direction 1, speed 3 and 24 degrees, and so does {2, 1, 3, 24}, the
					// four-element array built by OK.
					if (cmddata.length == 5) {
						mIndex++;
					}

					// Each field is read only if the array reaches it, and an out-of-range value
					// falls back to its default, so a short array leaves the remaining defaults in
					// place.
					if (cmddata.length >= (mIndex + 1)) {
						mode = cmddata[mIndex];
						mode = mode > 4 || mode < 1 ? 1 : mode;
					}
					if (cmddata.length >= (mIndex + 2)) {
						windOr = cmddata[(mIndex + 1)];
						windOr = windOr > 1 || windOr < 0 ? 0 : windOr;
					}
					if (cmddata.length >= (mIndex + 3)) {
						windSpeed = cmddata[(mIndex + 2)];
						windSpeed = windSpeed > 3 || windSpeed < 0 ? 0
								: windSpeed;
					}
					if (cmddata.length >= (mIndex + 4)) {
						degree = cmddata[(mIndex + 3)];
						// An out-of-range temperature becomes 15, one below the minimum, and is
						// hidden; the first plus or minus press then sets it to 16 and shows it.
						if (degree < 16 || degree > 31) {
							degree = 15;
							iv_degree.setVisibility(View.INVISIBLE);
						}
					}
				}
			}

		}

	}

	private void setViewInfo() {
		titlename.setText(title);
		setModeImage();
		setSpeedImage();
		setDirectionImage();
		iv_degree.setText(degree + "");

		setPowerSelect();

		offBtn.setOnClickListener(this);
		onBtn.setOnClickListener(this);
		minusBtn.setOnClickListener(this);
		plusBtn.setOnClickListener(this);

		modeBtn.setOnClickListener(this);
		speedBtn.setOnClickListener(this);
		directionBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);

	}

	private void setModeImage() {

		// mode is 1-based, so mode 2 lights modeBtnList[1] (humidity) and turns the other three
		// off.
		for (int i = 0; i < modeBtnList.length; i++) {

			if (mode == (i + 1)) {
				modeBtnList[i].setBackgroundResource(moudleClassOn[i]);
			} else {
				modeBtnList[i].setBackgroundResource(moudleClassOff[i]);
			}
		}
	}

	private void setSpeedImage() {

		// An out-of-range speed falls back to image 0, which keeps the index valid.
		int i = windSpeed > 3 || windSpeed < 0 ? 0 : windSpeed;
		wind_speed.setBackgroundResource(speedList[i]);
	}

	private void setDirectionImage() {
		// windOr is not clamped here; initData and onClick keep it at 0 or 1.
		wind_direction.setBackgroundResource(directionList[windOr]);
	}

	/**
	 * Marks the on or off button as selected. When power is off, all mode, wind and temperature
	 * views are hidden; when power is on, the temperature stays hidden while degree is outside 16
	 * to 31.
	 */
	private void setPowerSelect() {

		if (power) {
			onBtn.setBackgroundResource(R.drawable.device_air_on_unfource);
			offBtn.setBackgroundResource(R.drawable.device_air_off_selector);

			iv_cold.setVisibility(View.VISIBLE);
			iv_humidity.setVisibility(View.VISIBLE);
			iv_wind.setVisibility(View.VISIBLE);
			iv_heat.setVisibility(View.VISIBLE);
			wind_speed.setVisibility(View.VISIBLE);
			wind_direction.setVisibility(View.VISIBLE);
			iv_degree.setVisibility(degree < 16 || degree > 31 ? View.INVISIBLE
					: View.VISIBLE);
			iv_degree_C.setVisibility(View.VISIBLE);
		} else {
			onBtn.setBackgroundResource(R.drawable.device_air_on_selector);
			offBtn.setBackgroundResource(R.drawable.device_air_off_unfource);

			iv_cold.setVisibility(View.INVISIBLE);
			iv_humidity.setVisibility(View.INVISIBLE);
			iv_wind.setVisibility(View.INVISIBLE);
			iv_heat.setVisibility(View.INVISIBLE);
			wind_speed.setVisibility(View.INVISIBLE);
			wind_direction.setVisibility(View.INVISIBLE);
			iv_degree.setVisibility(View.INVISIBLE);
			iv_degree_C.setVisibility(View.INVISIBLE);

		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_air_off:
			power = false;
			setPowerSelect();

			break;
		case R.id.device_air_on:

			power = true;
			setPowerSelect();
			break;
		case R.id.device_air_minus:

			// Settings change only while power is on; with power off these buttons do nothing.
			if (power) {
				// Stops at 16, and a press from the placeholder 15 also lands on 16.
				degree = degree > 16 ? (degree - 1) : 16;
				iv_degree.setText(degree + "");
				iv_degree.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.device_air_plus:
			if (power) {
				// Stops at 31: 30 goes to 31 and 31 stays 31.
				degree = degree >= 31 ? 31 : (degree + 1);
				iv_degree.setText(degree + "");
				iv_degree.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.device_air_weather:
			if (power) {
				// Cycles 1, 2, 3, 4 and then back to 1.
				mode = mode == 4 ? 1 : (mode + 1);
				setModeImage();
			}
			break;
		case R.id.device_air_wind:
			if (power) {
				// Cycles the speed from 0 to 3 and wraps back to 0.
				windSpeed = windSpeed == 3 ? 0 : (windSpeed + 1);
				setSpeedImage();
			}
			break;
		case R.id.device_air_oc:
			if (power) {
				windOr = windOr == 1 ? 0 : 1;
				setDirectionImage();
			}
			break;
		case R.id.device_air_ok:

			if (power) {

				// The command names and the four values are in matching order: mode, direction,
				// speed, temperature.
				cmd = "aircon-power-on,aircon-mode,aircon-wind,aircon-wind-adjust,aircon-temp-add";
				cmddata = new int[] { mode, windOr, windSpeed, degree };
			} else {
				cmd = "aircon-power-off";
				// Power off sends a single zero value.
				cmddata = new int[1];
			}

			sceneOkBtnThing(startby, m_devicemask, cmd, cmddata);
			break;

		case R.id.btn_close:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * A Handler for all of the messages that can be sent.
	 */
	Handler mhandler = new MsgUpdateHandler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message goes to the shared status handling, along with this activity.
			super.handleSysStatus(mActivity, msg);
		}

	};

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is cleared here and set again in onResume, so the service holds it only
		// while this screen is in the foreground.
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_service.set_activity_handler(mhandler);
	}

}
