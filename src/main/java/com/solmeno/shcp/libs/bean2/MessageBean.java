/*
 * Carries one protocol message: a protocol type, a link command code, a serial number, a declared
 * data length and a list of typed data fields. The flag, name and version strings are set when the
 * object is built and have getters but no setters. toString turns the message into one line for
 * display or logging.
 */
package com.solmeno.shcp.libs.bean2;

import java.util.ArrayList;

/**
 * 消息结构bean
 */
public class MessageBean {
	/**
	 * 协议类型
	 */
	private String protoType;
	/**
	 * 消息标识#
	 */
	private String msgFlag = "#";

	/**
	 * 协议名称dooyashcp
	 */
	private String protoName = "dooyashcp";
	/**
	 * 协议版本号 01
	 */
	private String protoNum = "01";
	/**
	 * 链路命令码
	 */
	private String linkCode;

	/**
	 * 序列号
	 */
	private int serialNum;
	
	
	/**
	 * 数据域长度
	 */
	private int dataLength;
	/**
	 * 数据域参数列表
	 */
	private ArrayList<MsgDataFieldBean> dataField = new ArrayList<MsgDataFieldBean>();

	
	public String getProtoType() {
		return protoType;
	}

	public void setProtoType(String protoType) {
		this.protoType = protoType;
	}

	public String getLinkCode() {
		return linkCode;
	}

	public void setLinkCode(String linkCode) {
		this.linkCode = linkCode;
	}

	public int getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(int serialNum) {
		this.serialNum = serialNum;
	}


	/**
	 * Returns the live list, not a copy, so callers add fields by changing it in place.
	 */
	public ArrayList<MsgDataFieldBean> getDataField() {
		return dataField;
	}

	public void setDataField(ArrayList<MsgDataFieldBean> dataField) {
		this.dataField = dataField;
	}

	public String getMsgFlag() {
		return msgFlag;
	}

	public String getProtoName() {
		return protoName;
	}

	public String getProtoNum() {
		return protoNum;
	}

	public int getDataLength() {
		return dataLength;
	}

	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}
	@Override
	public String toString()
	{
		// With serial 7 and two fields the result reads like type|code|7||0006-x||0009-y;
		// dataLength and the fixed strings are left out, and a null list set through setDataField
		// makes the loop throw.
		StringBuffer sb = new StringBuffer().append(this.protoType).append("|").append(this.linkCode).append("|").append(this.serialNum);
		
		MsgDataFieldBean mb = new MsgDataFieldBean();
		for(int index=0;index<this.dataField.size();index++)
		{
			mb = this.dataField.get(index);
			sb.append("||").append(mb.getDataType()).append("-").append(mb.getDataValue());
		}
		return sb.toString();
	}
	
}
