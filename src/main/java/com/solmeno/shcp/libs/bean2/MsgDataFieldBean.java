package com.solmeno.shcp.libs.bean2;

/**
 * One field of the hex-text frame: type as four hex digits, value as hex text.
 */
public class MsgDataFieldBean {
	private String dataType;
	private int dataLength;
	private String dataValue;

	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public int getDataLength() {
		return dataLength;
	}
	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}
	public String getDataValue() {
		return dataValue;
	}
	public void setDataValue(String dataValue) {
		this.dataValue = dataValue;
	}
}
