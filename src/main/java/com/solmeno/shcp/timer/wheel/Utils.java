package com.solmeno.shcp.timer.wheel;

import android.content.Context;
import android.util.TypedValue;

/**
 * Size helper for the wheels.
 */
public class Utils {

	/**
	 * Turns a size given in dp into screen pixels, as the wheel adapters use the result for their
	 * item LayoutParams.
	 */
	public static float pixelToDp(Context context, int value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
	}
}
