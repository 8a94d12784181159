/*
 * Shows one tappable image for a curtain with two states. isDown is set from the start tag and
 * command or status, and picks the first image. Each tap sets m_cmd to the opposite command, swaps
 * the image and flips isDown. When opened from a room device, the tap also sends the command at
 * once. updateBodyView puts the state back in line with the reported m_status while canUpdate is
 * set.
 */
package com.solmeno.shcp.activity.device.curtain;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanratra.shcp.R;

public class CurtainWindowNormalActivity extends CurtainActivity {

	private boolean isDown = true;// 窗帘状态的标记，默认当前状态  true- 开启状态  false- 关闭状态

	private ImageView windowIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		bodyView = getLayoutInflater().inflate(R.layout.curtain_window_normal_view, null);
		mActivity = this;
		// bodyView and mActivity are assigned before super.onCreate, so the parent sees this
		// layout and activity. isDown must be set before initBodyView reads it.
		super.onCreate(savedInstanceState);
		getValueFromIntent();
		initAllViews();
	}

	@Override
	protected void getValueFromIntent() {
		super.getValueFromIntent();
		// For sceneDeviceEdit, only "curtain-up" gives false. Any other scene tag keeps the field
		// default, true.
		if (m_startby.startsWith("scene")) {//场景来访

			if (m_startby.startsWith("sceneDeviceAdd")) {

				isDown = true;
			} else if (m_startby.startsWith("sceneDeviceEdit")) {
				if (m_cmd.equals("curtain-up")) {
					isDown = false;// 加载当前的状态
				} else {
					isDown = true;// 加载当前的状态
				}
			}
		} else {
			if (m_status == 20) {
				isDown = false;// 加载当前的状态
			} else {
				isDown = true;// 加载当前的状态
			}
		}
	}

	@Override
	protected void initBodyView() {
		super.initBodyView();

		windowIv = (ImageView) findViewById(R.id.iv_curtain_window);
		windowIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The state before the flip decides the command: true sends "curtain-up" and shows
				// _tc1, then isDown becomes false.
				if (isDown) {
					m_cmd = "curtain-up";
					windowIv.setBackgroundResource(R.drawable._tc1_392_467);
				} else {
					m_cmd = "curtain-down";
					windowIv.setBackgroundResource(R.drawable._tc11_392_467);
				}
				isDown = !isDown;
				if (m_startby.startsWith("roomDevice")) {//房间设备控制
					sendCurtainCmd(macAddr, m_cmd, null);
				} else if (m_startby.startsWith("scene")) {
					
				}
			}
		});

		// Same mapping the tap leaves behind: true shows _tc11, false shows _tc1.
		if (isDown) {
			windowIv.setBackgroundResource(R.drawable._tc11_392_467);
		} else {
			windowIv.setBackgroundResource(R.drawable._tc1_392_467);
		}
	}

	@Override
	protected void updateBodyView() {
		super.updateBodyView();

		if (canUpdate) {
			// Statuses 20 and 17 map to up/false, and 19 and 16 map to down/true. Any other value
			// leaves the command, flag and image as they were.
			if (m_status == 20 || m_status == 17) {
				m_cmd = "curtain-up";
				isDown = false;
				windowIv.setBackgroundResource(R.drawable._tc1_392_467);
			} else if (m_status == 19 || m_status == 16) {
				m_cmd = "curtain-down";
				isDown = true;
				windowIv.setBackgroundResource(R.drawable._tc11_392_467);
			}
		}
	}
}
