/*
 * Shows one outlet and switches it on or off, in one of two modes picked by the "startby" extra.
 * In scene mode, where startby starts with "scene", a tap only toggles the command string held in
 * m_cmd, and the OK button hands it to sceneOkBtnThing. In room mode, where startby starts with
 * "room", a tap sends the command to the device at once through dev_oper_exe. The activity's
 * handler is registered with ShService in onResume and removed in onPause, so service messages
 * reach it only while it is in the foreground.
 */
package com.solmeno.shcp.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

public class DeviceOutlet extends BroadActivity {
	ImageButton btn_close = null;
	TextView title_name = null;
	TextView device_status = null;

	ImageButton btn_lights = null;
	Button btn_ok = null;

	String m_scenemask;
	String m_devicemask;
	String m_cmd;
	String title;
	String m_startby = null;
	int m_status;
	ShService m_service;
	ScenceBean m_scene = null;
	/**
	 * Off command; also the value the scene toggle compares against to decide which state is
	 * shown.
	 */
	static final String DEFAULT_CMD = "outlet-off";

	public boolean threadon = true;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_service.set_activity_handler(mhandler);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		resId = R.layout.outlet;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(resId);
		super.onCreate(savedInstanceState);

		if (m_service == null)
			m_service = ((ShApplication) getApplication()).getShService();

		Intent i = getIntent();
		Bundle b = i.getExtras();
		title = b.getString("title");
		m_startby = b.getString("startby");

		m_devicemask = b.getString("Devicemask");
		// Device status code: initView treats 2 as on and any other value as off.
		m_status = b.getInt("status");
		m_cmd = b.getString("cmd");

		m_scene = m_service.myTempCreateScenenew;
		// Adding a device to a scene always starts from off. Editing keeps the passed command
		// unless it is null or empty.
		if (m_startby.startsWith("sceneDeviceAdd")) {
			m_cmd = DEFAULT_CMD;
		} else if (m_startby.startsWith("sceneDeviceEdit")) {
			if (m_cmd == null || m_cmd.equals("")) {
				m_cmd = DEFAULT_CMD;
			}
		}

		initView();
	}

	public void initView() {
		btn_close = (ImageButton) findViewById(R.id.btn_close);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(title);
		btn_lights = (ImageButton) findViewById(R.id.ib_lights_icon);
		btn_ok = (Button) findViewById(R.id.device_light_ok);
		device_status = (TextView) findViewById(R.id.device_status);
		// Scene mode shows the OK button and hides the live status text, since no real device
		// state applies there.
		if (m_startby.startsWith("scene")) {
			btn_ok.setVisibility(View.VISIBLE);
			device_status.setVisibility(View.GONE);
		}

		if (m_startby.startsWith("sceneDevice")) {
			// Any command other than the off command shows the on icon.
			if (m_cmd.equals(DEFAULT_CMD)) {
				btn_lights.setBackgroundResource(R.drawable.outlet_off);
			} else {
				btn_lights.setBackgroundResource(R.drawable.outlet_on);
			}
		} else {
			// 房间设备
			if (2 == m_status) {
				device_status.setText(R.string.outlet_status_open);
				btn_lights.setBackgroundResource(R.drawable.outlet_on);
			} else {
				device_status.setText(R.string.outlet_status_close);
				btn_lights.setBackgroundResource(R.drawable.outlet_off);
			}
		}
	}

	// Handler 消息传递
	Handler mhandler = new MsgUpdateHandler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleSysStatus(mActivity, msg);

			// Live updates apply only when opened from a room; scene screens ignore them.
			if (!m_startby.startsWith("roomDevice")) {
				Log.w("fanfan", "不在房间中，不更新设备DeviceCommonLight状态" + msg.what);
				return;
			}

			// Message 8195 carries a DeviceBean with new state. Only a matching mask, compared
			// ignoring case, updates the view, and here status 3 means off while every other value
			// shows on.
			if (msg.what == 8195) {
				DeviceBean dd = (DeviceBean) msg.obj;
				if (!m_devicemask.equalsIgnoreCase(dd.getObjItemId())) {
					Log.w("fanfan", "非本设备，不提示");
					return;
				}
				Log.w("test2", "设备状态更新mhandler ");
				m_status = dd.getStatus();
				if (m_status == 3) {
					btn_lights.setBackgroundResource(R.drawable.outlet_off);
					device_status.setText(R.string.outlet_status_close);
				} else {
					btn_lights.setBackgroundResource(R.drawable.outlet_on);
					device_status.setText(R.string.outlet_status_open);
				}
			}
			else if (msg.what == 8194) {
				DeviceBean dd = (DeviceBean) msg.obj;
				if (!m_devicemask.equalsIgnoreCase(dd.getObjItemId())) {
					Log.w("fanfan", "非删除本设备，不提示");
					return;
				}
				Toast.makeText(DeviceOutlet.this, R.string.device_outline, Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		}
	};

	/**
	 * Dispatches taps by view id for the icon, the OK button and the close button.
	 */
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.ib_lights_icon:
			if (m_startby.startsWith("scene")) {
				if (m_cmd.equals(DEFAULT_CMD)) {
					m_cmd = "outlet-on";
					btn_lights.setBackgroundResource(R.drawable.outlet_on);
				} else {
					m_cmd = DEFAULT_CMD;
					btn_lights.setBackgroundResource(R.drawable.outlet_off);
				}
			} else if (m_startby.startsWith("room")) {
				String cmd;
				// The room toggle updates m_status and the icon before sending, so the view shows
				// the new state without waiting for a status message.
				if (m_status == 2) {
					cmd = DEFAULT_CMD;
					m_status = 3;
					btn_lights.setBackgroundResource(R.drawable.outlet_off);
				} else {
					cmd = "outlet-on";
					m_status = 2;
					btn_lights.setBackgroundResource(R.drawable.outlet_on);
				}
				m_service.dev_oper_exe(m_devicemask, cmd);
			}
			
			break;
		case R.id.device_light_ok:
			// Passes startby, mask and the current scene command, with null as the last argument.
			sceneOkBtnThing(m_startby, m_devicemask, m_cmd, null);
			break;
		case R.id.btn_close:
			this.finish();
			break;
		default:
			break;
		}
	}
}
