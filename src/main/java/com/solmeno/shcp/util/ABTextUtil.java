/*
 * Converts dp to whole pixels, adding 0.5 to round: 10dp at density 1.5 gives 15.
 */
package com.solmeno.shcp.util;

import android.content.Context;

/** Unit conversions for views. */
public class ABTextUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
