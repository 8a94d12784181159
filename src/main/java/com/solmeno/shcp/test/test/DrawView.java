/*
 * Draws three fixed blue, red and green lines plus one green segment from touch input.
 * setOnTouch's listener records the start point on ACTION_DOWN. An ACTION_MOVE ending more than
 * 30px to its right stores both points in this view's fields, sets hasLine and invalidates, so
 * onDraw paints the segment. Raw screen coordinates are used as canvas coordinates.
 */
package com.solmeno.shcp.test.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class DrawView extends View {
	Canvas canvas;
	Paint linePaint;
	float lineStartX, lineStartY, lineEndX, lineEndY;
	/**
	 * False until the first qualifying move; while false, onDraw draws only the three fixed lines.
	 */
	boolean hasLine;

	public DrawView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Reference to the most recent canvas; it stays null until the first onDraw call.
		this.canvas = canvas;
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		Paint paint2 = new Paint();
		paint2.setColor(Color.RED);
		Paint paint3 = new Paint();
		paint3.setColor(Color.GREEN);
		linePaint = paint3;
		paint.setAntiAlias(true);
		

		canvas.drawLine(66f, 38f, 300f, 39f, paint);
		canvas.drawLine(68f, 121f, 350f, 121f, paint2);
		canvas.drawLine(69f, 204f, 445f, 204f, paint3);
		if (hasLine) {
			canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, paint3);
		}
	
	}
	public void setOnTouch(View view) {
		view.setOnTouchListener(new OnTouchListener() {
			float rawX_on ;
			float rawY_on ;
			float rawX_off ;
			float rawY_off ;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					Log.w("fanfan", "ACTION_MOVE getRawX " + event.getRawX()
							+ "   getRawY" + event.getRawY());
					
					rawX_off = event.getRawX();
					rawY_off = event.getRawY();
					// draw only once the finger has moved more than 30px to the right
					if(rawX_on+30<rawX_off){
						// Example: after a down at x=100, a move to x=125 draws nothing, while a
						// move to x=131 replaces the segment.
						lineStartX = rawX_on;
						lineStartY = rawY_on;
						lineEndX = rawX_off;
						lineEndY = rawY_off;
						hasLine = true;
						DrawView.this.invalidate();
					}
					break;
				case MotionEvent.ACTION_DOWN:
					rawX_on = event.getRawX();
					rawY_on = event.getRawY();
					Log.w("fanfan", "ACTION_UP getRawX " + event.getRawX()
							+ "   getRawY" + event.getRawY());
					break;

				}
				// Returning true consumes ACTION_DOWN so the later events of the gesture reach
				// this listener.
				return true;
			}
		});

	}
}
