/*
 * Holds either one decoded UDP message or one of its parameters. The top-level object uses cmdType
 * and valueBeanList, while each list entry uses paramType, paramLength and paramValue.
 */
package com.solmeno.shcp.libs.udp;

import java.util.ArrayList;

/** 云端UDP连接解析实体类
 *
 */
public class CloudUDPBean {

	/** 命令类型 */
	private int cmdType;
	
	/** 参数类型 */
	private int paramType;
	
	/** 参数值长度 */
	private int paramLength;
	
	/** 参数值 */
	private byte[] paramValue;
	
	/** 值的集合 */
	private ArrayList<CloudUDPBean> valueBeanList;

	public int getCmdType() {
		return cmdType;
	}

	public void setCmdType(int cmdType) {
		this.cmdType = cmdType;
	}

	public int getParamType() {
		return paramType;
	}

	public void setParamType(int paramType) {
		this.paramType = paramType;
	}

	public int getParamLength() {
		return paramLength;
	}

	public void setParamLength(int paramLength) {
		this.paramLength = paramLength;
	}

	/**
	 * Returns the stored array itself, so changes a caller makes show in this bean.
	 */
	public byte[] getParamValue() {
		return paramValue;
	}

	public void setParamValue(byte[] paramValue) {
		this.paramValue = paramValue;
	}

	/**
	 * Null until set; udpMsg sets it only for messages longer than 18 bytes.
	 */
	public ArrayList<CloudUDPBean> getValueBeanList() {
		return valueBeanList;
	}

	public void setValueBeanList(ArrayList<CloudUDPBean> valueBeanList) {
		this.valueBeanList = valueBeanList;
	}
}
