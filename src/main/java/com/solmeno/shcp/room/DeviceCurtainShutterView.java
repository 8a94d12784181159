/*
 * Draws a curtain control made of a frame bitmap, a curtain bitmap clipped to shutter_lenth pixels
 * so it appears to slide down, and two bitmap buttons below with pressed images. Set_curtain sets
 * the length from a percentage. MomoCommonDialog writes the press flags, touch point and
 * shutter_lenth, and it reads the rectangles that onDraw computes, so its hit tests use the layout
 * from the most recent draw.
 */
package com.solmeno.shcp.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.lanratra.shcp.R;

public class DeviceCurtainShutterView extends View {

	static final int titlebar_height = 40;
	static final int content_height = 294;
	static final int buttonbar_height = 80;

	static final int WINDOW_WIDTH_DEFAULT = 400;

	public DeviceCurtainShutterView(Context context) {
		super(context);

		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		bmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.curtain_bg2);
		frameW = bmpBg.getWidth();
		frameH = bmpBg.getHeight();

		bmpScrollbar = BitmapFactory.decodeResource(getResources(), R.drawable.curtain2);
		shutterW = bmpScrollbar.getWidth();
		shutterH = bmpScrollbar.getHeight();
		scrollW = bmpScrollbar.getWidth();
		scrollH = bmpScrollbar.getHeight();

		Log.w("fanfan", "frameH=" + frameH + ";scrollH=" + scrollH);

		btnOk = BitmapFactory.decodeResource(getResources(), R.drawable.btn_orange);
		btnOk_press = BitmapFactory.decodeResource(getResources(), R.drawable.btn_orange_press);
		btnOk_w = btnOk.getWidth();
		btnOk_h = btnOk.getHeight();

		btnBack = BitmapFactory.decodeResource(getResources(), R.drawable.btn_blue);
		btnBack_press = BitmapFactory.decodeResource(getResources(), R.drawable.btn_blue_press);
		btnBack_w = btnBack.getWidth();
		btnBack_h = btnBack.getHeight();

		// origin that centers the window on the screen
		x0 = (screenWidth - WINDOW_WIDTH) >> 1;
		y0 = (screenHeight - DeviceCurtainShutterView.WINDOW_HEIGHT) >> 1;

	}

	/**
	 * Maps a percentage onto content_height, so 50 gives 50 * 294 / 100 = 147; no redraw is
	 * requested here, and the new length shows on the next onDraw.
	 */
	public void Set_curtain(int postion) {

		shutter_lenth = (postion * content_height) / 100;

	}

	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		Log.w("fanfan", "onSizeChanged ");

	}

	@Override
	protected void onDraw(Canvas canvas) {

		Paint p = new Paint();
		canvas.drawColor(Color.TRANSPARENT);

		Rect r = canvas.getClipBounds();
		// Horizontal layout follows the current clip width; with a 600 px clip and a 400 px frame
		// bitmap, x1 = (600 - 400) >> 1 = 100, which centers the frame.
		WINDOW_WIDTH = r.right - r.left;
		x1 = (WINDOW_WIDTH - frameW) >> 1;
		y1 = ((r.bottom - r.top) - WINDOW_HEIGHT) >> 1;
		x2 = x1 + frameW;
		y2 = frameH;

		Log.w("fanfan", "getClipBounds(" + r.left + ":" + r.right + ")");

		p.setColor(Color.WHITE);
		canvas.drawText("\u6769\ufffd\ufffd\ufffd\ufffd\u6dc7\ufffd\ufffd\ufffd\ufffdtitle", x1, -p.ascent(), p);

		s_x1 = x1;
		s_y1 = titlebar_height;
		s_x2 = s_x1 + shutterW;
		s_y2 = s_y1 + shutterH;

		canvas.drawBitmap(bmpBg, s_x1, s_y1, null);

		// only the part of the shutter bitmap inside the current length is drawn
		Rect r1 = new Rect(s_x1, s_y1, s_x2, s_y1 + shutter_lenth);
		Log.w("fanfan", "r1:" + s_x1 + "," + s_y1 + "," + s_x2 + "," + (s_y1 + shutter_lenth) + "  Top1=" + ((s_y1 + shutter_lenth) - scrollH));

		canvas.save();
		canvas.clipRect(r1);
		// The offset shutter_lenth - scrollH puts the bitmap's bottom edge on the clip's bottom
		// edge, so the lower part of the bitmap shows and moves down as the length grows; at the
		// default 235 that edge is at y 40 + 235 = 275.
		canvas.drawBitmap(bmpScrollbar, s_x1, titlebar_height + (shutter_lenth - scrollH), null);
		canvas.restore();

		// The frame width left over after both buttons is split into quarters: one before OK, two
		// between the buttons and one after Back. A 400 px frame with two 120 px buttons gives a
		// 40 px gap, OK at x1 + 40 and Back at x1 + 240.
		int btngap = (x2 - x1 - btnOk_w - btnBack_w) / 4;
		btnOk_x1 = x1 + btngap;
		btnOk_y1 = s_y2 + 20;
		btnBack_x1 = btnOk_x1 + btnOk_w + btngap * 2;
		btnBack_y1 = btnOk_y1;

		canvas.save();
		// Limits the button drawing to a band 51 px tall that starts at the button row.
		canvas.clipRect(0, btnOk_y1, screenWidth, btnOk_y1 + 51);

		p.setColor(Color.WHITE);

		p.setTextSize(22);

		if (is_btnOkPress) {
			canvas.drawBitmap(btnOk_press, btnOk_x1, btnOk_y1, null);
		} else {
			canvas.drawBitmap(btnOk, btnOk_x1, btnOk_y1, null);
		}
		// textLeftBtn is a public field that the caller assigns; it labels the OK button.
		canvas.drawText(textLeftBtn, btnOk_x1 + 30, btnOk_y1 + 30, p);

		if (is_btnBackPress) {
			canvas.drawBitmap(btnBack_press, btnBack_x1, btnBack_y1, null);
		} else {
			canvas.drawBitmap(btnBack, btnBack_x1, btnBack_y1, null);
		}
		canvas.drawText("\u6769\ufffd\ufffd\ufffd\ufffd", btnBack_x1 + 30, btnBack_y1 + 30, p);

		canvas.restore();

		canvas.save();
		canvas.clipRect(x1, y1, x2, y2);
		p.setColor(Color.RED);
		canvas.restore();

		super.onDraw(canvas);
	}

	Bitmap bmpBg;
	Bitmap bmpScrollbar;

	Bitmap btnOk;
	Bitmap btnBack;
	Bitmap btnOk_press;
	Bitmap btnBack_press;
	public String textLeftBtn;

	int screenWidth, screenHeight;

	int shutterW, shutterH;
	int scrollW, scrollH;
	int btnOk_w, btnOk_h;
	int btnBack_w, btnBack_h;
	int frameW, frameH;
	int w, h;
	int WINDOW_WIDTH = WINDOW_WIDTH_DEFAULT;
	/**
	 * 40 + 294 + 80 = 414 px.
	 */
	static final int WINDOW_HEIGHT = titlebar_height + content_height + buttonbar_height;

	int x0, y0;
	int x1, y1, x2, y2;
	int s_x1, s_y1, s_x2, s_y2;
	int btnOk_x1, btnOk_y1, btnBack_x1, btnBack_y1;

	static final int SHUTTER_BMP_LENTH = content_height;
	/**
	 * Base length for a drag; MomoCommonDialog copies shutter_lenth into it when a touch ends and
	 * adds the drag distance to it while moving.
	 */
	int shutter_lenth0 = 235;
	int shutter_lenth = shutter_lenth0;
	/**
	 * Touch-down point, written by MomoCommonDialog and used as the origin of the drag distance.
	 */
	int down_x = 0;
	int down_y = 0;
	/**
	 * Press flags set on touch-down by MomoCommonDialog; onDraw uses the two button flags to pick
	 * the pressed bitmaps.
	 */
	boolean is_shutterPress;
	boolean is_btnOkPress = false;
	boolean is_btnBackPress = false;
}
