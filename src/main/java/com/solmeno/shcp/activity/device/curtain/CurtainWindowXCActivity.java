/*
 * Sets a curtain position from 0 to 100 percent, either by dragging across the window image or by
 * moving a SeekBar. While either is held, a popup shows the percent above the thumb position.
 * canUpdate is kept false so that updateBodyView does not overwrite the value. On release, a scene
 * start stores "curtain-point" with the percent in m_cmd and m_cmd_data; any other start sends it
 * to macAddr. setLight chooses the window image from winAngle scaled by the percent, and
 * updateBodyView takes winAngle from a second data element when one is present.
 */
package com.solmeno.shcp.activity.device.curtain;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.lanratra.shcp.R;

public class CurtainWindowXCActivity extends CurtainActivity {

	private ImageView windowIv;
	private SeekBar mSeekBar;
	private int percent = 100;// 百分比

	public CurtainWindowXCActivity() {
		// Reassigns the same values the field initializers already give.
		winAngle = defaultAngle;
		hasMeasured = false;
		location = new int[2];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		bodyView = getLayoutInflater().inflate(R.layout.curtain_window_xc_view, null);
		mActivity = this;
		super.onCreate(savedInstanceState);
		getValueFromIntent();
		initAllViews();
	}

	@Override
	protected void getValueFromIntent() {
		super.getValueFromIntent();
		// In sceneDeviceEdit, a null or empty command becomes "curtain-down" with [100], and
		// "curtain-up" gets [0] from the zero-filled array. Another command keeps its data, or
		// gets [100] if it has none.
		if (m_startby.startsWith("sceneDeviceEdit")) {
			if (m_cmd == null || m_cmd.equals("")) {
				m_cmd = "curtain-down";
				m_cmd_data = new int[] { 100 };
			} else {
				if (m_cmd.equals("curtain-up")) {// 完全打开
					m_cmd_data = new int[1];
				} else if (m_cmd.equals("curtain-down")) {// 完全关闭
					m_cmd_data = new int[] { 100 };
				} else {
					if (m_cmd_data == null) {// 没有带角度信息
						m_cmd_data = new int[] { 100 };
					}
				}
			}
		} else if (m_startby.startsWith("sceneDeviceAdd")) {
			m_cmd = "curtain-down";
			m_cmd_data = new int[] { 100 };
		}

		// m_cmd_data must hold at least one element here. Both scene branches ensure it; other
		// start tags rely on the value the parent set.
		percent = m_cmd_data[0];
	}

	@Override
	protected void initBodyView() {
		super.initBodyView();
		// The bitmap is used only for its width and height, to place the popup above the bar's
		// thumb.
		popup = BitmapFactory.decodeResource(getResources(), R.drawable.ic_curtain_percent);
		extralView = getLayoutInflater().inflate(R.layout.device_panel_venetian_blind_popup, null);
		extralWindow = new PopupWindow(extralView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTvPercent = (Button) extralView.findViewById(R.id.btn_curtain_percent);

		windowIv = (ImageView) findViewById(R.id.iv_window_icon);
		setLight(percent);

		// mSeekBar is assigned further down. This listener reads it only when a touch arrives,
		// which is after initBodyView returns.
		windowIv.setOnTouchListener(new View.OnTouchListener() {

			int intWidth = 0;
			int intHeight = 0;

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				mSeekBar.getLocationInWindow(location);
				totalDistance = mSeekBar.getRight() / 2;
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					canUpdate = false;
					currentX = (int) arg1.getRawX();// 记录按下时的X坐标
					mSeekBar.getLocationInWindow(location);
					intWidth = location[0];
					intHeight = location[1] - popup.getHeight();
					extralWindow.showAtLocation(mSeekBar, Gravity.LEFT | Gravity.TOP, 0, 0);
					// The x position follows the thumb. With location[0] 20, popup width 60, thumb
					// offset 16, bar width 400 and 50 percent, the result is 20-30+16+368*50/100 =
					// 190. The y position, location[1] minus the popup height, places it just
					// above the bar.
					extralWindow.update(intWidth - popup.getWidth() / 2 + mSeekBar.getThumbOffset() + (mSeekBar.getWidth() - mSeekBar.getThumbOffset() * 2) * percent / 100, intHeight, -1, -1, true);
					mTvPercent.setText(percent + "%");
					break;

				case MotionEvent.ACTION_MOVE:
					float distanceX = arg1.getRawX() - currentX;
					// totalDistance pixels equal 100%, e.g. right edge 800 gives 400, so a 40 px
					// drag adds 10. Whole steps only: a drag under one step waits, since currentX
					// only advances when a step is taken.
					int movedPercent = (int) (distanceX * 100.0f / totalDistance);
					if (movedPercent == 0) {
						break;
					}
					percent += movedPercent;
					// Clamps the sum to 0..100. A drag that carries percent to 107 stores 100, and
					// one that carries it to -3 stores 0.
					if (percent > 99) {
						percent = 100;
					} else if (percent < 1) {
						percent = 0;
					}
					currentX = (int) arg1.getRawX();
					// The progress change calls onProgressChanged, which also stores percent and
					// redraws the window image.
					mSeekBar.setProgress(percent);
					// 在过程中显示提示框
					if (extralWindow.isShowing()) {
						extralWindow.update(intWidth - popup.getWidth() / 2 + mSeekBar.getThumbOffset() + (mSeekBar.getWidth() - mSeekBar.getThumbOffset() * 2) * percent / 100, intHeight, -1, -1, true);
						mTvPercent.setText(percent + "%");
					}
					break;

				case MotionEvent.ACTION_UP:
					canUpdate = true;
					extralWindow.dismiss();
					if (m_startby.startsWith("scene")) {
						// With status 19, 20 or 21 a toast is shown, but the point is still
						// stored.
						if (m_status == 19 || m_status == 20 || m_status == 21) {
							showToast(R.string.device_travel_set);
						}
						m_cmd = "curtain-point";
						m_cmd_data = new int[] { percent };
					} else {
						sendCurtainCmd(macAddr, "curtain-point", new int[] { percent });
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					canUpdate = true;
					extralWindow.dismiss();
					// A cancelled gesture sends nothing. It redraws from the last received
					// m_cmd_data, which also discards the dragged value.
					updateBodyView();
					break;
				default:
					break;
				}
				return true;
			}
		});

		mSeekBar = (SeekBar) findViewById(R.id.seek_bar_window);
		/*
		 * 为SeekBar添加拖动改变事件
		 */
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// These coordinates belong to this listener and are separate from the ones in the
			// touch listener.
			int intWidth = 0;
			int intHeight = 0;

			// 开始拖动
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				canUpdate = false;
				mSeekBar.getLocationInWindow(location);
				intWidth = location[0];
				intHeight = location[1] - popup.getHeight();
				extralWindow.showAtLocation(mSeekBar, Gravity.LEFT | Gravity.TOP, 0, 0);
				extralWindow.update(intWidth - popup.getWidth() / 2 + mSeekBar.getThumbOffset() + (mSeekBar.getWidth() - mSeekBar.getThumbOffset() * 2) * percent / 100, intHeight, -1, -1, true);
				mTvPercent.setText(percent + "%");
			}

			// 停止拖动
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				canUpdate = true;
				extralWindow.dismiss();
				if (m_startby.startsWith("scene")) {
					if (m_status == 19 || m_status == 20 || m_status == 21) {
						showToast(R.string.device_travel_set);
					}
					m_cmd = "curtain-point";
					m_cmd_data = new int[] { percent };
				} else {
					sendCurtainCmd(macAddr, "curtain-point", new int[] { percent });
				}
			}

			// 拖动改变
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Runs for programmatic setProgress calls too, such as those from updateBodyView
				// or the image drag, so percent always follows the bar.
				percent = progress;
				setLight(percent);

				if (extralWindow.isShowing()) {
					extralWindow.update(intWidth - popup.getWidth() / 2 + mSeekBar.getThumbOffset() + (mSeekBar.getWidth() - mSeekBar.getThumbOffset() * 2) * percent / 100, intHeight, -1, -1, true);
					mTvPercent.setText(percent + "%");
				}
			}
		});

		mSeekBar.setProgress(percent);
	}

	@Override
	protected void updateBodyView() {
		super.updateBodyView();

		// A second element gives the angle. Values outside 30..60, or no second element, fall back
		// to 60. For example, [50, 40] sets winAngle to 40, so setLight gets pos 40*50/100 = 20,
		// which falls in the _tc7 tier.
		if (m_cmd_data.length == 2) {// 角度存在
			winAngle = m_cmd_data[1];
			if (winAngle < 30 || winAngle > 60) {
				winAngle = 60;
			}
		} else {
			winAngle = 60;
		}

		// winAngle is still refreshed during a drag, but percent and the bar wait until release.
		if (canUpdate) {
			percent = m_cmd_data[0];

			setLight(percent);
			mSeekBar.setProgress(percent);
		}
	}

	private void setLight(int progress) {

		// Integer scaling, e.g. 60*3/100 = 1, lands in the lowest tier. Each tier spans 6 steps of
		// pos up to 60.
		int pos = winAngle * progress / 100;
		if (pos <= 1) {//最小情况
			windowIv.setBackgroundResource(R.drawable._tc11_392_467);
		} else if (pos <= 6) {
			windowIv.setBackgroundResource(R.drawable._tc10_392_467);
		} else if (pos <= 12) {
			windowIv.setBackgroundResource(R.drawable._tc9_392_467);
		} else if (pos <= 18) {
			windowIv.setBackgroundResource(R.drawable._tc8_392_467);
		} else if (pos <= 24) {
			windowIv.setBackgroundResource(R.drawable._tc7_392_467);
		} else if (pos <= 30) {
			windowIv.setBackgroundResource(R.drawable._tc6_392_467);
		} else if (pos <= 36) {
			windowIv.setBackgroundResource(R.drawable._tc5_392_467);
		} else if (pos <= 42) {
			windowIv.setBackgroundResource(R.drawable._tc5_392_467);
		} else if (pos <= 48) {
			windowIv.setBackgroundResource(R.drawable._tc4_392_467);
		} else if (pos <= 54) {
			windowIv.setBackgroundResource(R.drawable._tc3_392_467);
		} else if (pos <= 60) {//最大情况
			windowIv.setBackgroundResource(R.drawable._tc1_392_467);
		}
	}

	private final int defaultAngle = 60;// 默认角度
	private int winAngle = defaultAngle;// 当前窗帘的角度

	// ---------------------------------------------------手势处理部分--------------
	private boolean hasMeasured = false;
	/**
	 * Half of the bar's right edge, recomputed on every touch event.
	 */
	private int totalDistance;// 拖动的总距离PX
	/**
	 * Raw X at which the last whole percent step was applied.
	 */
	private int currentX;// 当前手指的X坐标

	/**
	 * Buffer that getLocationInWindow fills with the bar's window coordinates.
	 */
	int[] location = new int[2];
}
