/*
 * Holds the header fields and data-field list of one protocol message: a type flag, a total
 * length, a fixed nine-byte name, a protocol number and type, a link code, a packet serial number
 * and a data length. The bean only stores these values and nothing here derives msgLength or
 * dataLength from dataField, so callers must keep them in step.
 */
package com.solmeno.shcp.libs.bean;

import java.util.ArrayList;

public class ProtocolBean {
	private byte msgFlag = (byte)0x23;	// 类型标志 (1Byte)
	private int msgLength;				// 消息总长度
	private byte[] protoName = new byte[]{(byte)0x64,(byte)0x6F,(byte)0x6F,(byte)0x79,(byte)0x61,(byte)0x73,(byte)0x68,(byte)0x63,(byte)0x70};	// 协议名称 (9Bytes)
	/**
	 * Stored as an int while the setter takes a byte, so byte values 0x80 and above arrive
	 * sign-extended. For example, (byte)0x81 is stored as -127.
	 */
	private int protoNum = (byte)0x01;	// 协议编号
	private int protoType;				// 协议类型
	private int linkCode;				// 链路码
	private int serialNum;				// 包序号
	private int dataLength;				// 数据域长度
	/**
	 * Starts empty rather than null so callers can add fields to the list directly.
	 */
	private ArrayList<DataFieldBean> dataField = new ArrayList<DataFieldBean>();// 数据域

	public byte getMsgFlag() {
		return msgFlag;
	}
	

	public int getMsgLength() {
		return msgLength;
	}

	public void setMsgLength( int msgLength ) {
		this.msgLength = msgLength;
	}

	/**
	 * Returns the field's own array, so writes into it change this bean's name bytes.
	 */
	public byte[] getProtoName() {
		return protoName;
	}
	
	private void setProtoName( byte[] protoName ) {
		this.protoName = protoName;
	}

	public int getProtoNum() {
		return protoNum;
	}

	public void setProtoNum( byte protoNum ) {
		this.protoNum = protoNum;
	}

	public int getProtoType() {
		return protoType;
	}

	public void setProtoType( int protoType ) {
		this.protoType = protoType;
	}

	public int getLinkCode() {
		return linkCode;
	}

	public void setLinkCode( int linkCode ) {
		this.linkCode = linkCode;
	}

	public int getSerialNum() {
		return serialNum;
	}

	public void setSerialNum( int serialNum ) {
		this.serialNum = serialNum;
	}

	public int getDataLength() {
		return dataLength;
	}

	public void setDataLength( int dataLength ) {
		this.dataLength = dataLength;
	}

	public ArrayList<DataFieldBean> getDataField() {
		return dataField;
	}

	public void setDataField( ArrayList<DataFieldBean> dataField ) {
		this.dataField = dataField;
	}

	@Override
	public String toString() {
		StringBuffer strBuffer = new StringBuffer();
		return strBuffer.toString();
	}

	public void setMsgFlag(byte msgFlag) {
		this.msgFlag = msgFlag;
	}

}
