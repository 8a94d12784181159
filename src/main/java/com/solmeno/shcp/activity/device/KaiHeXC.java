/*
 * Shows and sets a curtain's opening as a number from 0 to 100, drawn by a KaiheBlindView.
 * initData picks a default command for scene editing and stores the first data value in
 * cmddata_int. initView draws that value and turns each finished drag into a curtain-point
 * command. updateView redraws from device data unless a drag is in progress. In scene modes the
 * buttons and drags only record m_cmd and move the drawing, and the OK button saves the command
 * with cmddata_int.
 */
package com.solmeno.shcp.activity.device;

import android.os.Bundle;
import android.view.View;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.listener.OnSeekBarFinishedScroolListener;
import com.solmeno.shcp.view.OptBtnStauts;
import com.lanratra.shcp.R;

public class KaiHeXC extends DeviceCurtain {

	KaiheBlindView mView;
	private int cmddata_int;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view is created with a fraction of 0 and assigned before super.onCreate runs, so
		// viewWindow is already set during the parent's onCreate.
		viewWindow = new KaiheBlindView(this, 0);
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
	protected void initData() {
		super.initData();
		
		// When editing a scene, curtain-up gets data {0} and curtain-down gets {100}, and any
		// other command keeps its data. A null or empty command falls back to curtain-down at 100,
		// which is also the default when adding a scene device.
		if (m_startby.startsWith("sceneDeviceEdit")) {
			if (m_cmd == null || m_cmd.equals("")) {
				m_cmd = "curtain-down";
				m_cmd_data = new int[] { 100 };
			} else {

				if (m_cmd.equals("curtain-up")) {
					m_cmd_data = new int[1];
				} else if (m_cmd.equals("curtain-down")) {
					m_cmd_data = new int[] { 100 };
				}
			}
			
		} else if (m_startby.startsWith("sceneDeviceAdd")) {

			m_cmd = "curtain-down";
			m_cmd_data = new int[] { 100 };
		}

		// Only the first value is cached. With null or empty data, cmddata_int keeps its previous
		// value.
		if (m_cmd_data != null && m_cmd_data.length >= 1)
			cmddata_int = m_cmd_data[0];

	}

	@Override
	protected void initView() {
		super.initView();

		mView = ((KaiheBlindView) viewWindow);
		resetView(cmddata_int);
		mView.setOnTouch();

		mView.setOnScroolFinishedListener(new OnSeekBarFinishedScroolListener() {

			// The fraction becomes a whole percent by truncation, so 0.375 gives 37.
			@Override
			public void onSeekBarFinishedScrool(double value) {
				m_cmd = "curtain-point";
				cmddata_int = (int) (value * 100);

				// Outside scenes the point command is sent unless m_status is 19, 20 or 21, which
				// shows device_travel_set instead. In scenes the command is only recorded, and the
				// buttons are set with status -1.
				if (!m_startby.startsWith("scene")) {
					if(m_status != 19 && m_status != 20 && m_status != 21)
						sendCurtainCmd(m_devicemask, m_cmd, new int[] { cmddata_int }, true);
					else
						showToast(R.string.device_travel_set);
				} else {
					OptBtnStauts.setButtonStatus(m_startby, -1, m_cmd, upbtn, downbtn, stopbtn);
				}

			}
		});

	}

	@Override
	protected void updateView(DeviceBean device) {
		super.updateView(device);
		m_cmd_data = device.getParalData();
		if (m_cmd_data != null && m_cmd_data.length >= 1)
			cmddata_int = m_cmd_data[0];

		// canUpdate is false while the user is dragging, so device reports do not move the panels
		// under the finger.
		if (mView.canUpdate) {
			resetView(cmddata_int);
		}
	}

	@Override
	public void onclick(View v) {

		switch (v.getId()) {
		case R.id.device_btn_ok:

			sceneOkBtnThing(m_startby, m_devicemask, m_cmd,
					new int[] { cmddata_int });

			break;
		case R.id.device_current_open:
			m_cmd = "curtain-up";

			// In scene modes open and close only move the drawing, to 0 and 100, the same values
			// initData pairs with these commands.
			if (!m_startby.startsWith("scene")) {
				
				sendCurtainCmd(m_devicemask, m_cmd);
			} else {
				resetView(0);
			}

			OptBtnStauts.setButtonStatus(m_startby,
					17, m_cmd, upbtn,
					downbtn, stopbtn);

			break;
		case R.id.device_current_close:
			m_cmd = "curtain-down";

			if (!m_startby.startsWith("scene")) {
				sendCurtainCmd(m_devicemask, m_cmd);
			} else {
				resetView(100);
			}

			OptBtnStauts.setButtonStatus(m_startby,
					16, m_cmd, upbtn,
					downbtn, stopbtn);

			break;

		case R.id.device_current_stop:
			m_cmd = "curtain-stop";

			if (!m_startby.startsWith("scene")) {
				sendCurtainCmd(m_devicemask, m_cmd);
			}
			// When adding a scene device the stop button is painted directly rather than through
			// OptBtnStauts.
			if (m_startby.startsWith("sceneDeviceAdd")) {
				upbtn.setBackgroundResource(R.drawable.btn_red_selector);
				downbtn.setBackgroundResource(R.drawable.btn_red_selector);
				stopbtn.setBackgroundResource(R.drawable.btn_red_press);
				
				
			} else {
				OptBtnStauts.setButtonStatus(m_startby,
						18, m_cmd, upbtn,
						downbtn, stopbtn);
			}

			break;
		default:
			super.onclick(v);
			break;
		}

	}

	/**
	 * A percent becomes the view's fraction, so 37 gives 0.37. For values outside 0 to 100,
	 * setInitDx rejects the fraction, so mPercent changes but the panels stay where they were.
	 */
	private void resetView(int cmddata) {
		mView.mPercent = cmddata / 100.0;
		
		mView.setInitDx(mView.mPercent);
		mView.setInitDxLayout();
	}
}
