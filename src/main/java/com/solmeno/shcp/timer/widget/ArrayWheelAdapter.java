/*
 * Shows a list in a wheel through each element's toString, reading the list it was given on every
 * call, so later changes to that list appear in the wheel.
 */
package com.solmeno.shcp.timer.widget;

import java.util.ArrayList;

/**
 * Wheel adapter showing the items of a list by their toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private ArrayList<T> items;

	public ArrayWheelAdapter(ArrayList<T> items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public String getItem(int index) {
		// An index outside 0..size-1 yields null instead of throwing.
		if (index >= 0 && index < items.size()) {
			return items.get(index).toString();
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (T item : items) {
			max = Math.max(max, item.toString().length());
		}
		return max;
	}
}
