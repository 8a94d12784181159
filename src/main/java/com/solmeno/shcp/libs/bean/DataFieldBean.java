package com.solmeno.shcp.libs.bean;

/**
 * One TLV field of a frame: a 2-byte type, a 2-byte length and the value bytes.
 */
public class DataFieldBean {
	private int dataType;
	private int dataLength;
	private byte[] dataValue;

	public int getDataType() {
		return dataType;
	}
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	public int getDataLength() {
		return dataLength;
	}
	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}
	public byte[] getDataValue() {
		return dataValue;
	}
	public void setDataValue(byte[] dataValue) {
		this.dataValue = dataValue;
	}
}
