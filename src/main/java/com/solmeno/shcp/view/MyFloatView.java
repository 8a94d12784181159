package com.solmeno.shcp.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanratra.shcp.R;

/**
 * Floating percentage bubble over a seek bar. It adds itself to the window manager at x, y with
 * size w, h (hidden until shown), moves with updateViewPosition and leaves the window with remove.
 */
public class MyFloatView extends TextView {
	private WindowManager wm;
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	public MyFloatView(Context context, int x, int y, int w, int h) {
		super(context);
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		wmParams.format = PixelFormat.TRANSLUCENT;
		// The bubble only shows a value; touches and focus stay with the screen below.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.x = x;
		wmParams.y = y;
		wmParams.width = w;
		wmParams.height = h;
		setBackgroundResource(R.drawable.device_curtain_text);
		setVisibility(View.INVISIBLE);
		wm.addView(this, wmParams);
	}

	public void updateViewPosition(int x, int y) {
		wmParams.x = x;
		wmParams.y = y;
		wm.updateViewLayout(this, wmParams);
	}

	public void remove(MyFloatView view) {
		wm.removeView(view);
	}
}
