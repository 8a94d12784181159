/*
 * Describes a security setup: an on/off switch, a list of sensors, a list of general items and a
 * sensor count, reporting main type 5.
 */
package com.solmeno.shcp.libs.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SecurityBean extends MainBean implements Serializable, Cloneable {
	/**
	 * 安防
	 */
	private static final long serialVersionUID = 1L;
	private boolean onoff;
	private ArrayList<SensorBean> sensorList = new ArrayList<SensorBean>();
	private ArrayList<MainBean> itemList = new ArrayList<MainBean>();
	/**
	 * Stored separately; nothing here keeps it equal to sensorList.size().
	 */
	private int sensorCount;

	@Override
	public SecurityBean clone() {
		// A shallow copy through MainBean.clone, so the copy shares sensorList and itemList with
		// this bean.
		SecurityBean copy = (SecurityBean) super.clone();
		return copy;
	}

	public boolean isOnoff() {
		return onoff;
	}

	public void setOnoff( boolean onoff ) {
		this.onoff = onoff;
	}

	public ArrayList<SensorBean> getSensorList() {
		return sensorList;
	}

	public void setSensorList( ArrayList<SensorBean> sensorList ) {
		this.sensorList = sensorList;
	}

	public ArrayList<MainBean> getItemList() {
		return itemList;
	}

	public void setItemList( ArrayList<MainBean> itemList ) {
		this.itemList = itemList;
	}

	public int getSensorCount() {
		return sensorCount;
	}

	public void setSensorCount( int sensorCount ) {
		this.sensorCount = sensorCount;
	}

	@Override
	public int getMainType() {
		// There is no constructor setting the type, so the field stays 0 until getMainType is
		// first called.
		mainType = 5;
		return mainType;
	}

}
