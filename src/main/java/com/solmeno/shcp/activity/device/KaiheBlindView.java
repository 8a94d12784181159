/*
 * Draws two image panels that slide over a background according to a fraction dx from 0 to 1, and
 * lets the user drag them. Pre-draw listeners measure the button and the background once, derive
 * half the background width and a left and a right touch zone, then lay the panels out from dx on
 * every draw. A press snapshots dx into mPercent, a move shifts it by drag distance over half the
 * width, and a release reports dx to the scroll listener. canUpdate and mPercent are public so
 * that KaiHeXC can read the drag state and set the position. On release the context is cast to
 * KaiHeXC, so the view must be created by that activity.
 */
package com.solmeno.shcp.activity.device;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmeno.shcp.libs.listener.ClickListener;
import com.solmeno.shcp.libs.listener.OnSeekBarFinishedScroolListener;
import com.lanratra.shcp.R;

public class KaiheBlindView extends LinearLayout {
	private Context context;
	// 背景图片布局
	public LinearLayout linearLayout;
	private LayoutInflater inflater;
	// 图片控件
	public ImageView leftView;
	public ImageView rightView;
	private TextView mStatusView;
	private Button mBtnText;

	// 用来保存按住拖动的坐标点
	float mPressDownX;
	float mPressDownY;

	private int bgLeft, bgRight, btTop, bgBottom; // 控件范围

	private int bgHeight, bgWidth; // 背景控件的高度，宽度

	private int mBtnW, mBtnH; // 按钮宽高
	private int mBtnX0, mBtnY0; // 按钮初始化位置参数

	// 两个图片的范围
	private int leftview_x1, leftview_x2, rightview_x1, rightview_x2; // 图片范围
	/**
	 * IsMeasured guards the button sizes in the same way, so each set of measurements is read
	 * once.
	 */
	private boolean hasMeasured = false; // 在初始化(Oncreate)时是否已经获得测量数据
	private boolean IsMeasured = false; // 在初始化(Oncreate)时是否已经获得测量数据

	// 图片可移动的最大距离，即背景宽度的一半
	private int dx_max = 0;

	private double dx; // 范围0-->1.0

	public double mPercent = 0;

	public boolean isClose = true;

	/**
	 * False from touch down until up or cancel.
	 */
	public boolean canUpdate = true;

	private OnSeekBarFinishedScroolListener scolllFinishedListener;

	public KaiheBlindView(Context context, double _dx) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.device_blind_xc_kaihe, this);
		linearLayout = (LinearLayout) view.findViewById(R.id.blind_bg);

		mBtnText = (Button) view.findViewById(R.id.seek_bar_count);
		leftView = (ImageView) view.findViewById(R.id.blind_left); // 开启关闭图片
		rightView = (ImageView) view.findViewById(R.id.blind_right);

		mStatusView = (TextView) view.findViewById(R.id.device_light_isStatus);

		setInitDx(_dx);

		mPercent = _dx;

		// Reads the button's size and start position on the first pre-draw, when layout values are
		// known.
		mBtnText.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// 获取控件的宽高
						if (!IsMeasured) { // 测量一次
							mBtnW = mBtnText.getWidth();
							mBtnH = mBtnText.getHeight();

							mBtnX0 = leftView.getLeft();
							mBtnY0 = mBtnText.getTop();
							IsMeasured = true;
						}
						return true;
					}
				});
		mBtnText.setVisibility(View.INVISIBLE);
		// With a background 400 wide, dx_max is 200, the left zone is bgLeft to bgLeft+200, and
		// the right zone runs from there to bgRight. Relayout runs on every pre-draw, so a dx
		// changed by setInitDx shows on the next frame.
		linearLayout.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {

						// 获取控件的宽高
						if (!hasMeasured) {

							bgLeft = linearLayout.getLeft();
							bgRight = linearLayout.getRight();
							btTop = linearLayout.getTop();
							bgBottom = linearLayout.getBottom();

							bgWidth = linearLayout.getWidth();
							bgHeight = linearLayout.getHeight();

							dx_max = bgWidth / 2;

							leftview_x1 = bgLeft;
							leftview_x2 = bgLeft + dx_max;
							rightview_x1 = bgLeft + dx_max;
							rightview_x2 = bgRight;

							hasMeasured = true;
						}

						// 根据dx调整两个图片和按钮的位置
						setInitDxLayout();

						return true;
					}
				});
	}

	private ClickListener clickListener;

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setTextName(String text) {
		mStatusView.setText(text);
	}

	public void setOnClick(boolean initValue) {
		Log.w("dbgtag", "blindview setOnClick initValue=" + initValue);
		isClose = initValue;

		linearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.w("dbgtag", "blindview setOnClick onClick isClose="
						+ isClose);
				// Becoming closed sets dx to 0 and opening sets it to 1. The click listener gets 1
				// either way, and the status label is written only when setOnClick is called.
				isClose = !isClose;
				if (isClose) {
					setInitDx(0);
				} else {
					setInitDx(1);

				}

				if (clickListener != null)
					clickListener.doClick(1);

			}
		});

		if (isClose)
			mStatusView.setText(R.string.off);
		else
			mStatusView.setText(R.string.on);

	}

	public boolean isClose() {
		return isClose;
	}

	public void setOnScroolFinishedListener(OnSeekBarFinishedScroolListener _listener) {
		this.scolllFinishedListener = _listener;
	}

	/*
	 * 对View设置触摸监听事件
	 */
	public void setOnTouch() {
		linearLayout.setOnTouchListener(new OnTouchListener() {
			float view_left; // view的绝对X坐标
			float view_right; // view的绝对X坐标

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				double movedx;
				int delx;
				double delx2;
				switch (action) {
				// Moves are measured from this snapshot and not added up, so every move event
				// recomputes dx from the drag start.
				case MotionEvent.ACTION_DOWN:
					canUpdate = false;
					mPressDownX = event.getRawX();
					mPercent = dx;
					break;
				case MotionEvent.ACTION_MOVE:
					// With dx_max 200, a press in the left zone dragged 50 right gives delx2 0.25,
					// so dx becomes mPercent + 0.25.
					if (mPressDownX > leftview_x1 && mPressDownX < leftview_x2) {

						System.out.println("touch left");

						delx = (int) (event.getRawX() - mPressDownX);
						delx2 = ((double) delx) / dx_max;
						Log.w("dbgtag", "  ACTION_MOVE1 delx=" + delx
								+ ";old_dx=" + dx + ";delx2=" + delx2);

						movedx = mPercent + delx2;

						// Values within 0.01 of either end snap to 0 or 1, and overshoot is
						// clamped the same way, so setInitDx never rejects a drag result.
						if (movedx > 0.99)
							movedx = 1;
						else if (movedx < 0.01)
							movedx = 0;

						setInitDx(movedx);

					} else if (mPressDownX > rightview_x1
							&& mPressDownX < rightview_x2) {

						System.out.println("touch right");

						delx = (int) (event.getRawX() - mPressDownX);
						delx2 = ((double) delx) / dx_max;
						Log.w("dbgtag", "  ACTION_MOVE delx=" + delx
								+ ";old_dx=" + dx + ";delx2=" + delx2);

						// The sign is flipped, so dragging the right panel 50 to the left also
						// adds 0.25.
						movedx = mPercent - delx2;

						if (movedx > 0.99)
							movedx = 1;
						else if (movedx < 0.01)
							movedx = 0;

						setInitDx(movedx);
					}

					int per = (int) (dx * 100);
					mBtnText.setText(per + "%");

					break;
				// A cancelled gesture is treated like a release, so canUpdate is restored and the
				// listener still gets the current dx.
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					canUpdate = true;
					mBtnText.setVisibility(View.INVISIBLE);

					if(scolllFinishedListener != null)
					{
						scolllFinishedListener.onSeekBarFinishedScrool(getImgDx());	
					}

					Log.w("dbgtag", "ACTION_UP(" + leftview_x1 + ","
							+ leftview_x2 + "," + rightview_x1 + ","
							+ rightview_x2);
					// During scene add or edit, statuses 19, 20 and 21 show device_travel_set
					// after the drag. The cast fails unless the context is a KaiHeXC.
					if(((KaiHeXC) context).m_startby.startsWith("sceneDeviceAdd") || ((KaiHeXC) context).m_startby.startsWith("sceneDeviceEdit"))
					{
						if(((KaiHeXC) context).m_status == 19 || ((KaiHeXC) context).m_status == 20 || ((KaiHeXC) context).m_status == 21)
							((KaiHeXC) context).showToast(R.string.device_travel_set);
					}
				}
				return true;
			}
		});
	}

	public double getImgDx() {
		return dx;
	}

	/**
	 * With half 200 and dx 0, the left panel spans -180 to 20 and the right one 380 to 600,
	 * leaving 20 of each visible. At dx 1 they span 0 to 200 and 200 to 400. The button is centred
	 * at leftview_x1 + half*dx.
	 */
	public void setInitDxLayout() {
		int half = linearLayout.getWidth() / 2;
		int btnW = mBtnText.getWidth() / 2;
		double left_x1, right_x1;

		left_x1 = leftview_x1 + half * (dx - 1);
		leftView.layout((int) ((half - 20) * (dx - 1)), 0,
				(int) (half * dx + (1 - dx) * 20), linearLayout.getHeight());

		right_x1 = rightview_x1 + half * (1 - dx);
		rightView.layout(
				(int) (half * (2 - dx) - (1 - dx) * 20),
				0,
				(int) (half * (3 - dx)),
				linearLayout.getHeight());

		mBtnText.layout((int) (left_x1 + half - btnW), mBtnText.getTop(),
				(int) (left_x1 + half + btnW), mBtnText.getBottom());


	}

	public void setInitDx(double _dx) {
		Log.w("dbgtag", "  setInitDx _dx=" + _dx);
		// Values outside 0 to 1 are ignored. postInvalidate only asks for a redraw, and the
		// pre-draw listener then moves the panels.
		if (_dx < 0 || _dx > 1)
			return;
		dx = _dx;

		leftView.postInvalidate();
		rightView.postInvalidate();
	}



}
