/*
 * Sets a lower and an upper threshold for a temperature (type 50) or humidity (type 51) sensor
 * condition and stores it in the service's shared tmp_SecurityBean sensor list. onCreate decodes
 * any existing thresholds from the extras and shows them with a unit. It also wires plus and minus
 * buttons that step a value by one only while limitValid allows it. The OK button encodes both
 * thresholds into single bytes, replaces or appends the SensorBean, and pops the screen.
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
import com.solmeno.shcp.libs.bean.SensorBean;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class SecurityHuminitySensor extends BroadActivity {
	private TextView titleView;
	private ImageButton picView;
	private Button minValueBtn;
	private Button maxValueBtn;
	private Button minDecBtn;
	private Button minAddBtn;
	private Button maxDecBtn;
	private Button maxAddBtn;
	private Button okBtn;
	
	private String valueMark;
	private boolean isSelected = false;
	private String m_startby = ""; // activity内跳转判断值
	private String mask;
	private int sensorType;
	/**
	 * Defaults used when the screen opens for a new condition; an existing condition overwrites
	 * them from the extras.
	 */
	private int minValue = 20;
	private int maxValue = 40;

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
			m_service = ((ShApplication) getApplication()).getShService();
		}
		Intent i = this.getIntent();
		Bundle b = i.getExtras();
		mask = b.getString("Devicemask");
		m_startby = b.getString("startby");
		isSelected = b.getBoolean("isSelected");
		sensorType = b.getInt("viewtype");
		if (isSelected) {
			// values above 128 encode negative numbers as 128 - value
			minValue = b.getInt("minValue") & 0xFF;
			minValue = minValue > 128 ? 128 - minValue : minValue;
			maxValue = b.getInt("maxValue") & 0xFF;
			maxValue = maxValue > 128 ? 128 - maxValue : maxValue;
		}
		String devName = b.getString("titleName");

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sensor_huminity_layout);

		// get widgets
		ImageButton btnClose = (ImageButton) findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mShActivityManager.popActivity(mActivity);
			}
		});
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText(devName);
		picView = (ImageButton)findViewById(R.id.sensor_icon);
		// Only types 50 and 51 set an icon and a unit, and limitValid likewise only answers for
		// these two.
		if (sensorType == 50) {
			picView.setImageResource(R.drawable.sensor_type_temper);
			valueMark = "℃";
		} else if (sensorType == 51) {
			picView.setImageResource(R.drawable.sensor_type_huminity107);
			valueMark = "%";
		}
		minDecBtn = (Button)findViewById(R.id.min_dec_btn);
		minAddBtn = (Button)findViewById(R.id.min_add_btn);
		minValueBtn = (Button)findViewById(R.id.min_value_btn);
		minValueBtn.setText(minValue + valueMark);
		maxValueBtn = (Button)findViewById(R.id.max_value_btn);
		maxValueBtn.setText(maxValue + valueMark);
		maxDecBtn = (Button)findViewById(R.id.max_dec_btn);
		maxAddBtn = (Button)findViewById(R.id.max_add_btn);
		minAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each press moves the value by exactly one and re-renders it with its unit. The
				// check uses the value before the step, so 99 may rise to 100, but 100 stays.
				if (limitValid(1, minValue)) {
					minValue++;
					minValueBtn.setText(minValue + valueMark);
				}
			}
		});
		maxAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (limitValid(1, maxValue)) {
					maxValue++;
					maxValueBtn.setText(maxValue + valueMark);
				}
			}
		});
		minDecBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (limitValid(0, minValue)) {
					minValue--;
					minValueBtn.setText(minValue + valueMark);
				}
			}
		});
		maxDecBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (limitValid(0, maxValue)) {
					maxValue--;
					maxValueBtn.setText(maxValue + valueMark);
				}
			}
		});
		okBtn = (Button)findViewById(R.id.sensor_setting_ok);
		// next
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SensorBean sensor = new SensorBean();
				ArrayList<SensorBean> list = m_service.tmp_SecurityBean.getSensorList();
				sensor.setObjItemId(mask);
				// Reverses the decoding from onCreate: -5 becomes 128 - (-5) = 133, which the byte
				// cast keeps as unsigned 133. From here on the fields themselves hold the encoded
				// values.
				minValue = minValue < 0 ? 128 - minValue : minValue;
				maxValue = maxValue < 0 ? 128 - maxValue : maxValue;
				sensor.setValueSmaller(true);
				sensor.setSmallerValue(new byte[] { (byte) minValue });
				sensor.setValueLarger(true);
				sensor.setLargerValue(new byte[] { (byte) maxValue });
				
				// A selected sensor replaces every list entry with the same item id. A new one is
				// appended only while fewer than three are present; otherwise it is not added.
				if (isSelected) {
					ArrayList<SensorBean> slist = m_service.tmp_SecurityBean.getSensorList();
					for (int j = 0; j < slist.size(); j++) {
						if (sensor.getObjItemId().equals(slist.get(j).getObjItemId())) {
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
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Checks whether the value may still be raised (valueType 1) or lowered (valueType 0).
	 */
	private boolean limitValid(int valueType, int value) {
		if (sensorType == 50) {
			if (valueType == 1) {
				return value < 100;
			} else if (valueType == 0) {
				return value > -100;
			}
		} else if (sensorType == 51) {
			if (valueType == 1) {
				return value < 100;
			} else if (valueType == 0) {
				return value > 0;
			}
		}
		
		return false;
	}
}
