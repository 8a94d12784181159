/*
 * Serializable value holder for one favourite row, filled and read through its getters and
 * setters, with no checks on the values.
 */
package com.solmeno.shcp.libs.bean;

import java.io.Serializable;

/**
 * A favourite of one user, as in the FavoriteInfo table: itemType 1 is a device, 2 a scene;
 * itemDesc is the device or scene id.
 */
public class FavoriteBean implements Serializable {
	/**
	 * Serialization compares this id, so stored or passed favourites stay readable while it is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String user;
	private String itemDesc;
	/**
	 * itemType starts at 0, which is neither a device nor a scene, until a setter fills it.
	 */
	private int itemType;
	/**
	 * itemTime is kept as text; nothing here parses or checks its format.
	 */
	private String itemTime;
	private String itemName;
	private int itemIcon;
	private String roomName;

	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getItemDesc() {
		return itemDesc;
	}
	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}
	public int getItemType() {
		return itemType;
	}
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	public String getItemTime() {
		return itemTime;
	}
	public void setItemTime(String itemTime) {
		this.itemTime = itemTime;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public int getItemIcon() {
		return itemIcon;
	}
	public void setItemIcon(int itemIcon) {
		this.itemIcon = itemIcon;
	}
	public String getRoomName() {
		return roomName;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
}
