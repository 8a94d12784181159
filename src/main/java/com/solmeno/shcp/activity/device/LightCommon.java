/*
 * Runs the on/off screen for a plain light, whose one icon doubles as the toggle. In room mode a
 * tap sends "light-on" or "light-off" at once and flips the locally tracked m_status. In scene
 * mode a tap only flips m_cmd, which the OK or header edit button later passes to sceneOkBtnThing
 * with no data. LightDay extends this class and overrides most of these methods.
 */
package com.solmeno.shcp.activity.device;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solmeno.shcp.activity.DeviceActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.lanratra.shcp.R;

public class LightCommon extends DeviceActivity {
	private final String tag="LightCommon";
	static final String DEFAULT_CMD = "light-off";
	ImageButton btn_lights = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// LightDay sets Rid before calling this onCreate, so the zero check keeps its layout
		// instead of common_light.
		if (Rid == 0)Rid = R.layout.common_light;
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
	public void initData() {
		super.initData();
		// initData guarantees a non-null m_cmd for both scene entry points, which the m_cmd.equals
		// calls in initView and onclick rely on.
		if (m_startby.startsWith("scene")) {
			m_scene = m_service.myTempCreateScenenew;
			if (m_startby.startsWith("sceneDeviceAdd")) {
				m_cmd = DEFAULT_CMD;
			} else if (m_startby.startsWith("sceneDeviceEdit")) {
				if (m_cmd == null) {
					m_cmd = DEFAULT_CMD;
				}
			}
		}
	}
	@Override
	public void initView() {
		super.initView();
		initHead.initHead(LightCommon.this, 72);
		if (m_startby.startsWith("sceneDeviceAdd")
				|| m_startby.startsWith("sceneDeviceEdit")) {
			// Clicks on the header edit button are forwarded into onclick, so they are handled by
			// the same switch as the other buttons.
			initHead.getEditBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onclick(v);
				}
			});
		}

		initHead.getTitle().setText(title);
		btn_ok = (Button) findViewById(R.id.device_btn_ok);
		device_status_tip = (TextView) findViewById(R.id.device_status_tip);
		device_status = (TextView) findViewById(R.id.device_status);
		btn_lights = (ImageButton) findViewById(R.id.ib_lights_icon);
		// The check here is "room", which is broader than the "roomDevice" check used in onclick.
		if (m_startby.startsWith("room")) {
			device_status_tip.setVisibility(View.VISIBLE);
			device_status.setVisibility(View.VISIBLE);
			btn_ok.setVisibility(View.GONE);
			// In this branch only status 1 shows the lit icon; statuses 0, 2 and 3 all show the
			// unlit one.
			if (m_status == 1) {//开
				btn_lights.setBackgroundResource(R.drawable.light10_468_521);
				device_status.setText(R.string.device_status_open);
			} else if (m_status == 0) {//关
				device_status.setText(R.string.device_status_close);
				btn_lights.setBackgroundResource(R.drawable.light_off_331_451);
			} else if (m_status == 2) {//故障
				device_status.setText(R.string.device_status_broke);
				btn_lights.setBackgroundResource(R.drawable.light_off_331_451);
			} else if (m_status == 3) {
				device_status.setText(R.string.device_status_devbroke);
				btn_lights.setBackgroundResource(R.drawable.light_off_331_451);
			}
		} else {
			btn_ok.setVisibility(View.VISIBLE);
			device_status_tip.setVisibility(View.INVISIBLE);
			device_status.setVisibility(View.INVISIBLE);
			if (m_startby.startsWith("sceneDeviceEdit")) {
				// For an edited scene step, any command other than "light-off" shows the lit icon.
				if (m_cmd.equals("light-off")) {
					btn_lights.setBackgroundResource(R.drawable.light_off_331_451);
				} else{
					btn_lights.setBackgroundResource(R.drawable.light10_468_521);
				}
			} else {
				btn_lights.setBackgroundResource(R.drawable.light_off_331_451);
			}
		}
		// Both status views end up hidden whichever branch ran above.
		device_status_tip.setVisibility(View.GONE);
		device_status.setVisibility(View.GONE);
	}
	@Override
	public void updateView(DeviceBean device) {
		super.updateView(device);
			Log.w(tag,"updateView！====Status:"+device.getStatus());
			initHead.getTitle().setText(title);
			// Only the title and m_status are refreshed here, and the icon is not redrawn. The
			// next tap still toggles from the new status.
			m_status = device.getStatus();
	}
	@Override
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.ib_lights_icon:
			if (m_startby.startsWith("roomDevice")) {
				// Only status 0 turns the light on. Any other status, including 2 or 3, is treated
				// as on and sends "light-off".
				if (m_status == 0) {
					m_cmd = "light-on";
					btn_lights.setBackgroundResource(R.drawable.light10_468_521);
					m_service.dev_oper_exe(m_devicemask, "light-on");
					m_status = 1;
				} else {
					m_status = 0;
					m_cmd = "light-off";
					btn_lights.setBackgroundResource(R.drawable.light_off_331_451);
					m_service.dev_oper_exe(m_devicemask, "light-off");
				}
			} else {
				// In scene mode a tap only flips the pending command and icon. Nothing is sent
				// until OK or the edit button.
				if (m_cmd.equals("light-on")) {
					m_cmd = "light-off";
					btn_lights.setBackgroundResource(R.drawable.light_off_331_451);
				} else {
					m_cmd = "light-on";
					btn_lights.setBackgroundResource(R.drawable.light10_468_521);
				}
			}
			break;
		case R.id.editbtn:
			if (m_startby.startsWith("sceneDeviceAdd")
					|| m_startby.startsWith("sceneDeviceEdit")) {
				sceneOkBtnThing(m_startby, m_devicemask, m_cmd, null);
			}
			break;
		case R.id.device_btn_ok:
			sceneOkBtnThing(m_startby, m_devicemask, m_cmd, null);
			break;
		default:
			super.onclick(v);
			break;
		}
	}
}
