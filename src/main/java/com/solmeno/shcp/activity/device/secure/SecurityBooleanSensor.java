/*
 * Edits a sensor's on/off value, either directly for a room device or as a condition in a security
 * or scene setup, chosen by the "startby" extra. onCreate reads the extras, looks the device up
 * and works out the starting onoffType. It then shows either a toggle or, for sensor types 47, 48,
 * 49 and 52, a status text with a settings button that opens SensorWindList. The toggle sends its
 * command at once for "roomDevice" and otherwise only records it. OK writes a SensorBean into the
 * shared tmp_SecurityBean list or passes the recorded command to sceneOkBtnThing.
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
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.SecurityBean;
import com.solmeno.shcp.libs.bean.SensorBean;
import com.solmeno.shcp.view.ListItemTest;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class SecurityBooleanSensor extends BroadActivity {
	private TextView titleView;
	private ImageButton picView;
	private Button onoffBtn;
	private Button okBtn;
	private Button setBtn;
	private boolean isSelected = false;
	/**
	 * Current sensor value: 0 draws the off images and any other value the on images. For the
	 * types with a settings button, it holds the value returned by SensorWindList.
	 */
	private int onoffType = 0;
	private String mask;
	private DeviceBean device;
	private TextView sensorStatus;
	private int equalValue;
	private SensorBean sensor;
	/**
	 * Command for the scene path, taken from the "cmd" extra and overwritten by each toggle press.
	 */
	private String m_cmd;
	String m_startby = ""; // activity内跳转判断值

	/**
	 * Off and on images, both indexed by sensorType minus 42, so type 42 uses the first entry and
	 * type 52 the eleventh.
	 */
	private int[] sensorImages_00 = new int[] { R.drawable.sensor_type_smoke_off,
			R.drawable.sensor_type_human_off, R.drawable.sensor_type_door_off,
			R.drawable.sensor_type_shake_off, R.drawable.sensor_type_move_off,
			R.drawable.sensor_type_weather_wind_off,
			R.drawable.sensor_type_weather_light_off,
			R.drawable.sensor_type_weather_rain_off,
			R.drawable.sensor_type_temper_off,
			R.drawable.sensor_type_huminity_off,
			R.drawable.sensor_type_air_off };
	private int[] sensorImages_01 = new int[] { R.drawable.sensor_type_smoke,
			R.drawable.sensor_type_human, R.drawable.sensor_type_door,
			R.drawable.sensor_type_shake, R.drawable.sensor_type_move,
			R.drawable.sensor_type_weather_wind, R.drawable.sensor_type_weather_light,
			R.drawable.sensor_type_weather_rain, R.drawable.sensor_type_temper,
			R.drawable.sensor_type_huminity, R.drawable.sensor_type_air };

	private int sensorType;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		// init private var
		if (m_service == null) {
			// Falls back to the application's service when the base class has left m_service
			// empty.
			m_service = ((ShApplication) getApplication()).getShService();
		}
		Intent i = this.getIntent();
		Bundle b = i.getExtras();
		mask = b.getString("Devicemask");
		m_cmd = b.getString("cmd");
		m_startby = b.getString("startby");
		isSelected = b.getBoolean("isSelected");
		sensorType = b.getInt("viewtype");

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sensor_smoke_layout);

		// get the device
		device = m_service.get_device(mask);
		// Without a device the screen is popped before any view is bound, and the return keeps the
		// rest of onCreate from using the null device.
		if (device == null) {
			mShActivityManager.popActivity(mActivity);
			return;
		}
		// onoff type
		if (m_startby.equals("roomDevice")) {
			DeviceBean dev = m_service.get_device(mask);
			onoffType = dev.getStatus();
		} else if (m_startby.equals("security") && isSelected) {
			SecurityBean security = m_service.tmp_SecurityBean;
			ArrayList<SensorBean> list = security.getSensorList();
			for (SensorBean sensor : list) {
				if (sensor.getObjItemId().equals(mask)) {
					this.sensor = sensor;
					onoffType = sensor.getEqualValue()[0];
					break;
				}
			}
		}
		// These types never start at 0, so a fresh condition opens on value 1.
		if (sensorType == 47 || sensorType == 48 || sensorType == 49
				|| sensorType == 52) {
			if (onoffType == 0) {
				onoffType = 1;
			}
		}

		// get widgets
		ImageButton btnClose = (ImageButton) findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mShActivityManager.popActivity(mActivity);
			}
		});
		titleView = (TextView) findViewById(R.id.title_name);
		picView = (ImageButton) findViewById(R.id.sensor_icon);
		onoffBtn = (Button) findViewById(R.id.sensor_onoff);
		sensorStatus = (TextView) findViewById(R.id.sensor_status_tx);
		setBtn = (Button) findViewById(R.id.sensor_setting_btn);
		okBtn = (Button) findViewById(R.id.sensor_setting_ok);
		// set widgets status
		titleView.setText(device.getName());
		setOnoffBtnByStatus(onoffType);
		if (sensorType == 47 || sensorType == 48 || sensorType == 49
				|| sensorType == 52) {
			sensorStatus.setVisibility(View.VISIBLE);
			sensorStatus.setText(ListItemTest.displayStatusText(mActivity,
					sensorType, onoffType, null, null, "deviceStatus_security"));
			onoffBtn.setVisibility(View.GONE);
			setBtn.setVisibility(View.VISIBLE);
			setBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Bundle b = new Bundle();
					Intent intent = new Intent(SecurityBooleanSensor.this,
							SensorWindList.class);
					b.putInt("equalValue", onoffType);
					b.putInt("viewtype", sensorType);
					intent.putExtras(b);
					SecurityBooleanSensor.this.startActivityForResult(intent, 1);
				}
			});
		} else {
			setBtn.setVisibility(View.GONE);
			onoffBtn.setVisibility(View.VISIBLE);
		}
		// Runs after the type check, so a room device always shows only the toggle, whatever its
		// type.
		if (m_startby.equals("roomDevice")) {
			onoffBtn.setVisibility(View.VISIBLE);
			sensorStatus.setVisibility(View.GONE);
			setBtn.setVisibility(View.GONE);
			okBtn.setVisibility(View.GONE);
		}
		onoffBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Any nonzero value, including one returned by SensorWindList, becomes 0, and 0
				// becomes 1.
				onoffType = (onoffType == 0 ? 1 : 0);
				setOnoffBtnByStatus(onoffType);
				if (m_startby.equals("roomDevice")) {
					if (onoffType == 0) {
						m_service.device_cmd_exe(mask, "sensor-off".getBytes());
					} else {
						m_service.device_cmd_exe(mask, "sensor-on".getBytes());
					}
				} else {
					m_cmd = (onoffType == 0 ? "sensor-off" : "sensor-on");
				}
			}
		});
		// next
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Builds a condition that matches the single byte onoffType. A selected sensor
				// replaces every entry with the same item id; a new one is appended only while the
				// list holds fewer than three, otherwise it is not added.
				if (m_startby.equals("security")) {
					SensorBean sensor = new SensorBean();
					ArrayList<SensorBean> list = m_service.tmp_SecurityBean
							.getSensorList();
					sensor.setObjItemId(device.getObjItemId());
					sensor.setValueEqual(true);
					sensor.setEqualValue(new byte[] { (byte) onoffType });
					if (isSelected) {
						ArrayList<SensorBean> slist = m_service.tmp_SecurityBean
								.getSensorList();
						for (int j = 0; j < slist.size(); j++) {
							if (sensor.getObjItemId().equals(
									slist.get(j).getObjItemId())) {
								list.set(j, sensor);
							}
						}
					} else {
						// No more than three sensors
						if (list != null && list.size() < 3) {
							list.add(sensor);
						}
					}
					mShActivityManager.popActivity(mActivity);
				} else if (m_startby.startsWith("scene")) {
					sceneOkBtnThing(m_startby, mask, m_cmd, null);
				}
			}
		});
	}

	/**
	 * Takes the value as a parameter, so the caller decides which state is drawn. sensorType must
	 * lie in 42..52 for the array index.
	 */
	private void setOnoffBtnByStatus(int onoffType) {
		if (onoffType == 0) {
			picView.setImageResource(sensorImages_00[sensorType - 42]);
			onoffBtn.setBackgroundResource(R.drawable.btn_sensor_onoff_off_draw);
		} else {
			picView.setImageResource(sensorImages_01[sensorType - 42]);
			onoffBtn.setBackgroundResource(R.drawable.btn_sensor_onoff_on_draw);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the SensorWindList launch from the settings button. Its returned
		// equalValue becomes the new onoffType, and the status text is redrawn from it.
		if ((1 == requestCode) && (resultCode == RESULT_OK)) {
			onoffType = data.getExtras().getInt("equalValue");
			sensorStatus.setText(ListItemTest.displayStatusText(mActivity,
					sensorType, onoffType, null, null, "deviceStatus_security"));
		}
	}
}
