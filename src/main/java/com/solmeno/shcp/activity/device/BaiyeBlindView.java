/*
 * Shows a venetian blind preview whose spool image is stretched or pulled up according to dx, a
 * fraction from 0 to 1. The constructor inflates the layout and registers a pre-draw listener that
 * records the frame's bounds once, then reapplies setInitDxLayout before every draw so that normal
 * layout passes do not undo the manual placement. Callers set dx through setInitDx and then call
 * setInitDxLayout, as the hosting activity does while dragging.
 */
package com.solmeno.shcp.activity.device;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmeno.shcp.libs.listener.ClickListener;
import com.solmeno.shcp.libs.listener.OnSeekBarFinishedScroolListener;
import com.lanratra.shcp.R;

public class BaiyeBlindView extends LinearLayout {

	/**
	 * These are the bounds of the blind frame captured on the first pre-draw; they stay 0 until
	 * then.
	 */
	public int bgLeft, bgRight, bgBottom, bgWidth, bgHeight, btTop;
	
	private ClickListener clickListener;

	private int leftview_x1;
	private int leftview_x2;
	private int rightview_x1;
	private int rightview_x2;
	private OnSeekBarFinishedScroolListener scolllFinishedListener;
	private int mBtnX0;
	private int mBtnY0;
	private int mBtnW;
	private int mBtnH;
	private int mBtnMaxWidth;
	private TextView mStatusView;
	
	private Context context;
	private LayoutInflater inflater;

	public FrameLayout linearLayout;
	private boolean hasMeasured = false;
	private boolean IsMeasured = false;
	public ImageView mIbSpool;
	private int top_max = 0;
	private int bottom_max = 0;
	public double mPercent = 0; // 纱帘卷起比例，0~1
	public boolean isClose = true;
	public double dx;

	public BaiyeBlindView(final Context context,double _dx) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.device_panel_venetian_blind, this);
		linearLayout = (FrameLayout) view.findViewById(R.id.fl_muslin_blind);
		mIbSpool = (ImageView) view.findViewById(R.id.iv_curtain_muslin_blind);
		mStatusView = (TextView) view.findViewById(R.id.device_light_isStatus);
		setInitDx(_dx);
		// mPercent takes _dx unclamped, while dx has just been clamped to 0..1.
		mPercent = _dx;
		
		linearLayout.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						if (!hasMeasured) {
							bgLeft = linearLayout.getLeft();
							bgRight = linearLayout.getRight();
							btTop = linearLayout.getTop();
							bgBottom = linearLayout.getBottom();
							bgWidth = linearLayout.getWidth();
							bgHeight = linearLayout.getHeight();
							top_max = btTop;
							bottom_max = bgBottom;
							hasMeasured = true;
						}
						setInitDxLayout();
						return true;
					}
				});
	}

	
	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public void setTextName(String text) {
		mStatusView.setText(text);	
	}
	
	public void setOnClick(boolean initValue) {
		Log.w("fanfan", "blindview setOnClick initValue="+initValue);
		isClose = initValue;
		linearLayout.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.w("fanfan", "blindview setOnClick onClick isClose="+isClose);
			// Each click flips isClose and sets dx to 0 when closed or 1 when open, then reports 1
			// to the click listener; the status label is set only once, from initValue.
			isClose = !isClose;
			if (isClose) {
				setInitDx(0);
			}else{
				setInitDx(1);
			}
			if (clickListener != null) {
				clickListener.doClick(1);
			}
		}
	});
		if (isClose) mStatusView.setText(R.string.off);
		else mStatusView.setText(R.string.on);
	}

	public boolean isClose() {
		return isClose;
	}
	
	public void setOnScroolFinishedListener(OnSeekBarFinishedScroolListener _listener){
		this.scolllFinishedListener = _listener;
	}
	
	public void setOnTouch(View.OnTouchListener viewListener) {
		mIbSpool.setOnTouchListener(viewListener);
	}
	
	public double getImgDx(){
		return dx;
	}
	
	public void setInitDxLayout(){
		// With h = bgBottom - btTop = 300, dx 0 gives top -300 and bottom 30, leaving a 30 px
		// strip; dx 0.5 gives -150 and 165; dx 1 gives 0 and 300, filling the frame.
		mIbSpool.layout(
				0,
				(int) (0 - (1 - dx) * (bgBottom - btTop)),
				(int) (bgWidth),
				(int) (30 + dx * (bgBottom - 30 - btTop)));
	}

	public void setInitDx(double _dx) {
		Log.w("fanfan", "  setInitDx _dx="+_dx);
		// This only clamps and invalidates; the invalidate leads to a draw pass whose pre-draw
		// listener reapplies the layout.
		if (_dx < 0) {
			dx = 0;
		} else if (_dx > 1) {
			dx = 1;
		} else {
			dx = _dx;
		}
		mIbSpool.postInvalidate();
	}

}
