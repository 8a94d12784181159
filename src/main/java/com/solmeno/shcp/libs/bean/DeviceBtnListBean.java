/*
 * Holds one group of panel control keys: a key id, a group name, a command string, a delete flag
 * and a list of item beans. Its clone copies the item list entry by entry, so the copy can be
 * edited without touching the original group.
 */
package com.solmeno.shcp.libs.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceBtnListBean implements Serializable, Cloneable {
	/**
	 * 面板上的控制按键对应的数据类
	 */
	private static final long serialVersionUID = 1L;
	private int keyId;
	private String groupName;
	private ArrayList<DeviceBtnListItemBean> groupList;
	private String cmd;
	private boolean isDel;
	
	@Override
		public DeviceBtnListBean clone() {
			DeviceBtnListBean copy = null;
			try {
				copy = (DeviceBtnListBean) super.clone();
				// super.clone leaves the copy pointing at this object's list, so a new list is
				// filled with a clone of each item and swapped in. A null groupList makes the loop
				// throw NullPointerException, which the catch below does not handle.
				ArrayList<DeviceBtnListItemBean> groupListCopy = copy.getGroupList();
				ArrayList<DeviceBtnListItemBean> groupList = new ArrayList<DeviceBtnListItemBean>();
				for(DeviceBtnListItemBean deviceBtnListItemBean : groupListCopy){
					groupList.add(deviceBtnListItemBean.clone());
				}
				copy.setGroupList(groupList);
			} catch (CloneNotSupportedException e) {
				System.out.println(e.toString());
			}
			return copy;
	}

	public DeviceBtnListBean(){
		// Starts with an empty list so clone and callers can iterate it without a null check.
		groupList = new ArrayList<DeviceBtnListItemBean>();
		isDel = false;
	}
	public int getKeyId() {
		return keyId;
	}
	public void setKeyId(int keyId) {
		this.keyId = keyId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public ArrayList<DeviceBtnListItemBean> getGroupList() {
		return groupList;
	}
	public void setGroupList(ArrayList<DeviceBtnListItemBean> groupList) {
		this.groupList = groupList;
	}
	public String getCmd() {
		return cmd;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public boolean isDel() {
		return isDel;
	}

	public void setDel(boolean isDel) {
		this.isDel = isDel;
	}

}
