/*
 * Computes each item from its index rather than storing a list: index i shows minValue + i, so the
 * count and the widest text come from arithmetic alone.
 */
package com.solmeno.shcp.timer.widget;

/**
 * Wheel adapter showing the numbers minValue..maxValue, optionally through a String.format pattern.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive, so 0..59 gives 60 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Only the two end texts are measured; for 0..59 with "%02d" they are "00" and "59",
		// giving 2.
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}
}
