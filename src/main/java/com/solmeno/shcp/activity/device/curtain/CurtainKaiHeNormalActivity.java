/*
 * Shows a two-panel open/close curtain with no position control: the left and right panel images
 * are visible for curtain-down and hidden for curtain-up. getValueFromIntent sets the starting
 * visibility from the scene command or, for a room device, from m_status. The click handlers send
 * the command for a room device, or in scene mode only update the up/down/stop button state.
 * updateBodyView follows later status reports while canUpdate is true.
 */
package com.solmeno.shcp.activity.device.curtain;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solmeno.shcp.view.OptBtnStauts;
import com.lanratra.shcp.R;

public class CurtainKaiHeNormalActivity extends CurtainActivity {
	private ImageView imageLeft;
	private ImageView imageRight;
	private LinearLayout bgLayout;
	private boolean isShow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		bodyView = getLayoutInflater().inflate(
				R.layout.curtain_kaihe_normal_view, null);
		mActivity = this; // TAG 每个功能的 Activity 都需定义此赋值
		super.onCreate(savedInstanceState); // 此方法时 super 执行 function 中的 onCreate 方法
		getValueFromIntent(); // 获取从上个 Activity 传递过来的值
		initAllViews(); // 初始化 View，body 中具体的事件
	}

	@Override
	protected void getValueFromIntent() {
		super.getValueFromIntent(); // 获取从上个 Activity 传递过来的值
		// A scene start that is neither sceneDeviceAdd nor sceneDeviceEdit keeps the default
		// isShow of true.
		if(m_startby.startsWith("scene")){
			if(m_startby.startsWith("sceneDeviceAdd")){
				isShow = true;
			}else if(m_startby.startsWith("sceneDeviceEdit")){
				if(m_cmd.equals("curtain-up")){
					isShow = false; //隐藏
				}else{
					isShow = true; //显示
				}
			}
		}else{
			// For a room device, status 20 hides the panels and any other status shows them.
			if(m_status == 20){
				isShow = false; //隐藏
			}else{
				isShow = true; //显示
			}
		}

	}

	/**
	 * 初始化 Body 部分
	 */
	@Override
	protected void initBodyView() {
		super.initBodyView(); // 此方法时 super 执行Activity 中的 initBodyView 方法
		// 注意：此方法中的其他设备的 Title 、底部菜单等都已初始化，如无需求，具体的事件在下面实现即可
		// 根据要显示设备的项目内容进行具体的 UI 事件编程
		bgLayout = (LinearLayout) findViewById(R.id.blind_bg);
		// Tapping the background sends or records curtain-down and shows both panels.
		bgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_cmd = "curtain-down";
				if(m_startby.startsWith("roomDevice")){
					sendCurtainCmd(macAddr, m_cmd, null);
				}else if(m_startby.startsWith("scene")){
					// In scene mode the command is not sent; only the up, down and stop buttons
					// are set to match it.
					OptBtnStauts.setButtonStatus(m_startby, -1, m_cmd, upbtn, downbtn, stopbtn); //修改上下停按钮状态
				}
				isShow = false;
				imageLeft.setVisibility(View.VISIBLE);
				imageRight.setVisibility(View.VISIBLE);
			}
		});

		imageLeft = (ImageView) findViewById(R.id.blind_left);
		// Tapping either panel sends or records curtain-up and hides both panels; the right
		// panel's listener below does the same.
		imageLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_cmd = "curtain-up";
				if(m_startby.startsWith("roomDevice")){
					sendCurtainCmd(macAddr, m_cmd, null);
				}else if(m_startby.startsWith("scene")){
					OptBtnStauts.setButtonStatus(m_startby, -1, m_cmd, upbtn, downbtn, stopbtn);
				}
				isShow = false; // 隐藏
				imageLeft.setVisibility(View.INVISIBLE);
				imageRight.setVisibility(View.INVISIBLE);
			}
		});

		imageRight = (ImageView) findViewById(R.id.blind_right);
		imageRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_cmd = "curtain-up";
				if(m_startby.startsWith("roomDevice")){
					sendCurtainCmd(macAddr, m_cmd, null);
				}else if(m_startby.startsWith("scene")){
					OptBtnStauts.setButtonStatus(m_startby, -1, m_cmd, upbtn, downbtn, stopbtn);
				}
				isShow = false; // 隐藏
				imageLeft.setVisibility(View.INVISIBLE);
				imageRight.setVisibility(View.INVISIBLE);
			}
		});

		// Applies the visibility chosen by getValueFromIntent before any status update arrives.
		if (isShow) {
			imageLeft.setVisibility(View.VISIBLE);
			imageRight.setVisibility(View.VISIBLE);
		} else {
			imageLeft.setVisibility(View.INVISIBLE);
			imageRight.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void updateBodyView() {
		super.updateBodyView(); // 此方法时 super 执行Activity 中的 updateBodyView 方法
		// 注意：此方法中的其他设备的 Title 、底部菜单等都已更新，如无需求，具体的事件在下面实现即可
		// 根据要显示设备的项目内容进行具体的 UI 事件编程
		if (canUpdate) {
			// Statuses 20 and 17 map to curtain-up with the panels hidden, and 19 and 16 map to
			// curtain-down with the panels shown. Any other status leaves the view unchanged.
			if (m_status == 20
					|| m_status == 17) {
				m_cmd = "curtain-up";
				isShow = false;
				imageLeft.setVisibility(View.INVISIBLE);
				imageRight.setVisibility(View.INVISIBLE);
			}else if(m_status == 19||
					m_status == 16){
				m_cmd ="curtain-down";
				isShow = true;
				imageLeft.setVisibility(View.VISIBLE);
				imageRight.setVisibility(View.VISIBLE);
			}
		}
	}
}
