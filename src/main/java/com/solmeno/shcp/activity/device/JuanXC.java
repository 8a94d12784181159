/*
 * Screen for a roller blind with a draggable position, drawn by a SimpleScroolBlindView that
 * replaces the default view window. The position is kept as a percentage in cmddata_int and handed
 * to the view as the fraction cmddata_int/100. From room screens a drag sends curtain-point with
 * the percentage; in scenes it records curtain-point. The up, stop and down buttons send plain
 * commands or move the view. On OK, the position read back from the view goes to sceneOkBtnThing
 * with m_cmd.
 */
package com.solmeno.shcp.activity.device;

import android.os.Bundle;
import android.view.View;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.listener.OnSeekBarFinishedScroolListener;
import com.solmeno.shcp.view.OptBtnStauts;
import com.solmeno.shcp.view.SimpleScroolBlindView;
import com.lanratra.shcp.R;

public class JuanXC extends DeviceCurtain {
	// 卷帘
	// 百叶状态
	private SimpleScroolBlindView mScroolBlindView;
	
	/**
	 * Position percentage taken from the first element of m_cmd_data, 0 if there is none;
	 * curtain-up pairs with 0 and curtain-down with 100.
	 */
	private int cmddata_int=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 百叶卷帘需为其更改View
		viewWindow = new SimpleScroolBlindView(this, 0D);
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
		
		if(m_startby.startsWith("sceneDeviceEdit")){
			//空字符串或空
			if(m_cmd == null||m_cmd.equals("")){
				// 默认成全下
				m_cmd = "curtain-down";
				m_cmd_data = new int[]{100};
			}else{
				if(m_cmd.equals("curtain-up")){
					m_cmd_data = new int[1];
				} else if(m_cmd.equals("curtain-down")) {
					m_cmd_data = new int[]{100};
				}
			}
		}else if(m_startby.startsWith("sceneDeviceAdd")){
			// 添加进场景第一次默认成全下
			m_cmd = "curtain-down";
			m_cmd_data = new int[]{100};
		}
		//拿数据
		if(m_cmd_data!=null&&m_cmd_data.length>=1){
			cmddata_int=m_cmd_data[0];
		}
	}

	@Override
	protected void initView() {
		super.initView();
		mScroolBlindView = (SimpleScroolBlindView) this.viewWindow;
		// 百叶状态图
		mScroolBlindView.setInitHeight(cmddata_int/100.d);
        // 拖动结束后：房间设备发送位置命令，场景设备记录为定点命令
        mScroolBlindView.setOnFinishedScroolListener(new OnSeekBarFinishedScroolListener() {
			@Override
			public void onSeekBarFinishedScrool(double value) {
				System.out.println("--------------------SimpleScroolBlindView value = " + value);
				if(m_startby.startsWith("roomDevice")){
					// For statuses 19 to 21 no command is sent and the travel tip shows. The send
					// passes travle true, so isStatusOK checks these again and also blocks 22 and
					// 23.
					if(m_status != 19 && m_status != 20 && m_status != 21){
						sendCurtainCmd(m_devicemask, "curtain-point"
								, new int[]{(int)(100.0 * value)}, true);
					}else{
						showToast(R.string.device_travel_set);
					}
				}else if(m_startby.startsWith("sceneDeviceEdit") ||
						m_startby.startsWith("sceneDeviceAdd")){
					// Only the command is recorded; the dragged position is read from the view
					// when OK is pressed.
					m_cmd = "curtain-point";
					OptBtnStauts.setButtonStatus(m_startby, -1,m_cmd
							, upbtn, downbtn, stopbtn);
				}
			}
		});
	}
	
	@Override
	protected void updateView(DeviceBean device){
		super.updateView(device);
		//更新状态
		m_status = device.getStatus();
		
		//更新显示状态值
		m_cmd_data = device.getParalData();
		// If the pushed data is empty, the previous percentage is kept.
		if(m_cmd_data!=null&&m_cmd_data.length>=1){
			cmddata_int=m_cmd_data[0];
		}
		// The view is moved only while its updateFlag allows it.
		if(mScroolBlindView.updateFlag){
			mScroolBlindView.dx = cmddata_int/100.d;
			mScroolBlindView.mPercent = cmddata_int/100.d;
			mScroolBlindView.setInitDxLayout();
		}
	}

	@Override
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.device_current_open:
			m_cmd = "curtain-up";
			cmddata_int = 0;
			// Room screens send the command without position data; other screens move the view to
			// the end position instead.
			if(m_startby.startsWith("room")){
				sendCurtainCmd(m_devicemask, m_cmd);
			}else{
				mScroolBlindView.dx = cmddata_int/100.d;
				mScroolBlindView.mPercent = cmddata_int/100.d;
				mScroolBlindView.setInitDxLayout();
			}
			OptBtnStauts.setButtonStatus(m_startby, 17,m_cmd
					, upbtn, downbtn, stopbtn);
			break;
		case R.id.device_current_stop:
			m_cmd = "curtain-stop";
			// Stop sets 100 but does not move the view.
			cmddata_int = 100;
			if(m_startby.startsWith("room")){
				sendCurtainCmd(m_devicemask, m_cmd);
			}
			if(m_startby.startsWith("sceneDeviceAdd")){
				upbtn.setBackgroundResource(R.drawable.btn_red_selector);
				downbtn.setBackgroundResource(R.drawable.btn_red_selector);
				stopbtn.setBackgroundResource(R.drawable.btn_red_press);
			}else{
				OptBtnStauts.setButtonStatus(m_startby, 18,m_cmd
						, upbtn, downbtn, stopbtn);
			}
			break;
		case R.id.device_current_close:
			m_cmd = "curtain-down";
			cmddata_int = 100;
			if(m_startby.startsWith("room")){
				sendCurtainCmd(m_devicemask, m_cmd);
			}else{
				mScroolBlindView.dx = cmddata_int/100.d;
				mScroolBlindView.mPercent = cmddata_int/100.d;
				mScroolBlindView.setInitDxLayout();
			}
			OptBtnStauts.setButtonStatus(m_startby, 16,m_cmd
					, upbtn, downbtn, stopbtn);
			break;
		case R.id.device_btn_ok:
			// A height fraction of 0.75 saves 75.
			int percent = (int)(mScroolBlindView.getImageViewHeight()*100.0);
			sceneOkBtnThing(m_startby, m_devicemask, m_cmd, new int[]{percent});
			// 继续交给父类处理
		default:
			super.onclick(v);
			break;
		}
	}
	
}
