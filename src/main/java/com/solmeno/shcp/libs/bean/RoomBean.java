/*
 * Describes a room. On top of the shared item fields it keeps a display marker and five separate
 * device lists: all devices, third-party, local, infrared emitter and collector devices. It
 * reports main type 1.
 */
package com.solmeno.shcp.libs.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomBean extends MainBean implements Serializable, Cloneable {

	/**
	 * Room 数据类
	 */
	private static final long serialVersionUID = 1L;

	private String display; // 标记是否显示
	/**
	 * Each list is created empty per instance, so its getter returns null only after a setter has
	 * passed null.
	 */
	private ArrayList<DeviceBean> devicelist = new ArrayList<DeviceBean>();
	private ArrayList<DeviceBean> transferlist = new ArrayList<DeviceBean>(); // 第三方设备
	private ArrayList<DeviceBean> nativeDevicelist = new ArrayList<DeviceBean>(); // 本地设备

	private ArrayList<DeviceBean> emitterlist = new ArrayList<DeviceBean>(); // 识码
																				// 状态
																				// 学习
																				// 红外
																				// 遥控
																				// 设备
																				// 集合
	private ArrayList<DeviceBean> configlist = new ArrayList<DeviceBean>();// 采集器

	public RoomBean() {
		// Sets 1 at construction so the protected field is correct even before getMainType runs.
		mainType = 1;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay( String display ) {
		this.display = display;
	}

	public ArrayList<DeviceBean> getDevicelist() {
		return devicelist;
	}

	public void setDevicelist( ArrayList<DeviceBean> devicelist ) {
		this.devicelist = devicelist;
	}

	public ArrayList<DeviceBean> getNativeDevicelist() {
		return nativeDevicelist;
	}

	public void setNativeDevicelist( ArrayList<DeviceBean> nativeDevicelist ) {
		this.nativeDevicelist = nativeDevicelist;
	}

	public ArrayList<DeviceBean> getEmitterlist() {
		return emitterlist;
	}

	public void setEmitterlist( ArrayList<DeviceBean> emitterlist ) {
		this.emitterlist = emitterlist;
	}

	public ArrayList<DeviceBean> getTransferlist() {
		return transferlist;
	}

	public void setTransferlist( ArrayList<DeviceBean> transferlist ) {
		this.transferlist = transferlist;
	}

	public ArrayList<DeviceBean> getConfiglist() {
		return configlist;
	}

	public void setConfiglist( ArrayList<DeviceBean> configlist ) {
		this.configlist = configlist;
	}

	@Override
	public int getMainType() {
		// Resets the field to 1 on every call, so any other value written into the protected field
		// is overwritten the next time the type is read.
		mainType = 1;
		return mainType;
	}

	@Override
	protected RoomBean clone() {
		// MainBean.clone copies field references, so the copy shares all five device lists with
		// this room, and adding or removing a device through either bean shows in both. The string
		// fields are shared too, which has no effect because strings cannot change.
		RoomBean copy = (RoomBean) super.clone();

		return copy;
	}

}
