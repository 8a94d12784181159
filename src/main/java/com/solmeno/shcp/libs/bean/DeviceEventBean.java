/*
 * Carries one device event: id, type, command text, description, a command data array and a toggle
 * id, with a field-by-field copy through clone.
 */
package com.solmeno.shcp.libs.bean;

import java.io.Serializable;

public class DeviceEventBean implements Serializable, Cloneable {
	/**
	 * 单个设备事件控制（事件管家使用）
	 */
	private static final long serialVersionUID = 1L;
	private int eventId;
	private int eventType;
	private String eventCmd;
	private String eventDesc;
	private int[] eventCmdData;
	private String toggleId;
	
	@Override
		protected DeviceEventBean clone() {
			DeviceEventBean o = null;
			try {
				o = (DeviceEventBean) super.clone();
			} catch (CloneNotSupportedException e) {
				System.out.println(e.toString());
			}
			return o;
	}

	public DeviceEventBean(){
	}
	public int getEventId() {
		return eventId;
	}
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}
	public int getEventType() {
		return eventType;
	}
	public void setEventType(int eventType) {
		this.eventType = eventType;
	}
	public String getToggleId() {
		return toggleId;
	}
	public void setToggleId(String toggleId) {
		this.toggleId = toggleId;
	}
	public String getEventCmd() {
		return eventCmd;
	}
	public void setEventCmd(String eventCmd) {
		this.eventCmd = eventCmd;
	}
	public int[] getEventCmdData() {
		return eventCmdData;
	}
	public void setEventCmdData(int[] eventCmdData) {
		this.eventCmdData = eventCmdData;
	}
	public String getEventDesc() {
		return eventDesc;
	}
	public void setEventDesc(String eventDesc) {
		this.eventDesc = eventDesc;
	}
}
