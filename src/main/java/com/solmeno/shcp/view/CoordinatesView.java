package com.solmeno.shcp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Editable 24-hour power curve of the floor heating page: x is the five-minute slot of the day
 * (0-287), y the power in percent (0-100). Touching or dragging over the plot sets the curve under
 * the finger; getPointList gives the 288 points, one per slot.
 */
public class CoordinatesView extends View {
	private static final int SLOTS = 288;
	private static final int MAX_Y = 100;

	/**
	 * Set after new points or settings: the plot area is measured again on the next draw.
	 */
	public boolean isNew = false;

	private ArrayList<PointF> mPointList = new ArrayList<PointF>();
	private ArrayList<PointF> mOrgPointList = new ArrayList<PointF>();

	private int mScaleX = 1, mScaleY = 1;
	private int mTitleHeight = 0;
	private String mTitleName = "";
	private String mXPrickle = "", mXName = "", mYPrickle = "", mYName = "";
	private int mPadLeft, mPadTop, mPadRight, mPadBottom;

	private float mLeft, mTop, mRight, mBottom;
	private int mLastSlot = -1;

	private Paint mAxisPaint = new Paint();
	private Paint mLinePaint = new Paint();
	private Paint mTextPaint = new Paint();

	public CoordinatesView(Context context) {
		super(context);
		init();
	}

	public CoordinatesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mAxisPaint.setColor(Color.GRAY);
		mAxisPaint.setStrokeWidth(1);
		mLinePaint.setColor(Color.RED);
		mLinePaint.setStrokeWidth(3);
		mLinePaint.setAntiAlias(true);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
		mTextPaint.setAntiAlias(true);
		setPoints(null);
	}

	/**
	 * Takes the curve: each point's x is rounded to its slot. Slots without a point stay 0.
	 * reSetView goes back to these points.
	 */
	public void addPoints(ArrayList<PointF> points) {
		setPoints(points);
		mOrgPointList = new ArrayList<PointF>();
		for (PointF p : mPointList) {
			mOrgPointList.add(new PointF(p.x, p.y));
		}
		isNew = true;
		invalidate();
	}

	private void setPoints(ArrayList<PointF> points) {
		mPointList = new ArrayList<PointF>();
		for (int i = 0; i < SLOTS; i++) {
			mPointList.add(new PointF(i, 0));
		}
		if (points != null) {
			for (PointF p : points) {
				int slot = Math.round(p.x);
				if (slot >= 0 && slot < SLOTS) {
					mPointList.get(slot).y = p.y;
				}
			}
		}
	}

	/**
	 * Pixels per slot and per percent the view asks for when its size is not fixed.
	 */
	public void setScaleXY(int scaleX, int scaleY) {
		mScaleX = scaleX;
		mScaleY = scaleY;
		requestLayout();
	}

	public void setTitleHeight(int titleHeight) {
		mTitleHeight = titleHeight;
	}

	public void setTitleName(String titleName) {
		mTitleName = titleName;
	}

	/**
	 * Labels: xPrickle at the end of the x axis, xName under it, yPrickle at the top of the y
	 * axis, yName beside it.
	 */
	public void setAxisNamePrickleXY(String xPrickle, String xName, String yPrickle, String yName) {
		mXPrickle = xPrickle;
		mXName = xName;
		mYPrickle = yPrickle;
		mYName = yName;
	}

	public void setCoordinatesPadding(int left, int top, int right, int bottom) {
		mPadLeft = left;
		mPadTop = top;
		mPadRight = right;
		mPadBottom = bottom;
	}

	/**
	 * Drops the edits and shows the points last given to addPoints again.
	 */
	public void reSetView() {
		setPoints(mOrgPointList);
		invalidate();
	}

	public ArrayList<PointF> getPointList() {
		return mPointList;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = mPadLeft + mPadRight + SLOTS * mScaleX;
		int h = mTitleHeight + mPadTop + mPadBottom + MAX_Y * mScaleY;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		isNew = true;
	}

	private void measurePlot() {
		float text = mTextPaint.getTextSize();
		mLeft = mPadLeft + mTextPaint.measureText(mYPrickle + " ");
		mRight = getWidth() - mPadRight - mTextPaint.measureText(mXPrickle) / 2 - 1;
		mTop = mPadTop + mTitleHeight + text;
		mBottom = getHeight() - mPadBottom - text * 2;
		isNew = false;
	}

	private float slotToX(float slot) {
		return mLeft + (mRight - mLeft) * slot / (SLOTS - 1);
	}

	private float valueToY(float value) {
		return mBottom - (mBottom - mTop) * value / MAX_Y;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isNew) {
			measurePlot();
		}
		float text = mTextPaint.getTextSize();
		if (mTitleName != null && mTitleName.length() > 0) {
			canvas.drawText(mTitleName, mPadLeft, mPadTop + text, mTextPaint);
		}
		// axes, with a mark every two hours and every 10%
		canvas.drawLine(mLeft, mTop, mLeft, mBottom, mAxisPaint);
		canvas.drawLine(mLeft, mBottom, mRight, mBottom, mAxisPaint);
		for (int i = 24; i < SLOTS; i += 24) {
			float x = slotToX(i);
			canvas.drawLine(x, mBottom, x, mBottom - text / 3, mAxisPaint);
		}
		for (int v = 10; v <= MAX_Y; v += 10) {
			float y = valueToY(v);
			canvas.drawLine(mLeft, y, mLeft + text / 3, y, mAxisPaint);
		}
		canvas.drawText(mYPrickle, mPadLeft, valueToY(MAX_Y) + text / 3, mTextPaint);
		canvas.drawText(mYName, mLeft + text / 2, mTop - text / 3, mTextPaint);
		canvas.drawText(mXPrickle, mRight - mTextPaint.measureText(mXPrickle) / 2, mBottom + text, mTextPaint);
		canvas.drawText(mXName, (mLeft + mRight - mTextPaint.measureText(mXName)) / 2, mBottom + text * 2, mTextPaint);

		for (int i = 1; i < mPointList.size(); i++) {
			PointF a = mPointList.get(i - 1);
			PointF b = mPointList.get(i);
			canvas.drawLine(slotToX(a.x), valueToY(a.y), slotToX(b.x), valueToY(b.y), mLinePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isNew) {
			measurePlot();
		}
		int slot = Math.round((event.getX() - mLeft) * (SLOTS - 1) / (mRight - mLeft));
		slot = Math.max(0, Math.min(SLOTS - 1, slot));
		float value = (mBottom - event.getY()) * MAX_Y / (mBottom - mTop);
		value = Math.round(Math.max(0, Math.min(MAX_Y, value)));

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPointList.get(slot).y = value;
			mLastSlot = slot;
			break;
		case MotionEvent.ACTION_MOVE:
			// Fills the slots passed over since the last event along a straight line.
			if (mLastSlot != -1 && mLastSlot != slot) {
				float from = mPointList.get(mLastSlot).y;
				int step = slot > mLastSlot ? 1 : -1;
				int n = Math.abs(slot - mLastSlot);
				for (int j = 1; j <= n; j++) {
					mPointList.get(mLastSlot + j * step).y = Math.round(from + (value - from) * j / n);
				}
			} else {
				mPointList.get(slot).y = value;
			}
			mLastSlot = slot;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastSlot = -1;
			break;
		}
		invalidate();
		return true;
	}
}
