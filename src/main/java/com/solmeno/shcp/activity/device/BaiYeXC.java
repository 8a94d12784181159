/*
 * Drives a venetian blind panel with two values: the blind position `percent` (0 to 100), set by
 * dragging a spool view over a background image, and the slat angle `mProgress` (0 to 180), set by
 * a SeekBar. The spool's rectangle lives in the four `spool*` fields and is copied into
 * `mIbSpool`'s `l`/`t`/`r`/`b` fields with `drawit` set, whether it comes from `percent`, a device
 * update or a drag. When started from a room (`m_startby` begins with "room"), releasing the drag
 * or the SeekBar sends a command at once through `sendCurtainCmd`. Otherwise the command is kept
 * in `m_cmd` and `m_cmd_data` until the OK button saves it as a scene device.
 */
package com.solmeno.shcp.activity.device;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.widget.MyImageButton;
import com.solmeno.shcp.view.ListItemTest;
import com.solmeno.shcp.view.OptBtnStauts;
import com.lanratra.shcp.R;

public class BaiYeXC extends DeviceCurtain {
	private FrameLayout mFlBg;
	private SeekBar mSeekBar;// 调光管
	private TextView mTvPercent;
	/**
	 * Decoded only so its pixel width and height can size the spool rectangle.
	 */
	private Bitmap mBmBg;// 背景
	private ImageView mIvBlindBg;// 百叶窗背景
	private MyImageButton mIbSpool;// 中间的卷轴
	private ImageButton mIbSpool1;//  卷轴实体

	// 背景的坐标与宽高
	private float mBgTopY;
	/**
	 * Taken from the ImageView's scroll offsets, not from its position in the layout.
	 */
	private float mBgLeftX;
	private float mBgWidth;
	private float mBgHeight;

	/**
	 * Slat angle, handled in the range 0 to 180.
	 */
	private int mProgress;// 百叶度
	/**
	 * Blind position in percent, derived from the spool's bottom edge.
	 */
	private int percent;// 百分比

	/**
	 * The rectangle keeps `bottom = percent * height / 100 + bgTop + 18` and `top = bottom -
	 * height`, and the view is laid out from `top - 18`, so the drawn spool is `mBgHeight + 18`
	 * tall.
	 */
	int spoolLeft;
	int spoolTop;
	int spoolRight;
	int spoolBottom;

	// 记录上一次触摸事件的坐标
	int lastX;
	int lastY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both are assigned before `super.onCreate` so they are already set when the superclass
		// code runs.
		Rid = R.layout.device_panel_venetian_blind;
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
		// 如果有传值就取出来用，反之带默认的
		if (m_cmd_data != null && !m_cmd_data.equals("")) {
			// Element 0 is the position, element 1 (if present) the angle; without data a zeroed
			// two-element array leaves both at 0.
			percent = m_cmd_data[0];
			mProgress = m_cmd_data.length > 1 ? m_cmd_data[1] : 0;
		} else {
			m_cmd_data = new int[2];
		}

	}

	@Override
	protected void initView() {
		super.initView();
		mBmBg = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_curtain_bg_vertical_new);
		mTvPercent = (TextView) findViewById(R.id.btn_curtain_percent);
		mFlBg = (FrameLayout) findViewById(R.id.fl_muslin_blind);
		mIvBlindBg = (ImageView) findViewById(R.id.iv_muslin_blind_bg);
		mIbSpool = (MyImageButton) findViewById(R.id.iv_curtain_muslin_blind);
		mIbSpool1 = (ImageButton) findViewById(R.id.iv_curtain_muslin_blind1);
		mSeekBar = (SeekBar) findViewById(R.id.seek_bar_baiye);
		mSeekBar.setOnSeekBarChangeListener(seekListener);

		// 获取背景的宽高以及坐标值
		mBgHeight = mBmBg.getHeight();
		mBgWidth = mBmBg.getWidth();
		mBgLeftX = mIvBlindBg.getScrollX();
		mBgTopY = mIvBlindBg.getScrollY();
		// 初始化中间的卷轴的坐标
		spoolBottom = percent * (int) mBgHeight / 100 + (int) mBgTopY + 18;
		spoolLeft =  (int) mBgLeftX;
		spoolRight = (int) (mBgLeftX + mBgWidth);
		spoolTop = spoolBottom - (int)mBgHeight;
		
		// The listener stays registered, so before each draw of the frame it reapplies the current
		// spool fields; returning true lets that draw go ahead.
		mFlBg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				mIbSpool.l = spoolLeft;
				mIbSpool.r = spoolRight;
				mIbSpool.t = spoolTop - 18;
				mIbSpool.b = spoolBottom;
				mIbSpool.drawit = true;
				
				return true;
			}
		});

		// 初始化拉杆的位置
		mSeekBar.setProgress(mProgress);
		mIvBlindBg.setOnTouchListener(viewListener);
		mIbSpool.setOnTouchListener(viewListener);
	}

	@Override
	protected void updateView(DeviceBean device) {
		m_status = device.getStatus();
		OptBtnStauts.setButtonStatus(m_startby, m_status, m_cmd, upbtn,
				downbtn, stopbtn);
		m_cmd_data = device.getParalData();
		// Null or empty parallel data is replaced by a zeroed pair, so indexing element 0 below
		// cannot fail.
		if (m_cmd_data != null && m_cmd_data.length > 0) {

		} else {
			m_cmd_data = new int[2];
		}
		percent = m_cmd_data[0];
		mProgress = m_cmd_data.length > 1 ? m_cmd_data[1] : 0;
		spoolLeft = (int) mBgLeftX;
		spoolRight = (int) (mBgLeftX + mBgWidth);
		spoolBottom = percent * (int) mBgHeight / 100 + (int) mBgTopY + 18;
		spoolTop = spoolBottom - (int) mBgHeight;
		
		mIbSpool.l = spoolLeft;
		mIbSpool.r = spoolRight;
		mIbSpool.t = spoolTop - 18;
		mIbSpool.b = spoolBottom;
		mIbSpool.drawit = true;
		// Calling `layout` directly moves the spool now instead of waiting for the pre-draw
		// listener.
		mIbSpool.layout(mIbSpool.l, mIbSpool.t,mIbSpool.r, mIbSpool.b);
		mIbSpool.postInvalidate();

		mSeekBar.setProgress(mProgress);
		device_status.setText(ListItemTest.displayStatusText(mActivity, device,
				"deviceStatus_room"));

	}

	@Override
	public void onclick(View v) {
		
		
		switch (v.getId()) {
		case R.id.device_btn_ok:// 发送命令
			// Saves `m_cmd` and `m_cmd_data` to the scene being added or edited; for any other
			// start the screen just closes.
			if (m_startby.startsWith("sceneDeviceAdd")) // 如果长按之后进入,在单击按钮,设置场景,添加场景设备
			{
				m_service.add_scenedevice_Ex(m_service.myTempCreateScene,
						m_devicemask, m_cmd, m_cmd_data);
			} else if (m_startby.startsWith("sceneDeviceEdit")) {
				m_service.update_scenedevice_cmd_Ex(
						m_service.myTempCreateScenenew, m_devicemask,
						m_cmd, m_cmd_data);
			}

			finish();
			break;
			
		case R.id.device_current_open:
			// In a room the command goes straight to the device and status code 11 marks the
			// buttons; otherwise only the preview and the stored command change.
			if (m_startby.startsWith("room")) {
				OptBtnStauts.setButtonStatus(m_startby,
						11, null, upbtn, downbtn,
						stopbtn);
				sendCurtainCmd(m_devicemask, "curtain-up");
			}else {
				mProgress = 0;
				mSeekBar.setProgress(mProgress);
				percent = 0;
				drawSpool(percent);
				mIbSpool.postInvalidate();

				m_cmd = "curtain-up";

				// A one-element zero array stores position 0 for the "up" command.
				m_cmd_data = new int[1];
				OptBtnStauts.setButtonStatus(m_startby, -1, m_cmd, upbtn,
						downbtn, stopbtn);
			}

			break;
		case R.id.device_current_close:
			if (m_startby.startsWith("room")) {
				OptBtnStauts.setButtonStatus(m_startby,
						10, null, upbtn, downbtn,
						stopbtn);
				sendCurtainCmd(m_devicemask, "curtain-down");
			} else {
				// Fully down: angle 180 and position 100.
				mProgress = 180;
				mSeekBar.setProgress(mProgress);
				percent = 100;
				drawSpool(percent);
				mIbSpool.postInvalidate();
				m_cmd = "curtain-down";
				m_cmd_data = new int[] { 100 };
				OptBtnStauts.setButtonStatus(m_startby, -1, m_cmd, upbtn,
						downbtn, stopbtn);
			}

			break;
		case R.id.device_current_stop:
			if (m_startby.startsWith("room")) {
				OptBtnStauts.setButtonStatus(m_startby,
						12, null, upbtn, downbtn,
						stopbtn);
				sendCurtainCmd(m_devicemask, "curtain-stop");
			} else {
				m_cmd = "curtain-stop";
				// In scene-add mode the stop button is highlighted by hand instead of through
				// `setButtonStatus`.
				m_cmd_data = new int[] { 100 };
				if (m_startby.startsWith("sceneDeviceAdd")) {
					upbtn.setBackgroundResource(R.drawable.btn_red_selector);
					downbtn.setBackgroundResource(R.drawable.btn_red_selector);
					stopbtn.setBackgroundResource(R.drawable.btn_red_press);
				} else
					OptBtnStauts.setButtonStatus(m_startby, -1, m_cmd, upbtn,
							downbtn, stopbtn);
			}

			break;
		default:
			super.onclick(v);
			break;
		}
	}

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			Log.w("baiye", "222 l" + spoolLeft + " r" + spoolRight + " t" + spoolTop + " b" + spoolBottom);
			// The SeekBar does not change the spool rectangle, so this only reapplies it; then the
			// room sends the angle at once, or both values are stored as a "curtain-venetian"
			// command.
			mIbSpool.drawit = true;
			mIbSpool.l = spoolLeft;
		    mIbSpool.r = spoolRight;
		    mIbSpool.t = spoolTop - 18;
		    mIbSpool.b = spoolBottom;
			mIbSpool.layout(mIbSpool.l, mIbSpool.t, mIbSpool.r, mIbSpool.b);// 改变窗帘的位置
			Log.w("baiye", "发 m_devicemask " + m_devicemask + " curtain-light " + mProgress);
			if(m_startby.startsWith("room"))
			{
				sendCurtainCmd(m_devicemask, "curtain-light",mProgress);
			}
			else
			{
				m_cmd = "curtain-venetian";
				m_cmd_data = new int[] { percent, mProgress };
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Images run from the spool up through `v1`–`v6` until 98, then back down through the
			// same steps, reaching the spool again at 179–180; for example, 100 selects `v5_75`.
			if (progress <= 2) {
				mIbSpool.setImageResource(R.drawable.ic_curtain_spool_new);
			} else if (progress <= 18) {
				mIbSpool.setImageResource(R.drawable.v1_15);
			} else if (progress <= 34) {
				mIbSpool.setImageResource(R.drawable.v2_30);
			} else if (progress <= 50) {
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
			mProgress = progress;
		}
	};

	/**
	 * 拖在卷轴,改变窗帘的位置
	 */
	private View.OnTouchListener viewListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int ea = event.getAction();
			Log.w("baiye", "Touch:" + ea);
			switch (ea) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				Log.w("baiye", "lastX:" + lastX + "  lastY:" + lastY);
				break;
			case MotionEvent.ACTION_MOVE: {
				
				// Raw screen coordinates keep the deltas correct while the touched view itself is
				// moving.
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;

				spoolLeft += dx;
				spoolBottom += dy;
				spoolRight += dx;
				spoolTop +=dy;
				// 边界检查
				// 到左边界
				if (spoolLeft < 0) {
					spoolLeft = (int) mBgLeftX;
					spoolRight = (int) (mBgLeftX + mBgWidth);
				}

				// 到上边界
				if (spoolTop < mBgTopY - mBgHeight) {
					spoolTop = (int) (mBgTopY - mBgHeight);
					spoolBottom = (int) (spoolTop + mBgHeight + 18);
				}

				// 到右边界
				if (spoolRight > mBgLeftX + mBgWidth) {
					spoolRight = (int) (mBgLeftX + mBgWidth);
					spoolLeft = (int) mBgLeftX;
				}

				// 到下边界
				if (spoolBottom - 18 > mBgTopY + mBgHeight) {
					spoolBottom = (int) (mBgTopY + mBgHeight + 18);
					spoolTop = (int) mBgTopY;
					
					
				}

				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				// 重新绘制窗帘的位置
				mIbSpool.l = spoolLeft;
			    mIbSpool.r = spoolRight;
			    mIbSpool.t = spoolTop - 18;
			    mIbSpool.b = spoolBottom;
			    mIbSpool.drawit = true;
				mIbSpool.layout(mIbSpool.l, mIbSpool.t, mIbSpool.r, mIbSpool.b);// 改变窗帘的位置
				// 百分比
				percent = ((int) (spoolBottom - (int) mBgTopY - 18) * 100)/ (int) mBgHeight;
				break;
			}
			case MotionEvent.ACTION_UP:
				if(m_startby.startsWith("room")){
					// For status codes 19 to 23, the room flow shows the travel-setting prompt
					// instead of sending a position.
					if(m_status == 19
							|| m_status == 20
							|| m_status == 21
							|| m_status == 22
							|| m_status == 23){
						showDialog(0);
					}else
					{
						Log.w("baiye", "发 m_devicemask " + m_devicemask + " curtain-point " + percent);
						sendCurtainCmd(m_devicemask, "curtain-point", percent);
					}
				}
				else
				{
					m_cmd = "curtain-venetian";
					m_cmd_data = new int[] { percent, mProgress };
					OptBtnStauts.setButtonStatus(m_startby, -1, m_cmd, upbtn,downbtn, stopbtn);
				}
				
				break;
			}

			// Returning false leaves each event to the view's own touch handling as well.
			return false;
		}
	};

	/**
	 * Uses the same formula as `initView` but does not call `layout`; callers request the redraw
	 * afterwards.
	 */
	private void drawSpool(int perc) {
		spoolBottom = (int) (((int)mBgHeight) * perc / 100 + ((int)mBgTopY) + 18);
		spoolLeft = (int) mBgLeftX;
		spoolRight = (int) (mBgLeftX + mBgWidth);
		spoolTop = spoolBottom - (int)mBgHeight;
		Log.w("baiye", "111 l" + spoolLeft + " r" + spoolRight + " t" + spoolTop + " b" + spoolBottom);
		
		mIbSpool.l = spoolLeft;
	    mIbSpool.r = spoolRight;
	    mIbSpool.t = spoolTop - 18;
	    mIbSpool.b = spoolBottom;
	    mIbSpool.drawit = true;

	}
	/**
	 * Its only action is to close the dialog.
	 */
	DialogInterface.OnClickListener m_listner = new DialogInterface.OnClickListener() {
		   @Override       
		   public void onClick(DialogInterface dialog, int which) {           
			   dialog.dismiss();      
			 
		   }    
		}; 
		@Override
		protected Dialog onCreateDialog(int id) {
			AlertDialog.Builder b = new AlertDialog.Builder(this); 
			b.setTitle(R.string.prompt);        
		             
			b.setMessage(R.string.device_travel_set);          
		             
			b.setPositiveButton(R.string.ok, m_listner);    
			return b.create();
		}
}
