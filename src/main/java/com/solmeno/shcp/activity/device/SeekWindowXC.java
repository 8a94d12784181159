/*
 * Screen for a window-sash curtain device that sets an opening position from 0 to 100, either by
 * dragging a SeekBar or by sliding a finger across the window icon. Both inputs end in mProgress.
 * setLight picks the icon image from the opening angle derived from that progress and winAngle,
 * and a floating MyFloatView shows the percentage while dragging. In room mode, moves are sent at
 * once through sendCurtainCmd; in scene modes, the command and progress are only stored until the
 * OK button passes them to sceneOkBtnThing. initView must run before any touch, because it finds
 * the views and decodes mBmBg, which createSubView and the popup positioning read.
 */
package com.solmeno.shcp.activity.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.view.MyFloatView;
import com.solmeno.shcp.view.OptBtnStauts;
import com.lanratra.shcp.R;

public class SeekWindowXC extends DeviceCurtain {
	private SeekBar mSeekBar;
	private ImageView mIvLight;
	/**
	 * Curtain position: 0 when fully opened (curtain-up) and 100 when closed (curtain-down). It is
	 * seeded from the device data and rewritten when a drag ends or a button is pressed.
	 */
	private int mProgress = 100;
	/**
	 * Raw screen X taken at ACTION_DOWN; icon drags are measured from this point.
	 */
	private int lastX;
	/**
	 * The bitmap's size sets the popup's size and offsets, so it must be decoded before the first
	 * drag.
	 */
	private Bitmap mBmBg;
	private int winAngle;// 窗纱最大角度（15~60）
	private final int defaultAngle = 60;// 默认值

	/**
	 * 调用系统的滑块时，控制消息的发送
	 */
	private OnSeekBarChangeListener seekListener = new OnSeekBarChangeListener() {
		// True only between start and stop of a drag on the bar itself. Icon drags move the bar
		// through setProgress but leave this flag false.
		private boolean seeking = false;

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mProgress = seekBar.getProgress();
			// While m_status is 19, 20 or 21, the new position is refused with a toast and nothing
			// is sent.
			if (m_status == 19
					|| m_status == 20
					|| m_status == 21) {
				// 拒绝新的命令
				showToast(R.string.device_travel_set);
				
			} else {
				sendControlCmd(m_devicemask, "curtain-point",
						mProgress);
			}
			// The popup is hidden after every drag, whether or not a command went out.
			if (myFV != null) {
				myFV.setVisibility(View.INVISIBLE);
			}
			seeking = false;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			if (myFV == null) {
				createSubView();
			}
			seeking = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Every change, including programmatic setProgress calls from icon drags and buttons,
			// marks the command as curtain-point and refreshes the icon before the seeking check.
			m_cmd = "curtain-point";
			setLight(progress);
			if (!seeking) {
				return;
			}
			if (myFV != null) {
				myFV.setText(progress + "%");
				myFV.setPadding(0, 0, 0, 40);
				// Example: paddingLeft 20, paddingRight 20, right 620, bitmap width 100, giving a
				// track of 620-20-20-20=560; at 50% the X is 20-50+10+280=260.
				myFV.updateViewPosition(
						mSeekBar.getPaddingLeft() - mBmBg.getWidth() / 2
								+ 10
								+ (mSeekBar.getRight()
										- mSeekBar.getPaddingLeft() - mSeekBar
										.getPaddingRight() - 20) * progress
								/ 100, mSeekBar.getTop() - 130);
				// The popup appears only once progress differs from the value kept at the last
				// stop.
				if (progress != mProgress) {
					myFV.setVisibility(View.VISIBLE);
				}
			}
		}

	};
	/**
	 * 调用图标控制时的消息
	 */
	private OnTouchListener touchListener = new OnTouchListener() {
		private boolean seeking = false;
		double dx = 0;
		private int downProgress = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Half the bar's right edge is the finger travel that equals a change of 100%.
			int mWidth = mSeekBar.getRight() / 2;
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// 按下
				dx = mProgress;
				downProgress = mProgress;
				lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
				if (myFV == null) {

					createSubView();
				}
				seeking = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: mWidth 300, finger moved 90px right from mProgress 50:
				// 50+90*100/300=80.
				dx = mProgress + (event.getRawX() - lastX) * 100 / mWidth;
				// Clamps to 0..100. Values just inside an end snap to that end, e.g. 99.5 becomes
				// 100 and 0.5 becomes 0.
				if (dx > 99) {
					dx = 100;
				} else if (dx < 1) {
					dx = 0;
				}
				mSeekBar.setProgress((int) dx);
				// The popup follows only while this listener's own drag is active.
				if (!seeking) {
					return true;
				}
				if (myFV != null) {
					myFV.setVisibility(View.VISIBLE);
					myFV.setText((int) dx + "%");

					myFV.updateViewPosition(
							mSeekBar.getPaddingLeft() - mBmBg.getWidth() / 2
									+ 10
									+ (mSeekBar.getRight()
											- mSeekBar.getPaddingLeft() - mSeekBar
											.getPaddingRight() - 20)
									* (int) dx / 100, mSeekBar.getTop()
									- mBmBg.getHeight());
				}
				break;
			case MotionEvent.ACTION_UP:
				// Kept so that no command is sent when the finger ends on the same value it
				// started at.
				int lastProgress = downProgress;
				mProgress = (int) dx;
				// Scene screens only store the new progress for the OK button and warn when the
				// status refuses moves.
				if (m_startby.startsWith("sceneDeviceAdd")
						|| m_startby.startsWith("sceneDeviceEdit")) {
					if (m_status == 19
							|| m_status == 20
							|| m_status == 21) {
						// 拒绝新的命令
						showToast(R.string.device_travel_set);
						
					}
				} else {
					if (m_status == 19
							|| m_status == 20
							|| m_status == 21) {
						// 拒绝新的命令
						showToast(R.string.device_travel_set);
					} else if (lastProgress != (int) dx) {
						mProgress = (int) dx;
						sendControlCmd(m_devicemask, "curtain-point",
								mProgress);
					}
				}
				if (myFV != null) {
					myFV.setVisibility(View.INVISIBLE);
				}
				seeking = false;
				break;
			}
			return true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any nonzero Rid already set is kept; both assignments happen before super.onCreate.
		if (Rid == 0) {
			Rid = R.layout.device_seek_window;
		}
		mActivity = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removes the popup from the window manager before the view is released.
		if (wm != null) {
			wm.removeView(myFV);// 删除wm上的针对myfv对象的显示
		}
		if (myFV != null) {
			myFV.remove(myFV); // 删除myfv自身
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		super.initView();
		mIvLight = (ImageView) findViewById(R.id.iv_light_icon);
		mIvLight.setOnTouchListener(touchListener);
		mSeekBar = (SeekBar) findViewById(R.id.seek_bar_light);
		mSeekBar.setVisibility(View.VISIBLE);
		// The first data value is the progress. The second is the sash angle, which falls back to
		// 60 when missing or outside 15..60.
		if (m_cmd_data == null || m_cmd_data.length < 1) {
			winAngle = defaultAngle;
		} else {
			mProgress = m_cmd_data[0];
			if (m_cmd_data.length >= 2) {
				winAngle = m_cmd_data[1];
				if (winAngle > defaultAngle || winAngle < 15) {
					winAngle = defaultAngle;
				}
			} else {
				winAngle = defaultAngle;
			}
		}
		// Adding a device to a scene always starts from closed with curtain-down.
		if (m_startby.startsWith("sceneDeviceAdd")) {
			m_cmd = "curtain-down";
			mProgress = 100;
		}
		// Set before the listener is attached, so the initial value does not run onProgressChanged
		// and overwrite m_cmd.
		mSeekBar.setProgress(mProgress);
		mSeekBar.setOnSeekBarChangeListener(seekListener);
		setLight(mProgress);
		mBmBg = BitmapFactory.decodeResource(getResources(),
				R.drawable.device_curtain_text);
	}

	@Override
	protected void updateView(DeviceBean device) {
		super.updateView(device);
		// Re-parses the device's parameters with the same rules as initView, without the scene-add
		// override.
		m_cmd_data = device.getParalData();

		if (m_cmd_data == null || m_cmd_data.length < 1) {
			winAngle = defaultAngle;
		} else {
			mProgress = m_cmd_data[0];
			if (m_cmd_data.length >= 2) {
				winAngle = m_cmd_data[1];
				if (winAngle > defaultAngle || winAngle < 15) {
					winAngle = defaultAngle;
				}
			} else {
				winAngle = defaultAngle;
			}
		}
		setLight(mProgress);
		// The listener is attached here, so a changed value runs onProgressChanged and resets
		// m_cmd to curtain-point.
		mSeekBar.setProgress(mProgress);
	}

	@Override
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.device_btn_ok:
			// With no slider or button use, the OK button saves curtain-down.
			if (m_cmd == null) {
				m_cmd = "curtain-down";
			}
			sceneOkBtnThing(m_startby, m_devicemask, m_cmd, new int[] { mProgress });
			break;
		case R.id.device_current_open:
			// The progress is set before m_cmd so that curtain-up replaces the curtain-point that
			// onProgressChanged writes.
			mProgress = 0;
			setLight(mProgress);
			mSeekBar.setProgress(mProgress);
			if (m_startby.startsWith("room")) {
				sendCurtainCmd(m_devicemask, "curtain-up");
			} else {
				m_cmd = "curtain-up";
			}
			OptBtnStauts.setButtonStatus(m_startby,
					17, m_cmd, upbtn, downbtn,
					stopbtn);
			break;
		case R.id.device_current_close:
			mProgress = 100;
			setLight(mProgress);
			mSeekBar.setProgress(mProgress);
			// Repeats the image setLight(100) already chooses.
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_zero);
			if (m_startby.startsWith("room")) {
				sendCurtainCmd(m_devicemask, "curtain-down");
			} else {
				m_cmd = "curtain-down";
			}
			OptBtnStauts.setButtonStatus(m_startby,
					16, m_cmd, upbtn, downbtn,
					stopbtn);
			break;
		case R.id.device_current_stop:
			if (m_startby.startsWith("room")) {
				sendCurtainCmd(m_devicemask, "curtain-stop");
			} else {
				m_cmd = "curtain-stop";
			}
			// When adding to a scene, the stop button is highlighted directly instead of through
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

	private void setLight(int progress) {
		// Example: winAngle 60 and progress 50 give 50*60/100=30, which selects "five". With
		// winAngle 15 the angle never exceeds 15, so at most "three" is reached.
		int pp = (100 - progress) * winAngle / 100;// 按百分比计算窗纱开启的角度。
		if (pp <= 1) {
			// A near-closed angle also forces mProgress to 100. For example, progress 99 with
			// winAngle 60 gives 60/100=0.
			mProgress = 100;
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_zero);
		} else if (pp <= 6) {
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_one);
		} else if (pp <= 12) {
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_two);
		} else if (pp <= 18) {
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_three);
		} else if (pp <= 24) {
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_four);
		} else if (pp <= 30) {
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_five);
		} else if (pp <= 36) {
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_six);
		} else if (pp <= 42) {
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_seven);
		} else if (pp <= 48) {
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_eight);
		} else if (pp <= 54) {
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_nine);
		} else if (pp <= 60) {
			mIvLight.setBackgroundResource(R.drawable.ic_curtain_the_window_xch_ten);
		}

	}

	/**
	 * Outside room mode nothing is sent; the progress stays in mProgress for the scene's OK
	 * button.
	 */
	private void sendControlCmd(String macIp, String deviceCmd, int progress) {
		if (m_startby.startsWith("room")) {
			sendCurtainCmd(macIp, deviceCmd, new int[] { progress }, true);
		}
	}

	private WindowManager wm = null;
	private MyFloatView myFV = null;

	/**
	 * 创建浮动视图显示左右拖动后的进度。
	 */
	private void createSubView() {
		// The popup is anchored at the bar's left, one bitmap height above its top, and sized like
		// the bitmap.
		myFV = new MyFloatView(mActivity, mSeekBar.getLeft(),
				mSeekBar.getTop() - mBmBg.getHeight(), mBmBg.getWidth(),
				mBmBg.getHeight());
		myFV.setGravity(Gravity.CENTER);
	}
}
