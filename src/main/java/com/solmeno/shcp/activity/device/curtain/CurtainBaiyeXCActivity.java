/*
 * Shows a venetian-style curtain screen where dragging the slat image up or down sets an open
 * percentage (0–100) and a vertical seek bar sets a slat angle (0–180). Each control shows its
 * value in a floating popup while in use. Both values live in percent and mProgress, are clamped
 * by checkParamValue, and drive the image's scroll offset and drawable. On release, the launch
 * source in m_startby decides the outcome: either a curtain command is sent at once, or the pair
 * is stored in m_cmd and m_cmd_data for a scene. totalDistance is only set on the first pre-draw
 * pass after layout.
 */
package com.solmeno.shcp.activity.device.curtain;

import android.graphics.Bitmap;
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
import android.widget.SeekBar;

import com.solmeno.shcp.libs.widget.MyImageButton;
import com.solmeno.shcp.libs.util.Debug;
import com.lanratra.shcp.R;

public class CurtainBaiyeXCActivity extends CurtainActivity {
	
	private ImageView mIvBlindBg;
	private MyImageButton mIbSpool;
	private SeekBar mSeekBar; // 窗帘翻转的进度条
	private int mProgress; // 窗帘翻转的进度
	private int totalDistance;// 布幔背景底部位置
	private int percent = 100; // 布幔百叶的进度 from 0%~100%(随主板状态反馈)
	private Bitmap seekBitmapMetrics; //记录软百叶里seekBar的尺寸
	private PopupWindow seekBarPopWindow; //软百叶里seekBar的提示窗
	private View seekPopView; //软百叶里seekBar的提示窗口View
	private Button seekPercentText; //软百叶里seekBar的提示窗口中的文字
	private int currentY; // 记录百叶按钮Y坐标(用于缓存当前移动坐标)
	
	/**
	 * Pixels of slat kept visible when fully open; curtainScrollTo subtracts it when the target
	 * offset equals totalDistance, and setOpenStatusMaxY can overwrite the default of 15.
	 */
	private int openMaxY = 15; // 打开百叶时,留出百叶
	private boolean hasMeasured = false; //百叶是否已经测量

	/**
	 * 顶部布幔百叶选项跟随布幔百叶进行百叶翻转
	 */
	/* 软百叶的seekBar变化监听器 */
	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		
		/* 方法：onProgressChanged
		 * 功能：进度改变时百叶类型随之改变 
		 * */
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (progress <= 2) {
				mIbSpool.setImageResource(R.drawable._by_0_414_483);
			} else if (progress <= 18) {
				mIbSpool.setImageResource(R.drawable._by_5_414_483);
			} else if (progress <= 34) {
				mIbSpool.setImageResource(R.drawable._by_4_414_483);
			} else if (progress <= 50) {
				mIbSpool.setImageResource(R.drawable._by_3_414_483);
			} else if (progress <= 66) {
				mIbSpool.setImageResource(R.drawable._by_2_414_483);
			} else if (progress <= 82) {
				mIbSpool.setImageResource(R.drawable._by_1_414_483);
			} else if (progress <= 98) {
				mIbSpool.setImageResource(R.drawable._by_1_414_483);
			} else if (progress <= 114) {
				mIbSpool.setImageResource(R.drawable._by_1_414_483);
			} else if (progress <= 130) {
				mIbSpool.setImageResource(R.drawable._by_2_414_483);
			} else if (progress <= 146) {
				mIbSpool.setImageResource(R.drawable._by_3_414_483);
			} else if (progress <= 162) {
				mIbSpool.setImageResource(R.drawable._by_4_414_483);		
			} else if (progress <= 178) {
				mIbSpool.setImageResource(R.drawable._by_5_414_483);
			} else {
				mIbSpool.setImageResource(R.drawable._by_0_414_483);
			}

		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		/* 方法：onStopTrackingTouch
		 * 功能：进度选择后进度发送到主板，百叶类型和进度都发送到主板
		 * */
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (m_startby.startsWith("room")) {
				sendCurtainCmd(macAddr, "curtain-light", mProgress);
			} else {
				m_cmd = "curtain-venetian";
				m_cmd_data = new int[] { percent, mProgress };
			}
		}
	};
	
	  /**
	   * Reads only image bounds (inJustDecodeBounds, no pixels decoded) and sets openMaxY to the
	   * closed image height minus the open background height, e.g. 500 − 420 = 80.
	   */
	  private void setOpenStatusMaxY(){
		    BitmapFactory.Options opt = new BitmapFactory.Options(); 
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(), R.drawable.by_open_414_483, opt);//布幔背景
			int curtainBgheigth=opt.outHeight;
			
			opt = new BitmapFactory.Options(); 
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(),R.drawable.by_close_414_483, opt);//闭合时图片1 
			openMaxY=opt.outHeight- curtainBgheigth;
	    }


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bodyView and mActivity are set before super.onCreate runs, and intent values are read
		// before initAllViews so percent and mProgress are ready when the views are built.
		bodyView = getLayoutInflater()
				.inflate(R.layout.curtain_baiye_xc_view, null);
		mActivity = this;

		super.onCreate(savedInstanceState);

		getValueFromIntent();

		initAllViews();
	}

	@Override
	protected void getValueFromIntent() {
		super.getValueFromIntent();

		// In scene mode an add starts from {100, 180}, and an edit keeps the passed data only if
		// it is a two-element array, otherwise using the same default; the pair is then unpacked
		// and clamped.
		if (m_startby.startsWith("scene")) {

			m_cmd = "curtain-venetian";
			if (m_startby.startsWith("sceneDeviceAdd")) {
				m_cmd_data = new int[] { 100, 180 };
			} else if (m_startby.startsWith("sceneDeviceEdit")) {
				if (m_cmd_data == null || m_cmd_data.length != 2) {
					m_cmd_data = new int[] { 100, 180 };
				}
			}
			percent = m_cmd_data[0];
			mProgress = m_cmd_data[1];

			checkParamValue();
		}
		
	}

	@Override
	protected void initBodyView() {
		super.initBodyView();
		
		//初始化UI
		mSeekBar = (SeekBar) findViewById(R.id.seek_bar_baiye);
		// Fully decoded because its width and height are used to centre and place the drag popup
		// above the slat image.
		popup = BitmapFactory.decodeResource(getResources(),R.drawable.percent_1_77_130);
		extralView = getLayoutInflater().inflate(R.layout.device_panel_venetian_blind_popup, null);//切换到soft百叶背景布
		extralWindow = new PopupWindow(extralView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTvPercent = (Button) extralView.findViewById(R.id.btn_curtain_percent);
		
	    //软百叶背景获取
		BitmapFactory.Options seekpopupOptions = new BitmapFactory.Options(); 
		// Only the size of the angle popup background is needed, to offset and pad its window.
		seekpopupOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(),R.drawable.percent_2_92_115, seekpopupOptions);
		seekPopView=getLayoutInflater().inflate(R.layout.device_panel_venetian_blind_popup,null);//切换到soft百叶背景布
		seekBarPopWindow = new PopupWindow(seekPopView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		//软百叶背景设置、文字设置
		seekPercentText= (Button) seekPopView.findViewById(R.id.btn_curtain_percent);
		// The text is lifted by a quarter of the popup image height, e.g. 30 px for an image 120
		// px high.
		seekPercentText.setPadding(0, 0, 0, seekpopupOptions.outHeight/4);
		seekPercentText.setBackgroundResource(R.drawable.percent_2_92_115);

		// Thumb height is used to raise the angle popup above the thumb.
		BitmapFactory.Options thumb = new BitmapFactory.Options(); 
		thumb.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(),R.drawable.hk_43_42,thumb);
		
		//软百叶的seekbar左边点坐标
		final int[] seekbarLocationInWindow = new int[2];
		
		// seekbarLocationInWindow is shared by these callbacks; it is filled on each touch start,
		// so the positions computed in onProgressChanged use the last known window location.
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			private int y=0;

			public void onStopTrackingTouch(SeekBar seekBar) {
				if (m_startby.startsWith("room")) {
					sendCurtainCmd(macAddr, "curtain-light", mProgress);
				} else {
					m_cmd = "curtain-venetian";
					m_cmd_data = new int[] { percent, mProgress };
				}
				
				// The angle popup is closed on release so it appears only while the bar is being
				// dragged.
				if (seekBarPopWindow.isShowing()) {
					seekBarPopWindow.dismiss();
				}
				
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				mSeekBar.getLocationInWindow(seekbarLocationInWindow);
				// The bar is treated as vertical with the maximum at the top: distance from the
				// top = (height − thumbOffset) × (max − progress) / max, e.g. height 400, offset
				// 20, max 180, progress 90 gives 380 × 90 / 180 = 190. The popup y is the bar's
				// window top plus that, minus the thumb height and half the popup height.
				float curPos = (float) ((seekBar.getHeight() - seekBar.getThumbOffset())*(seekBar.getMax() - mProgress))/seekBar.getMax();
				y = seekbarLocationInWindow[1] + Math.round(curPos) - thumb.outHeight - seekpopupOptions.outHeight/2;
				
				// The popup is shown only once, then update moves it to the computed spot either
				// way.
				if (!seekBarPopWindow.isShowing()) {
					seekBarPopWindow.showAtLocation(mSeekBar,Gravity.NO_GRAVITY, seekbarLocationInWindow[0] - mSeekBar.getWidth() - seekpopupOptions.outWidth/2, y);
				}

				Debug.log.i("seek_bar_metrics","width="+ mSeekBar.getWidth() + "height=" + mSeekBar.getHeight());

				seekBarPopWindow.update(seekbarLocationInWindow[0]-mSeekBar.getWidth()- seekpopupOptions.outWidth/2,
									y,-1,-1,true);
			}

			// Angles fall in 16-degree bands that select slat images 5, 4, 3, 2, 1 toward the
			// middle and back up to 5 toward 180, so mirrored angles match, e.g. 40 and 140 both
			// pick image 3.
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				if (progress <= 2) {
					mIbSpool.setImageResource(R.drawable._by_5_414_483);
				} else if (progress <= 18) {
					mIbSpool.setImageResource(R.drawable._by_5_414_483);
				} else if (progress <= 34) {
					mIbSpool.setImageResource(R.drawable._by_4_414_483);
				} else if (progress <= 50) {
					mIbSpool.setImageResource(R.drawable._by_3_414_483);
				} else if (progress <= 66) {
					mIbSpool.setImageResource(R.drawable._by_2_414_483);
				} else if (progress <= 82) {
					mIbSpool.setImageResource(R.drawable._by_1_414_483);
				} else if (progress <= 98) {
					mIbSpool.setImageResource(R.drawable._by_1_414_483);
				} else if (progress <= 114) {
					mIbSpool.setImageResource(R.drawable._by_1_414_483);
				} else if (progress <= 130) {
					mIbSpool.setImageResource(R.drawable._by_2_414_483);
				} else if (progress <= 146) {
					mIbSpool.setImageResource(R.drawable._by_3_414_483);
				} else if (progress <= 162) {
					mIbSpool.setImageResource(R.drawable._by_4_414_483);		
				} else if (progress <= 178) {
					mIbSpool.setImageResource(R.drawable._by_5_414_483);
				} else {
					mIbSpool.setImageResource(R.drawable._by_5_414_483);
				}

				// Stored here so the release handler sends the latest angle; programmatic
				// setProgress calls also pass through this.
				mProgress = progress;
				
				//显示翻转角度
				seekPercentText.setText(mProgress + "°");
				
				float curPos = (float) ((seekBar.getHeight() - seekBar.getThumbOffset())*(seekBar.getMax() - mProgress))/seekBar.getMax();
				y = seekbarLocationInWindow[1] + Math.round(curPos) - thumb.outHeight - seekpopupOptions.outHeight/2;
				// Moved only while shown, so progress set from status updates does not pop the
				// window up.
				if(seekBarPopWindow.isShowing()){
					seekBarPopWindow.update(seekbarLocationInWindow[0]-mSeekBar.getWidth()- seekpopupOptions.outWidth/2,
						y,-1,-1,true);
				}
				
			}
		});

		// 上下拉动窗帘时，根据进度显示不同的百叶	
		mIvBlindBg = (ImageView) findViewById(R.id.iv_muslin_blind_bg);
		mIbSpool = (MyImageButton) findViewById(R.id.iv_curtain_muslin_blind);
		mIbSpool.setOnTouchListener(new View.OnTouchListener() {
			
			int[] location = new int[2];//百叶Button坐标值
			int intHeight = 0;
			
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// While false, updateBodyView leaves percent, mProgress and the slat position
					// alone so incoming data does not fight the drag.
					canUpdate = false;

					currentY = (int) event.getRawY();
					
					mIbSpool.getLocationInWindow(location);
					// Popup baseline is the button bottom minus the popup height, then raised by
					// totalDistance × (100 − percent) / 100, e.g. 600 × 25 / 100 = 150 px at 75%.
					intHeight = location[1] + mIbSpool.getHeight() - popup.getHeight();

					// 产生提示框
					extralWindow.showAtLocation(mIbSpool, Gravity.NO_GRAVITY,location[0] + (mIbSpool.getWidth() - popup.getWidth())/2,intHeight - totalDistance * (100 - percent)/100);
					mTvPercent.setText(String.valueOf(percent) + "%");
					break;
				case MotionEvent.ACTION_MOVE:
					int y = (int) event.getRawY();
					int move = y - currentY;

					// Moves that would push past 100% down or 0% up are ignored.
					if (!(move > 0 && percent >= 100) && !(move < 0 && percent <= 0)) {
						// The integer division happens before the float conversion, so pc is a
						// whole percent: with totalDistance 500 a 4 px move gives 0 and is
						// skipped, while a 12 px move gives 2. A downward drag raises percent.
						float pc = move * 100/ totalDistance;
						
						// 防抖动处理
						if (pc >= 1 || pc <= -1) {
							percent += (int) pc;
							// currentY advances only when a step is applied, so small moves add up
							// until they reach 1%.
							currentY = y;
							checkParamValue();
							curtainScrollTo(totalDistance* (100 - percent) / 100);
							
							/** 更新提示框 */
							extralWindow.update(location[0] + (mIbSpool.getWidth()- popup.getWidth()) / 2,
									    intHeight - totalDistance* (100 - percent) / 100,
									    -1,-1,true);
							mTvPercent.setText(String.valueOf(percent) + "%");
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					canUpdate = true;
					extralWindow.dismiss();
					
					// From a room device, statuses 19, 20 or 21 only show a notice and restore the
					// view from current data; any other status sends the new percent. From a
					// scene, the pair is stored for later saving.
					if (m_startby.startsWith("roomDevice")) {
						if (m_status == 19 || m_status == 20|| m_status == 21) {
							showToast(R.string.device_travel_set);
							updateBodyView();
						} else {
							sendCurtainCmd(macAddr, "curtain-point",new int[] { percent }, true);
						}
					} else if (m_startby.startsWith("scene")) {
						if (m_status == 19 || m_status == 20|| m_status == 21) {
							showToast(R.string.device_travel_set);
						}
						m_cmd = "curtain-venetian";
						m_cmd_data = new int[] { percent, mProgress };
					}
					break;
				// A cancelled gesture drops the drag and redraws from the stored data.
				case MotionEvent.ACTION_CANCEL:
					canUpdate = true;
					extralWindow.dismiss();
					updateBodyView();
					break;
				}
				return true;
			}
		});

		// Runs before every draw but does its work once, after layout gives the background a
		// bottom edge; that bottom becomes totalDistance and the initial values are applied.
		// Returning true lets the draw go ahead.
		bodyView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					public boolean onPreDraw() {
						if (!hasMeasured) {
							totalDistance = mIvBlindBg.getBottom();

							/** (初始化窗帘) */
							mSeekBar.setProgress(mProgress);
							percent = percent <= 100?percent:100;
							checkParamValue();
							curtainScrollTo(totalDistance * (100 - percent)/100);
							hasMeasured = true;
						}
						return true;
					}
				});

	}

	@Override
	protected void updateBodyView() {
		super.updateBodyView();

		// 非法数据判断
		if (m_cmd_data == null || m_cmd_data.length != 2) {
			showToast(R.string.device_data_error);
			Log.v("fanfan", "设备数据异常");
			mShActivityManager.popActivity(mActivity);
			return;
		}

		// Skipped during a drag (see ACTION_DOWN) so the user's position is not overwritten.
		if (canUpdate) {
			percent = m_cmd_data[0];
			mProgress = m_cmd_data[1];
			checkParamValue();
			mSeekBar.setProgress(mProgress);
			curtainScrollTo(totalDistance * (100 - percent)/100);
		}
	}

	/** 窗帘滚动到指定Y轴位置(用来对窗帘的开的极限位置做处理) */
	private void curtainScrollTo(int y) {
		// The offset is totalDistance × (100 − percent) / 100, so 0% gives exactly totalDistance,
		// which is replaced by totalDistance − openMaxY, e.g. 600 − 15 = 585, keeping part of the
		// slats in view.
		mIbSpool.scrollTo(mIbSpool.getLeft(),
				y == totalDistance ? totalDistance - openMaxY : y);
	}

	/** 数值更改时，对数据进行合法性检查 */
	private void checkParamValue() {
		// mProgress is held to 0–180 and percent to 0–100.
		if (mProgress > 180) {
			mProgress = 180;
		} else if (mProgress < 0) {
			mProgress = 0;
		}

		if (percent >= 100) {
			percent = 100;
		} else if (percent < 0) {
			percent = 0;
		}
	}

	@Override
	protected void clickSwitch(int clickId) {
		// In scene mode the open, close and stop buttons save fixed pairs {0, 0}, {100, 180} and
		// {101, 180} as given, without passing them through checkParamValue.
		switch (clickId) {
		case R.id.device_current_open:
			if (!m_startby.startsWith("scene")) {
				m_cmd = "curtain-up";
				sendCurtainCmd(macAddr, m_cmd); // 向主板发送上的命令
				setCacheView(R.id.device_current_open);
			} else {
				m_cmd = "curtain-venetian";
				m_cmd_data = new int[2];
				sceneOkBtnThing(m_startby, macAddr, m_cmd, m_cmd_data);
			}
			break;
		case R.id.device_current_close:
			if (!m_startby.startsWith("scene")) {
				m_cmd = "curtain-down";
				sendCurtainCmd(macAddr, m_cmd); // 向主板发送下的命令
				setCacheView(R.id.device_current_close);
			} else {
				m_cmd = "curtain-venetian";
				m_cmd_data = new int[] { 100, 180 };
				sceneOkBtnThing(m_startby, macAddr, m_cmd, m_cmd_data);
			}
			break;
		case R.id.device_current_stop:
			if (!m_startby.startsWith("scene")) {
				m_cmd = "curtain-stop";
				sendCurtainCmd(macAddr, m_cmd); // 向主板发送停止的命令
				setCacheView(R.id.device_current_stop);
			} else {
				m_cmd = "curtain-venetian";
				m_cmd_data = new int[] { 101, 180 };
				sceneOkBtnThing(m_startby, macAddr, m_cmd, m_cmd_data);
			}
			break;
		case R.id.device_btn_ok:
		case R.id.editbtn:
			super.clickSwitch(clickId);
			break;
		}
	}

}
