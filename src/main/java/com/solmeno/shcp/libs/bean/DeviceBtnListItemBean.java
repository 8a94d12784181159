package com.solmeno.shcp.libs.bean;

import java.io.Serializable;

/**
 * One key of a key group: its command, data, learned key id, name and the delay before the
 * next key. A row is editable unless the editor clears the flag.
 */
public class DeviceBtnListItemBean implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private String cmd;
	private int[] value;
	private Integer key;
	private String name;
	private int delayTime;
	private boolean editFlag = true;

	@Override
	public DeviceBtnListItemBean clone() {
		DeviceBtnListItemBean bean = null;
		try {
			bean = (DeviceBtnListItemBean) super.clone();
			if (value != null) {
				bean.setValue(value.clone());
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return bean;
	}

	public String getCmd() {
		return cmd;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public int[] getValue() {
		return value;
	}
	public void setValue(int[] value) {
		this.value = value;
	}
	public Integer getKey() {
		return key;
	}
	public void setKey(Integer key) {
		this.key = key;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getDelayTime() {
		return delayTime;
	}
	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}
	public boolean isEditFlag() {
		return editFlag;
	}
	public void setEditFlag(boolean editFlag) {
		this.editFlag = editFlag;
	}
}
