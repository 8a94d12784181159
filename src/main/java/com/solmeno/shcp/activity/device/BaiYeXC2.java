/*
 * Screen for a venetian blind device: dragging the blind image sets how far it is lowered (0 to
 * 1), and a seek bar from 0 to 180 sets the slat angle. Touch events write mView.mPercent, clamp
 * it, relayout BaiyeBlindView and move a popup that shows the percent. On release, room mode sends
 * a curtain-point command at once, while scene modes keep the pair {percent, angle} in m_cmd_data
 * for the OK button. The shared update_it flag pauses incoming device state during a drag, and
 * resetView maps command data back onto the blind and the seek bar.
 */
package com.solmeno.shcp.activity.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.widget.MyImageButton;
import com.solmeno.shcp.view.OptBtnStauts;
import com.lanratra.shcp.R;

public class BaiYeXC2 extends DeviceCurtain {
	private View winHead = null;// 窗户抬头视图

	private FrameLayout mFlBg;
	private ImageView mIvBlindBg;
	private MyImageButton mIbSpool;
	private ImageButton mIbSpool1;
	private Button mTvPercent;// 纱帘百分比
	private SeekBar mSeekBar;
	private float mBgHeight;// 背景图片的高
	private float mBgWidth;// 背景图片的宽
	private float mBgLeftX;// 背景图片最左边的x坐标
	private float mBgTopY;// 背景图片最上面的y坐标
	private Bitmap mBmBg;
	private int mProgress;
	private int percent;
	int l;
	int r;
	int t;
	int b;
	BaiyeBlindView mView;
	private Bitmap popup;
	private View extralView = null;
	private PopupWindow extralWindow = null;
	private boolean update_it = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The blind view is built with dx 0 and assigned, together with mActivity, before
		// super.onCreate runs; initView later casts viewWindow back to BaiyeBlindView.
		this.viewWindow = new BaiyeBlindView(this, 0);
		this.mActivity = this;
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
		// 启动方式为情景
		if (m_startby.startsWith("scene")) {
			m_cmd = "curtain-venetian";
			if (m_startby.startsWith("sceneDeviceAdd")) {
				m_cmd_data = new int[] { 100, 180 };
			}
		}
	}

	@Override
	protected void initView() {
		super.initView();
		mBmBg = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ic_curtain_bg_vertical_new);
		popup = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ic_curtain_percent);

		winHead = findViewById(R.id.device_close_icon);
		mFlBg = (FrameLayout) findViewById(R.id.fl_muslin_blind);
		mIvBlindBg = (ImageView) findViewById(R.id.iv_muslin_blind_bg);
		mIbSpool = (MyImageButton) findViewById(R.id.iv_curtain_muslin_blind);
		mIbSpool1 = (ImageButton) findViewById(R.id.iv_curtain_muslin_blind1);
		extralView = getLayoutInflater().inflate(
				R.layout.device_panel_venetian_blind_popup, null);
		extralWindow = new PopupWindow(extralView);
		mTvPercent = (Button) extralView.findViewById(R.id.btn_curtain_percent);
		mSeekBar = (SeekBar) findViewById(R.id.seek_bar_baiye);
		mSeekBar.setOnSeekBarChangeListener(seekListener);
		// The bitmap height, less 30, is the pixel span the drag handler treats as a full change
		// from 0 to 1.
		mBgHeight = mBmBg.getHeight();
		mBgWidth = mBmBg.getWidth();
		mBgLeftX = mIvBlindBg.getScrollX();
		mBgTopY = mIvBlindBg.getScrollY();
		mView = (BaiyeBlindView) viewWindow;
		// resetView uses both mView and mSeekBar, so it can only run after both are assigned.
		this.resetView(m_cmd_data);
		// The same listener is set on the spool image and on the background, so dragging either
		// one moves the blind.
		mView.setOnTouch(viewListener);
		mIvBlindBg.setOnTouchListener(viewListener);

		OptBtnStauts.setButtonStatus(m_startby, -1, m_cmd, m_cmd_data, upbtn,
				downbtn, stopbtn);
	}

	@Override
	protected void updateView(DeviceBean device) {
		// While a drag is in progress update_it is false, so incoming device state cannot
		// overwrite the position under the finger.
		if (this.update_it) {
			super.updateView(device);
			m_cmd_data = device.getParalData();
			resetView(m_cmd_data);
		}
	}

	int lastX;
	int lastY;

	private View.OnTouchListener viewListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int ea = event.getAction();
			Log.w("baiye", "Touch:" + ea);
			switch (ea) {
			// On press, device updates are paused and the percent popup is shown, then moved to be
			// centred horizontally and offset vertically by dx times the blind height so it
			// follows the blind's edge.
			case MotionEvent.ACTION_DOWN:
				update_it = false;
				extralWindow.showAsDropDown(mView);
				extralWindow.update((mView.getWidth() - popup.getWidth()) / 2,
						(int) (mSeekBar.getBottom() - winHead.getBottom() + mView.dx
								* (mView.bgBottom - mView.btTop)),
						popup.getWidth(), popup.getHeight());
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				Log.w("baiye", "lastX:" + lastX + "  lastY:" + lastY);
				break;

			case MotionEvent.ACTION_MOVE:{
				// Only the vertical raw delta since the previous event counts: with a 330 px
				// bitmap, a 30 px downward move adds 30 / 300 = 0.1, and the sum is clamped to
				// 0..1 before the relayout.
				int dy = (int) event.getRawY() - lastY;
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				mView.mPercent += dy / (mBgHeight - 30);
				Log.w("fanfan", "mView.mPercent:"+mView.mPercent);
				if (mView.mPercent > 1) {
					mView.mPercent = 1;
				} else if (mView.mPercent < 0) {
					mView.mPercent = 0;
				}
				Log.w("fanfan", "mView.mPercent  "+mView.mPercent);
				mView.setInitDx(mView.mPercent);
				mView.setInitDxLayout();
				// The label shows the percent truncated, so 0.456 becomes 45%.
				mTvPercent.setText(new StringBuilder(String.valueOf((int) (mView.mPercent * 100)))
				.append("%").toString());

				extralWindow.update((mView.getWidth() - popup.getWidth()) / 2,
						(int) (mSeekBar.getBottom() - winHead.getBottom() + mView.dx
								* (mView.bgBottom - mView.btTop)),
						popup.getWidth(), popup.getHeight());

				break;}
			case MotionEvent.ACTION_UP:
				update_it = true;
				extralWindow.dismiss();
				// In room mode the release sends curtain-point with the percent unless m_status is
				// 19, 20 or 21, in which case only the device_travel_set toast appears; other
				// modes store {percent, seek progress} as the pending venetian command, even after
				// that toast.
				if (m_startby.startsWith("room")) {
					if (m_status != 19 && m_status != 20 && m_status != 21) {
						sendCurtainCmd(m_devicemask, "curtain-point",
								new int[] { (int) (mView.mPercent * 100) },true);
					}else{
						showToast(R.string.device_travel_set);
					}
				} else {
					if (m_status == 19 || m_status == 20 || m_status == 21)
						showToast(R.string.device_travel_set);
					m_cmd = "curtain-venetian";
					m_cmd_data = new int[] { (int) (mView.mPercent * 100),
							mProgress };
					OptBtnStauts.setButtonStatus(m_startby, -1, m_cmd,
							upbtn, downbtn, stopbtn);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture discards the drag and restores the position from the last
				// command data.
				update_it = true;
				extralWindow.dismiss();
				resetView(m_cmd_data);
				break;
			}
			// Returning false leaves the event to the view's own handling as well.
			return false;
		}

	};

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			Log.w("baiye", "222 l" + l + " r" + r + " t"
					+ t + " b" + b);
			// When the seek bar is released, the spool button gets its drawit flag and the stored
			// l, t, r, b bounds, and it is laid out at those bounds.
			mIbSpool.drawit = true;
			mIbSpool.l = l;
			mIbSpool.r = r;
			mIbSpool.t = t;
			mIbSpool.b = b;
			mIbSpool.layout(l, t, r, b);
			
			Log.w("baiye", "发 m_devicemask " + m_devicemask + " curtain-light "+mProgress);
			// Room mode sends the angle at once as curtain-light; scene modes store it with the
			// current percent as the venetian pair.
			if (m_startby.startsWith("room")) {
				sendCurtainCmd(m_devicemask, "curtain-light",mProgress);
			} else {
				m_cmd = "curtain-venetian";
				m_cmd_data = new int[] { (int) (mView.mPercent * 100),mProgress };
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Progress 0..180 maps onto images in 16-step bands that climb from the spool image
			// through v1_15 to v6_90 at 83..98, then descend the same way back to the spool image
			// at 179..180; for example, 100 falls in 99..114 and shows v5_75.
			if (progress <= 2) {
				mIbSpool.setImageResource(R.drawable.ic_curtain_spool_new);
			}else if (progress <= 18) {
					mIbSpool.setImageResource(R.drawable.v1_15);
			}else if (progress <= 34) {
					mIbSpool.setImageResource(R.drawable.v2_30);
			}else if (progress <= 50) {
				mIbSpool.setImageResource(R.drawable.v3_45);
		} else if (progress <= 66) {
			mIbSpool.setImageResource(R.drawable.v4_60);
		} else if (progress <= 82) {
			mIbSpool.setImageResource(R.drawable.v5_75);
		} else if (progress <= 98) {
			mIbSpool.setImageResource(R.drawable.v6_90);
		} else if (progress <= 114) {
			mIbSpool.setImageResource(R.drawable.v5_75);
		} else if (progress <= 130) {
			mIbSpool.setImageResource(R.drawable.v4_60);
		} else if (progress <= 146) {
			mIbSpool.setImageResource(R.drawable.v3_45);
		} else if (progress <= 162) {
			mIbSpool.setImageResource(R.drawable.v2_30);
		} else if (progress <= 178) {
			mIbSpool.setImageResource(R.drawable.v1_15);
		} else if (progress <= 180) {
			mIbSpool.setImageResource(R.drawable.ic_curtain_spool_new);
		}
		// mProgress is stored for every change, including ones that resetView causes, and is the
		// angle later sent or saved.
		mProgress = progress;
		}
	};

	@Override
	public void onclick(View v) {
		switch (v.getId()) {
		// Outside scenes these buttons send commands; in scenes they only move the preview, with
		// open resetting it to {0,0} and close to {100,180}.
		case R.id.device_current_open:
			if (!m_startby.startsWith("scene")) {
				sendCurtainCmd(m_devicemask, "curtain-up");
			}else{
				this.resetView(new int[]{0,0});
			}
			OptBtnStauts.setButtonStatus(
					m_startby,
					17,
					"curtain-up", upbtn, downbtn, stopbtn);
			break;
		case R.id.device_current_close:
			if (!m_startby.startsWith("scene")) {
				sendCurtainCmd(m_devicemask, "curtain-down");
			}else{
				this.resetView(new int[]{100,180});
			}
			OptBtnStauts.setButtonStatus(m_startby,
					16, "curtain-down",
					upbtn, downbtn, stopbtn);
			break;
		// In scene mode stop changes only the button backgrounds: sceneDeviceAdd highlights stop
		// directly, and the other scene starts go through OptBtnStauts with code 18.
		case R.id.device_current_stop:
			if (!m_startby.startsWith("scene")) {
				sendCurtainCmd(m_devicemask, "curtain-stop");
			}else{
				mView.mPercent = 1.01;
				if (m_startby.startsWith("sceneDeviceAdd")) {
					upbtn.setBackgroundResource(R.drawable.btn_red_selector);
					downbtn.setBackgroundResource(R.drawable.btn_red_selector);
					stopbtn.setBackgroundResource(R.drawable.btn_red_press);
				}else{
					OptBtnStauts.setButtonStatus(m_startby,
							18, "curtain-stop",
							upbtn, downbtn, stopbtn);
				}
			}
			break;
		case R.id.device_btn_ok:
			// Only a venetian command carries data, rebuilt from the current percent and angle;
			// any other command is passed with null data.
			int[] cmddata = null;
			if (m_cmd != null && m_cmd.startsWith("curtain-venetian")) {
				cmddata = new int[] { (int) (mView.mPercent * 100),mProgress };
			}
			sceneOkBtnThing(m_startby, m_devicemask, m_cmd,
					cmddata);
			break;
		default:
			super.onclick(v);
			break;
		}
	}

	/**
	 * Element 0 is a percent scaled to 0..1 (45 becomes 0.45) and repositions the blind; element 1
	 * sets the seek bar, which triggers onProgressChanged when the value changes. Null or empty
	 * data changes nothing.
	 */
	private void resetView(int[] cmddata) {
		if (cmddata != null) {
			if (cmddata.length >= 1) {
				mView.mPercent = cmddata[0] / 100.0;
				mView.setInitDx(mView.mPercent);
				mView.setInitDxLayout();
			}
			if (cmddata.length >= 2) {
				mSeekBar.setProgress(cmddata[1]);
				}
			}
	}


}
