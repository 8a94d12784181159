package com.solmeno.shcp.view;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

/**
 * Shared colour filters for device icons: online keeps the colours, offline turns them grey.
 */
public class ViewUtils {
	//在线状态过滤器
	public static final ColorFilter onLineColorFilter = new ColorMatrixColorFilter(new float[] {
			1, 0, 0, 0, 0,
			0, 1, 0, 0, 0,
			0, 0, 1, 0, 0,
			0, 0, 0, 1, 0 });
	//离线状态过滤器
	public static final ColorFilter offLineColorFilter = new ColorMatrixColorFilter(new float[] {
			0.308f, 0.609f, 0.082f, 0, 0,
			0.308f, 0.609f, 0.082f, 0, 0,
			0.308f, 0.609f, 0.082f, 0, 0,
			0, 0, 0, 1, 0 });
}
