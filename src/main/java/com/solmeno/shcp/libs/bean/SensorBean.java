/*
 * Extends DeviceBean with three threshold tests on a sensor reading: equal to, larger than and
 * smaller than. Each test is an on/off flag paired with a byte-array value.
 */
package com.solmeno.shcp.libs.bean;

import java.io.Serializable;

public class SensorBean extends DeviceBean implements Serializable, Cloneable {
	/**
	 * 传感器类
	 */
	private static final long serialVersionUID = 1L;
	private boolean valueEqual;
	private byte[] equalValue;
	private boolean valueLarger;
	private byte[] largerValue;
	private boolean valueSmaller;
	private byte[] smallerValue;
	public final static int[] typeImage = new int[] {};

	public SensorBean() {
		// Every test starts switched off with a one-byte zero value, so each value getter returns
		// a non-null array from construction. mainType is set to 4 here.
		valueEqual = false;
		equalValue = new byte[1];
		valueLarger = false;
		largerValue = new byte[1];
		valueSmaller = false;
		smallerValue = new byte[1];
		mainType = 4;
	}

	@Override
	public SensorBean clone() {
		// Adds no copying of its own on top of DeviceBean.clone, so the three byte arrays are
		// handled only as that method handles them.
		SensorBean copy = (SensorBean) super.clone();
		return copy;
	}

	public boolean isValueEqual() {
		return valueEqual;
	}

	public void setValueEqual( boolean valueEqual ) {
		this.valueEqual = valueEqual;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this sensor's threshold.
	 */
	public byte[] getEqualValue() {
		return equalValue;
	}

	public void setEqualValue( byte[] equalValue ) {
		this.equalValue = equalValue;
	}

	public boolean isValueLarger() {
		return valueLarger;
	}

	public void setValueLarger( boolean valueLarger ) {
		this.valueLarger = valueLarger;
	}

	public byte[] getLargerValue() {
		return largerValue;
	}

	public void setLargerValue( byte[] largerValue ) {
		this.largerValue = largerValue;
	}

	public boolean isValueSmaller() {
		return valueSmaller;
	}

	public void setValueSmaller( boolean valueSmaller ) {
		this.valueSmaller = valueSmaller;
	}

	public byte[] getSmallerValue() {
		return smallerValue;
	}

	public void setSmallerValue( byte[] smallerValue ) {
		this.smallerValue = smallerValue;
	}
}
