package com.solmeno.shcp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solmeno.shcp.libs.listener.OnSeekBarFinishedScroolListener;
import com.lanratra.shcp.R;

/**
 * Roller blind panel used as a whole content view: it inflates device_simplescrool_blind (the
 * curtain buttons and status of DeviceCurtain plus the blind). Dragging on the blind lowers it to
 * the finger; dx and mPercent are the lowered fraction, 0 up to 1 down. When the finger lifts, the
 * listener gets mPercent. updateFlag is false while a finger is down, so reported positions can
 * wait.
 */
public class SimpleScroolBlindView extends LinearLayout {

	public boolean updateFlag = true;
	public double dx;
	public double mPercent;

	private FrameLayout mFlBlind;
	private ImageView mIvCurtain;
	private OnSeekBarFinishedScroolListener finishedListener;

	public SimpleScroolBlindView(Context context, double _dx) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.device_simplescrool_blind, this);
		mFlBlind = (FrameLayout) findViewById(R.id.fl_muslin_blind);
		mIvCurtain = (ImageView) findViewById(R.id.iv_curtain);
		setInitHeight(_dx);

		// Normal layout would give the curtain its XML size; it is set back before every frame.
		mFlBlind.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						setInitDxLayout();
						return true;
					}
				});

		mFlBlind.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					updateFlag = false;
					v.getParent().requestDisallowInterceptTouchEvent(true);
					moveTo(event.getY(), v.getHeight());
					break;
				case MotionEvent.ACTION_MOVE:
					moveTo(event.getY(), v.getHeight());
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					moveTo(event.getY(), v.getHeight());
					updateFlag = true;
					if (finishedListener != null) {
						finishedListener.onSeekBarFinishedScrool(mPercent);
					}
					break;
				}
				return true;
			}
		});
	}

	private void moveTo(float y, int height) {
		if (height > 0) {
			setInitHeight(y / height);
		}
	}

	/** Sets the lowered fraction, kept within 0..1, and moves the curtain there. */
	public void setInitHeight(double height) {
		if (height < 0) {
			height = 0;
		} else if (height > 1) {
			height = 1;
		}
		dx = height;
		mPercent = height;
		setInitDxLayout();
	}

	public void setOnFinishedScroolListener(OnSeekBarFinishedScroolListener listener) {
		finishedListener = listener;
	}

	/** Lays the curtain image from the top of the blind down to dx of its height. */
	public void setInitDxLayout() {
		mIvCurtain.layout(0, 0, mFlBlind.getWidth(),
				(int) (dx * mFlBlind.getHeight()));
	}

	/** The curtain's height as a fraction of the blind, 0..1; dx until the blind is laid out. */
	public double getImageViewHeight() {
		if (mFlBlind.getHeight() == 0) {
			return dx;
		}
		return (double) mIvCurtain.getHeight() / mFlBlind.getHeight();
	}
}
