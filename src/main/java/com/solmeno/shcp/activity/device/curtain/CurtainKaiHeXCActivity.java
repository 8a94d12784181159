/*
 * Shows a two-panel curtain that is dragged sideways to set an open percentage from 0 to 100,
 * moving the left and right images as mirror images of each other. getValueFromIntent picks and
 * clamps the starting percent, and the pre-draw listener measures the travel once and places both
 * panels. One shared touch listener handles drags on either panel and moves a percent bubble
 * alongside. On release the percent is sent as curtain-point for a room device or stored as the
 * scene command. canUpdate stays false during a drag, so updateBodyView does not move the panels
 * under the finger.
 */
package com.solmeno.shcp.activity.device.curtain;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lanratra.shcp.R;

public class CurtainKaiHeXCActivity extends CurtainActivity {

	private ImageView imageLeft;
	private ImageView imageRight;
	private int totalDistance; // 可移动的总距离
	private int currentX; // 上次触摸点的横坐标
	private int percent = 100; // 当前窗帘行走的百分比
	/**
	 * Set after the first pre-draw, so totalDistance is measured and the panels are placed only
	 * once.
	 */
	private boolean hasMeasured = false;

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
		// Scene editing turns the stored command into a percent: curtain-up gives {0},
		// curtain-down gives {100}, and other commands keep their data or default to {100}. With
		// no command at all, editing starts at curtain-down and 100.
		if(m_startby.startsWith("sceneDeviceEdit")){
			if(m_cmd != null && !m_cmd.equals("")){
				if(m_cmd.equals("curtain-up")){
					m_cmd_data = new int[1];
				}else if(m_cmd.equals("curtain-down")){
					m_cmd_data = new int[]{100};
				}else if(m_cmd_data == null){//preset,point
					m_cmd_data = new int[]{100};
				}
			}else{
				m_cmd = "curtain-down";
			    m_cmd_data = new int[]{100};
			}
		}else if(m_startby.startsWith("sceneDeviceAdd")){
			m_cmd = "curtain-down";
			m_cmd_data = new int[]{100};
		}

		percent = m_cmd_data[0];
		// The starting percent is clamped, so a stored 120 becomes 100 and -5 becomes 0.
		if(percent > 100){
			percent = 100;
		}else if(percent < 0){
			percent = 0;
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
		popup = BitmapFactory.decodeResource(this.getResources(),
		        R.drawable.percent_1_77_130);
		extralView = getLayoutInflater().inflate(
				R.layout.device_panel_venetian_blind_popup, null);
		extralWindow = new PopupWindow(extralView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mTvPercent = (Button) extralView.findViewById(R.id.btn_curtain_percent);
		imageLeft = (ImageView) findViewById(R.id.blind_left);
		imageRight = (ImageView) findViewById(R.id.blind_right);
		// Both panels share one listener, which tells them apart by view id.
		imageLeft.setOnTouchListener(touchListener);
		imageRight.setOnTouchListener(touchListener);

		// 在首次绘制前的回调中记录可移动的总距离，并按百分比定位左右图
		bodyView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (!hasMeasured) {
							totalDistance = imageLeft.getRight() - 10;
							// The left panel is scrolled by the closed share of the travel and the
							// right panel by its negative: totalDistance 300 at 60 percent gives
							// 120 and -120.
							imageLeft.scrollTo(totalDistance * (100 - percent) / 100, 0);
							imageRight.scrollTo(totalDistance * (percent - 100) / 100, 0);
						}
						hasMeasured = true;
						return true;
					}
				});
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		// location is filled on ACTION_DOWN and reused by each ACTION_MOVE of the same gesture to
		// place the bubble.
		int[] location =new int[2];
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int leftOrRight = v.getId();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				canUpdate = false;
				currentX = (int) event.getRawX();
				imageLeft.getLocationInWindow(location);
				// The bubble's x is the left panel's window x, plus the open share of the travel,
				// plus a ninth of the travel, less half the bitmap width. For example, x 0,
				// totalDistance 270, percent 50 and width 60 give 0+135+30-30 = 135. Its y raises
				// it by half the bitmap height plus 10 from the vertical center.
				extralWindow.showAtLocation(imageLeft, Gravity.LEFT | Gravity.CENTER_VERTICAL, location[0] + totalDistance * percent / 100
		             + totalDistance / 9 - popup.getWidth() / 2, - popup.getHeight() / 2 - 10);
				mTvPercent.setText(new StringBuilder().append(percent).append("%").toString());
				break;
			case MotionEvent.ACTION_MOVE:
				int nowX = (int) event.getRawX();
				int movedDistance = nowX - currentX; // 移动的距离
				// The right panel's drag is negated so its motion is mirrored: moving it left
				// raises the percent, just as moving the left panel right does.
				if (leftOrRight == R.id.blind_right)	movedDistance = -movedDistance; // 右按钮时
				if (!((movedDistance > 0 && percent >= 100) ||
						(movedDistance < 0 && percent <= 0))) {	// 判断是否可移动，此处只需判断百分比即可
					// The division is on ints: with totalDistance 300, a 6 px drag gives 2 and a 2
					// px drag gives 0. In the second case currentX is kept, so small moves add up.
					float movedPercent = movedDistance * 100 / totalDistance;
					if (movedPercent >= 1.0F || movedPercent <= -1.0F) {
						percent += movedPercent; // 改变百分比
						currentX = nowX; // 改变起始位置坐标，为下次移动做准备

	                    if (percent < 0) percent = 0;
	                    else if (percent > 100) percent = 100;
						imageLeft.scrollTo(totalDistance * (100 - percent) / 100, 0); // 移动左图
						imageRight.scrollTo(totalDistance * (percent - 100) / 100, 0); // 移动右图
						// 移动气泡
						extralWindow.update(location[0] + totalDistance * percent / 100
								+ totalDistance / 9 - popup.getWidth() / 2, - popup.getHeight() / 2 - 10, -1, -1, true); // 移动气泡
	                    mTvPercent.setText(new StringBuilder().append(percent).append("%").toString()); // 改变气泡文字
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				canUpdate = true;
				extralWindow.dismiss();
				// For a room device, statuses 19, 20 and 21 show a toast and restore the last
				// reported position. Any other status sends the dragged percent as curtain-point.
				if (m_startby.startsWith("roomDevice")) {
					if(m_status == 19 ||
							m_status == 20 ||
							m_status == 21) {
						showToast(R.string.device_travel_set);
						updateBodyView(); //弹出提示并还原。
					} else {
						sendCurtainCmd(macAddr, "curtain-point", new int[]{percent}, true);
					}
				} else if (m_startby.startsWith("scene")) {
					if (m_status == 19 || m_status == 20
							|| m_status == 21)
						showToast(R.string.device_travel_set);
					m_cmd = "curtain-point";
					m_cmd_data = new int[]{percent}; //不用sendCurtainCmd一切状态都变成point，后面设置
				}
				break;
			// A cancelled gesture sends nothing and restores both panels from m_cmd_data.
			case MotionEvent.ACTION_CANCEL:
				canUpdate = true;
				extralWindow.dismiss();
				updateBodyView();
				break;
			default:
				break;
			}
			return true;
		}
	};

	@Override
	protected void updateBodyView() {
		super.updateBodyView(); // 此方法时 super 执行Activity 中的 updateBodyView 方法
		// 注意：此方法中的其他设备的 Title 、底部菜单等都已更新，如无需求，具体的事件在下面实现即可
		// 根据要显示设备的项目内容进行具体的 UI 事件编程
		if(m_cmd_data != null && m_cmd_data.length == 1) {
			if (canUpdate) {
				percent = m_cmd_data[0];
				if(percent > 100){
					percent = 100;
				}else if(percent < 0){
					percent = 0;
				}
				imageLeft.scrollTo(totalDistance * (100 - percent) / 100, 0);
                imageRight.scrollTo(totalDistance * (percent - 100) / 100, 0);
			}
		} else {
			showToast(R.string.device_data_error);
			Log.v("fanfan","设备数据异常");
			mShActivityManager.popActivity(mActivity);
		}

	}
}
